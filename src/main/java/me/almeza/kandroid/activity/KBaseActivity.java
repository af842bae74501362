/*
 * Base activity extended by each activity shown here. onCreate sets context to the activity and
 * opens the private "GJB" preferences, which getLoginUser and getRealGoldPrice then read, so
 * neither may be called before onCreate has run.
 */
package me.almeza.kandroid.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import me.almeza.kandroid.model.UserToken;
import me.almeza.kandroid.util.HttpRequestUtil;

public abstract class KBaseActivity extends FragmentActivity {
	
	/**上下文**/
	public Context context;
	
	/**首选项**/
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		this.sp = getSharedPreferences("GJB", Context.MODE_PRIVATE);
	}
	
	/**获得当前登录用户**/
	public UserToken getLoginUser(){
		UserToken model = new UserToken();
		// Missing keys come back as empty strings, so with no stored login this returns a
		// UserToken with empty id and token rather than null.
		String userId = sp.getString("userId", "");
		String token = sp.getString("token", "");
		model.setUserId(userId);
		model.setToken(token);
	    return model;
	}
	
	/**获得实时金价**/
	public String getRealGoldPrice(){
		SharedPreferences.Editor editor = sp.edit();
		
		// HttpRequestUtil is asked first; a non-empty answer is cached under goldPrice so a later
		// failed fetch can fall back to it.
		String gold_price = HttpRequestUtil.getRealGoldPrice();
		
		if(gold_price != null && !"".equals(gold_price)){
			//将实时金价保存到本地
			editor.putString("goldPrice", gold_price);
			editor.commit();
		}else{
			// On a null or empty fetch the cached price is returned, or null when no price was
			// ever cached.
			gold_price = sp.getString("goldPrice", "");
			if(gold_price == null || "".equals(gold_price)){
				gold_price = null;
			}
		}
		
		return gold_price;
	}

}
