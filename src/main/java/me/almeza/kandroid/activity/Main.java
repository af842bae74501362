/*
 * Hosts four bottom tabs, each backed by one fragment (Index, Finance, Mine, Service) placed in
 * the framlayout container. The tab click listeners and fragmentChangeByIndex both go through
 * setTabSelection, which hides every attached fragment and then adds or shows the chosen one.
 * After that, itemChangeTo recolours the tab icons and labels. indexFlag holds the 1-based current
 * tab, which the click guards and onResume check, while position is saved and restored across
 * recreation. The fragments and Maininstance live in static fields, and onResume refreshes Mine
 * and Finance whenever the activity comes back. The screen also routes QR scan results and exits
 * the app on a quick double back press.
 */
package me.almeza.kandroid.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.login.UserRegActivity;
import me.almeza.kandroid.activity.main.Finance;
import me.almeza.kandroid.activity.main.Index;
import me.almeza.kandroid.activity.main.MarketingCampaignActivity2;
import me.almeza.kandroid.activity.main.Mine;
import me.almeza.kandroid.activity.main.Service;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.UpdateAppManager;

public class Main extends KBaseActivity {

	/**
	 * Zero means back has not been pressed yet; onBackPressed treats any non-positive value as a
	 * first press.
	 */
	private long lastClickTime = 0;
	private View home_item,product_item,gold_item,more_item;
	/** 二维码 */
	public static final int SCANNIN_GREQUEST_CODE = 1;
	/** Fragment对象 **/
	private static Index indexFrag;
	public static Finance productFrag;
	public static Mine mineFrag;
	private static Service serviceFrag;

	/** 首页广告条显示控制标识，默认显示 **/
	public static boolean isIndexMarqueeShow = true;

	private HkDialogLoading dialogLoading;
	private Handler handler = new Handler();

	/**
	 * 记录Fragment索引 1:Index,2:Finance,3:Mine,4:Service
	 */
	private int indexFlag = 1;
	
	/** 当前选中的标签，保存和恢复界面状态时使用 **/
	private int position = 0;

	/**
	 * Set in onCreate to the most recently created instance; fragmentChange, the timed task and
	 * the refresh calls reach the static fragments through it.
	 */
	public static Main Maininstance;

	// fragment事务
	FragmentTransaction transaction = null;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The saved tab is re-selected before the framework restores its own state. A saved 0
		// matches no case in either switch, so no fragment is shown and every tab is drawn grey.
		position = savedInstanceState.getInt("position");
		fragmentChangeByIndex(position);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the tab index is written here; onRestoreInstanceState reads it back under the same
		// key.
		outState.putInt("position", position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Maininstance = this;
		setContentView(R.layout.activity_main);

		// New fragment instances replace any left in the static fields by an earlier instance,
		// before the first tab is chosen below.
		indexFrag = new Index();
		productFrag = new Finance();
		mineFrag = new Mine();
		serviceFrag = new Service();
		transaction = getSupportFragmentManager().beginTransaction();

		dialogLoading = new HkDialogLoading(this);

		/** 检测更新 */
		UpdateAppManager updateApp = new UpdateAppManager(this);
		// The update check is started before any tab is selected.
		updateApp.checkUpdateforce();

		Intent intent = super.getIntent();

		if (intent != null) {
			// Callers may name the tab to open as the string extra fragIndex, e.g. "3" opens Mine.
			// A non-numeric value makes Integer.parseInt throw NumberFormatException inside
			// onCreate.
			String fragI = intent.getStringExtra("fragIndex");
			if (fragI != null) {
				this.fragmentChangeByIndex(Integer.parseInt(fragI));
				//刷新“我的”底部账户信息
				if(Maininstance.mineFrag.isAdded()){
					Maininstance.mineFrag.runAllTask();
				}
			} else {
				this.fragmentChangeByIndex(1);
			}
		} else {
			this.fragmentChangeByIndex(1);
		}
		
		home_item = super.findViewById(R.id.home);
		product_item = super.findViewById(R.id.product);
		gold_item = super.findViewById(R.id.gold);
		more_item = super.findViewById(R.id.more);
		
		// The listeners use the four views found above, so this call must stay after the
		// findViewById calls.
		setItemListener();
		
		 //若网络不可用,则提示用户
        boolean netState = HttpRequestUtil.isNetworkAvailable(this.getApplicationContext());
        // The toast is only a warning; start-up continues without a network.
        if(!netState){
            Toast.makeText(this,"网络不可用哦",Toast.LENGTH_SHORT).show();
        }
	 
	}
	
