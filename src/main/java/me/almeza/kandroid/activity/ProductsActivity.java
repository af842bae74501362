/*
 * Screen that only inflates activity_products on top of the preference setup done in
 * KBaseActivity.
 */
package me.almeza.kandroid.activity;

import android.os.Bundle;

import me.almeza.kandroid.R;

public class ProductsActivity extends KBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products);   
	} 
	
	
}