	 @Override
	 public void onBackPressed() {
	        // A first press shows the hint and records when it happened.
	        if (lastClickTime <=0) {
		            Toast.makeText(this,"再按返回键将退出应用", Toast.LENGTH_SHORT).show();
		            lastClickTime = System.currentTimeMillis();
	        } else {
		           long currentClickTime = System.currentTimeMillis();
		          // A second press within 1000 ms ends the process. A slower one, e.g. 1500 ms
		          // later, shows the hint again and restarts the window from that press.
		          if (currentClickTime - lastClickTime < 1000) {
		        	  android.os.Process.killProcess(android.os.Process.myPid());
		              System.exit(0);
		              ActivityManager activityMgr= (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		              activityMgr.killBackgroundProcesses(getPackageName());
		         } else {
			     Toast.makeText(this,"再按返回键将退出应用", Toast.LENGTH_SHORT).show();
			     lastClickTime = currentClickTime;
		        }
	        }
	    }
	
	/** 底部标签点击事件 **/
	protected void setItemListener() {
		home_item.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Clicking the tab already shown does nothing. Otherwise indexFlag and
				// setTabSelection take the 1-based index while itemChangeTo takes the same tab
				// 0-based.
				if (indexFlag !=1) {
					indexFlag = 1;
					setTabSelection(1);
					itemChangeTo(0);
				}
			}
		});
		
		product_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (indexFlag != 2) {
					indexFlag = 2;
					setTabSelection(2);
					itemChangeTo(1);
				}
			}
		});
		
		gold_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (indexFlag != 3) {
					indexFlag = 3;
					setTabSelection(3);
					itemChangeTo(2);
				}
			}
		});
		
		more_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (indexFlag !=4) {
					indexFlag = 4;
					setTabSelection(4);
					itemChangeTo(3);
				}
			}
		});
	}
	

	/**
	 * 切换Fragment
	 * 
	 * @param object
	 *            待显示的fragment
	 */
	private void fragmentChange(Fragment object) {
		// 获得FragmentManager对象
		FragmentTransaction transaction = Maininstance
				.getSupportFragmentManager().beginTransaction();

		// A target that is not yet attached gets added. When indexFlag is 2, a new Finance is
		// created and added in place of the passed object, so the product tab is rebuilt each time
		// it is first added through this path.
		if (!object.isAdded()) {
			if (indexFlag == 2) {//每次从其他界面切换到产品界面显示新的产品界面
                   productFrag=  new Finance();
				transaction.add(R.id.framlayout, productFrag).commit();
			} else {
				// 其他界面直接添加传入的Fragment
				transaction.add(R.id.framlayout, object).commit();
				transaction.show(object);

			}
		} else {
			// For an already attached target, indexFlag decides which fragment is shown, and the
			// other attached fragments are hidden in the same transaction.
			if (indexFlag == 1) {
				if(productFrag.isAdded()){
					transaction.hide(productFrag);
				}
				if (mineFrag.isAdded()) {
					transaction.hide(this.mineFrag);
				}
				if (serviceFrag.isAdded()) {
					transaction.hide(this.serviceFrag);
				}
				// 解决java.lang.IllegalStateException: Can not perform this
				// action after onSaveInstanceState.
				transaction.show(indexFrag).commitAllowingStateLoss();
				transaction.show(indexFrag);
			}

			if (indexFlag == 2) {
				if (indexFrag.isAdded()) {
					transaction.hide(this.indexFrag);
				}

				if (mineFrag.isAdded()) {
					transaction.hide(this.mineFrag);
				}
				if (serviceFrag.isAdded()) {
					transaction.hide(this.serviceFrag);
				}
				transaction.show(productFrag).commitAllowingStateLoss();
				transaction.show(productFrag);

			}

			if (indexFlag == 3) {
				if (indexFrag.isAdded()) {
					transaction.hide(this.indexFrag);
				}
				if (productFrag.isAdded()) {
					transaction.hide(productFrag);
				}
				if (serviceFrag.isAdded()) {
					transaction.hide(this.serviceFrag);
				}
				// Mine is also told to reload its data every time it is shown through this path.
				transaction.show(mineFrag).commitAllowingStateLoss();
				transaction.show(mineFrag);
				// 我的界面每次显示都要求最新的数据
				Maininstance.mineFrag.runAllTask();
			}

			if (indexFlag == 4) {
				if (indexFrag.isAdded()) {
					transaction.hide(this.indexFrag);
				}
				if (productFrag.isAdded()) {
					transaction.hide(productFrag);
				}
				if (mineFrag.isAdded()) {
					transaction.hide(this.mineFrag);
				}
				transaction.show(serviceFrag).commitAllowingStateLoss();
				transaction.show(serviceFrag);
			}
		}
	}

	/**
	 * 根据索引值切换Fragment
	 * 
	 * @param index
	 */
	public void fragmentChangeByIndex(int index) {

		// indexFlag is stored even for values outside 1–4, which select no fragment. itemChangeTo
		// gets the 0-based index, e.g. 3 becomes 2 and highlights the Mine tab.
		indexFlag = index;
		switch (index) {
		case 1:
			setTabSelection(1);
			break;
		case 2:
			setTabSelection(2);
			break;
		case 3:
			setTabSelection(3);
			break;
		case 4:
			setTabSelection(4);
			break;
		default:
			break;
		}

		itemChangeTo(index -1);
	}
	
	
	
	//改变内容
		public void itemChangeTo(int Item){
			
			// 未选中颜色
			((ImageView) findViewById(R.id.iv_home)).setImageResource(R.drawable.icon_home01);
			((TextView) findViewById(R.id.tv_home)).setTextColor(Color.rgb(161, 161, 161));
			((ImageView) findViewById(R.id.iv_product)).setImageResource(R.drawable.icon_gold01);
			((TextView) findViewById(R.id.tv_product)).setTextColor(Color.rgb(161, 161, 161));
			((ImageView) findViewById(R.id.iv_gold)).setImageResource(R.drawable.icon_mine01);
			((TextView) findViewById(R.id.tv_gold)).setTextColor(Color.rgb(161, 161, 161));
			((ImageView) findViewById(R.id.iv_more)).setImageResource(R.drawable.icon_service01);
			((TextView) findViewById(R.id.tv_more)).setTextColor(Color.rgb(161, 161, 161));

			// All four tabs are first reset to grey (161,161,161) with their 01 icons. Then only
			// the chosen one gets its 02 icon and the colour (253,189,64); any other Item leaves
			// every tab grey.
			switch (Item) {//选中状态
			case 0:
				((ImageView)findViewById(R.id.iv_home)).setImageResource(R. drawable.icon_home02);
				((TextView)findViewById(R.id. tv_home)).setTextColor(Color.rgb(253, 189, 64));
				// Selecting the home tab also refreshes indexFrag, relying on it having been
				// created in onCreate.
				indexFrag.indexResume();//刷新首页
				break;
			case 1:
				((ImageView)findViewById(R.id.iv_product)).setImageResource(R. drawable.icon_gold02);
				((TextView)findViewById(R.id. tv_product)).setTextColor(Color.rgb(253, 189, 64));
				
				break;
			case 2:
				((ImageView)findViewById(R.id.iv_gold)).setImageResource(R. drawable.icon_mine02);
				((TextView)findViewById(R.id. tv_gold)).setTextColor(Color.rgb(253, 189, 64));
				
				break;
			case 3:
				((ImageView)findViewById(R.id.iv_more)).setImageResource(R. drawable.icon_service02);
				((TextView)findViewById(R.id. tv_more)).setTextColor(Color.rgb(253, 189, 64));
				
				break;

			default:
				break;
			}
		}

	@Override
	protected void onResume() {
		super.onResume();
		//刷新“我的”底部账户信息
		if(mineFrag != null){
			// Mine and Finance reload only when already attached, so returning from another
			// activity shows current account and product data.
			if(Maininstance.mineFrag.isAdded()){
				Maininstance.mineFrag.runAllTask();
			}
		}
		//刷新产品列表数据
		if(productFrag != null){
			if(Maininstance.productFrag.isAdded()){
				Maininstance.productFrag.runAllTask();
			}
		}

		// Service is refreshed only when it is the current tab.
		if (indexFlag == 4) {
			// 客服页面每次显示时刷新
			serviceFrag.serviceResume();
		}
	}

	private void setTabSelection(int position) {
		// position is the value onSaveInstanceState persists.
		this.position = position;
		// 隐藏所有fragment
		hideFragments();
		// hideFragments commits its own transaction, so a second one is begun here and the hide
		// and the add/show go through as two separate commits.
		transaction = getSupportFragmentManager().beginTransaction();// 开启一个事务
		switch (position) {
		case 1:
			if (indexFrag == null) {
				// 如果Index为空，则创建一个并添加到界面上
				indexFrag = new Index();
			}

			// A fragment is added to framlayout only the first time; afterwards it is just shown,
			// which keeps its view and state between tab switches.
			if (!indexFrag.isAdded()) {
				transaction.add(R.id.framlayout, indexFrag);

			} else {
				transaction.show(indexFrag);

			}

			break;
		case 2:
			if (productFrag == null) {
				// 如果Finance为空，则创建一个并添加到界面上
				productFrag = new Finance();
			}
			if (!productFrag.isAdded()) {
				transaction.add(R.id.framlayout, productFrag);

			} else {
				transaction.show(productFrag);

			}

			break;
		case 3:
			if ( mineFrag== null) {
				// 如果Mine为空，则创建一个并添加到界面上
				mineFrag = new Mine();
			}

			if (!mineFrag.isAdded()) {
				transaction.add(R.id.framlayout, mineFrag);

			} else {
				transaction.show(mineFrag);
			}

			break;
		case 4:
			if (serviceFrag == null) {
				// 如果Service为空，则创建一个并添加到界面上
				serviceFrag = new Service();
			}

			if (!serviceFrag.isAdded()) {
				transaction.add(R.id.framlayout, serviceFrag);
			} else {
				transaction.show(serviceFrag);

			}

			break;
		default:
			break;
		}

		// The state-loss variant lets a tab switch made after onSaveInstanceState go through
		// instead of throwing.
		transaction.commitAllowingStateLoss();
	}

	/** 将所有已添加的Fragment都置为隐藏状态 */
	protected void hideFragments() {
		transaction = getSupportFragmentManager().beginTransaction();// 开启一个事务
		// 解决java.lang.IllegalStateException: Can not perform this action
		// after onSaveInstanceState.
		if (indexFrag != null && indexFrag.isAdded()) {
			transaction.hide(indexFrag);
		}
		if (productFrag != null && productFrag.isAdded()) {
			transaction.hide(productFrag);
		}
		if (mineFrag != null && mineFrag.isAdded()) {
			transaction.hide(mineFrag);
		}
		if (serviceFrag != null && serviceFrag.isAdded()) {
			transaction.hide(serviceFrag);
		}

		transaction.commitAllowingStateLoss();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			// The scanned text arrives in the result extra and is read again at each use below.
			if (resultCode == RESULT_OK) {
				try {
					//判断二维码链接属于哪个应用
					if(data.getStringExtra("result").contains("app-host.example")){
						//是否是注册推荐的二维码
						if(HttpRequestUtil.getValueByName(data.getStringExtra("result"), "recommended") != null&&data.getStringExtra("result").contains("reg")){
							Intent intent = new Intent(this, UserRegActivity.class);
							intent.putExtra("recommended",HttpRequestUtil.getValueByName(data.getStringExtra("result"), "recommended"));
							startActivity(intent);
						}else{
							//二维码推广优惠活动
							Intent intent = new Intent(this, MarketingCampaignActivity2.class);
							intent.putExtra("result", data.getStringExtra("result"));
							startActivity(intent);
						}
					}else{
						Toast.makeText(this, "此二维码不属于购金宝！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A missing result extra makes contains throw NullPointerException; it is
					// caught here, so nothing opens and no toast appears.
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * While posted on handler, the task reposts itself every 3000 ms before doing its work and
	 * keeps running until it is removed. Each run toasts, then refreshes Mine and hides the
	 * loading dialog when Mine is attached.
	 */
	private Runnable task = new Runnable() {
		public void run() {
			// 间隔3秒
			handler.postDelayed(this, 1000 * 3);

			Toast.makeText(Maininstance, "定时任务执行", Toast.LENGTH_SHORT).show();
			if (Maininstance.mineFrag.isAdded()) {
				Maininstance.mineFrag.runAllTask();
				dialogLoading.hide();
			}

		}
	};

}
