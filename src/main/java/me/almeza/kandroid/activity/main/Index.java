/*
 * Drives the app's home screen: gold price, product cards, banner slideshow, notice marquee and a
 * gold-amount digit counter. onCreateView inflates and binds the layout, fills it from
 * SharedPreferences "GJB" caches (indexPro, ImageList), and posts a Handler runnable. That
 * runnable starts ViewTask (home data) and MyTask (live price) and reposts itself every 180000 ms
 * until onPause or onDetach removes it. Each AsyncTask fetches in the background, then updates
 * views on the main thread and writes fresh JSON back into the same preferences for the next
 * launch. A non-empty "userId" preference is treated as logged in throughout.
 */
package me.almeza.kandroid.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.activity.login.UserRegActivity;
import me.almeza.kandroid.activity.more.GoldPriceTrendActivity;
import me.almeza.kandroid.activity.more.ShareActivity;
import me.almeza.kandroid.activity.pro.ProCurrentActivity;
import me.almeza.kandroid.api.HttpUrlUtils;
import me.almeza.kandroid.util.App;
import me.almeza.kandroid.util.HorizonScrollTextView;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.SlideShowView;
import me.almeza.kandroid.util.Util;
import me.almeza.kandroid.util.UtilParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Index extends Fragment {
	/**
	 * Application context, used for toasts, intents, assets and the network check.
	 */
	Context Fcontext;
	/**
	 * The "GJB" preferences, shared by all inner tasks and listeners. It is reassigned in
	 * onCreateView and indexResume.
	 */
	private SharedPreferences sp;

	@Bind(R.id.index_current_buyBtn) Button indexCurrentBuyBtn;
	@Bind(R.id.index_tv_goldprice) View indexTvGoldprice;
	// 市场金价
	@Bind(R.id.index_sc_price) TextView  indexScPrice;
	@Bind(R.id.index_pro_new_user) LinearLayout indexProNewUser;
	@Bind(R.id.index_pro_share) LinearLayout indexProShare;
	@Bind(R.id.index_pro_fit1) TextView indexProFit1;
	@Bind(R.id.index_proTerme1) TextView indexProTerme1;
	@Bind(R.id.index_pro_fit2) TextView  indexProFit2;
	@Bind(R.id.index_proTerme2) TextView indexProTerme2;
	@Bind(R.id.index_pro_fit3) TextView indexProFit3;
	@Bind(R.id.index_proTerme3) TextView indexProTerme3;
	/**
	 * All three rows share IndexProListener, which maps row 01/02/03 to product index 0/1/2.
	 */
	@Bind(R.id.index_pro_01) View indexPro01;
	@Bind(R.id.index_pro_02) View indexPro02;
	@Bind(R.id.index_pro_03) View indexPro03;
	@Bind(R.id.pro_safe_bill) TextView proSafeBill;

	@Bind(R.id.indexPrice) TextView  indexPriceTxt;
	@Bind(R.id.priceRefresh) ImageView priceRefresh;
	@Bind(R.id.slideshowView) SlideShowView slideshowView;

	@Bind(R.id.index_marquee_shtdown_txt) TextView indexMarqueeShtdownTxt;
	@Bind(R.id.index_marquee_view) View indexMarqueeView;
	@Bind(R.id.index_marquee_txt) HorizonScrollTextView indexMarqueeTxt;

	/**
	 * ton uses two digit views, and kg and g use three each; initIndexParams fills them from the
	 * amountkCount JSON.
	 */
	@Bind(R.id.index_ton_01) TextView indexTon01;
	@Bind(R.id.index_ton_02) TextView indexTon02;
	@Bind(R.id.index_kg_01) TextView  indexKg01;
	@Bind(R.id.index_kg_02) TextView  indexKg02;
	@Bind(R.id.index_kg_03) TextView indexKg03;
	@Bind(R.id.index_g_01) TextView indexG01;
	@Bind(R.id.index_g_02) TextView indexG02;
	@Bind(R.id.index_g_03) TextView indexG03;
	@Bind(R.id.indexRegTxt) TextView indexRegTxt;
	@Bind(R.id.indexInvTxt) TextView indexInvTxt;

	Typeface tf ;
	private String userId;

	/**
	 * Root of the inflated layout. setProProTerm requires it non-null, and initGoldPrice uses it
	 * to look the price TextView up again.
	 */
	View view;

	private List<String> dataProduct = new ArrayList<String>();
	/**
	 * Set only by the refresh button. MyTask.onPostExecute clears it and stops the spinner, so
	 * periodic refreshes leave the animation alone.
	 */
	private boolean isRefreshPrice = false;
	/**
	 * Keeps at most two decimals and drops trailing zeros, e.g. 345.08 stays "345.08" and 345.5
	 * prints "345.5".
	 */
	DecimalFormat df = new DecimalFormat("0.##");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.frag_index2, container, false);
		Fcontext = getActivity().getApplicationContext();

		// view注入 by butterknife
		ButterKnife.bind(this, view);

		// Only warns; the cached products, banner and price below are still shown without a
		// network.
		if(!HttpRequestUtil.isNetworkAvailable(Fcontext)){
			Toast.makeText(Fcontext, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	    tf = Typeface.createFromAsset(Fcontext.getAssets(),"font/BERNHC.TTF");

	    // 安全保障文字加下划线
	    proSafeBill.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		sp = getActivity().getSharedPreferences("GJB", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");

		// The button label reflects login state: "买金" when logged in, "登录" otherwise. The same
		// label is set again in onResume.
		if(userId!=null && !userId.equals("")){
			indexCurrentBuyBtn.setText("买金");
		}else{
			indexCurrentBuyBtn.setText("登录");
		}


		// --> 加载首页产品
		try {
			// Uses the product list cached by the last ViewTask. On first launch the default "" is
			// not valid JSON, so the constructor throws, the cards keep their layout text, and the
			// jsonArray field stays null until ViewTask answers.
			initProductList(new JSONArray(sp.getString("indexPro", "")));
		} catch (JSONException e1) {
			e1.getStackTrace();
		}
		indexRegTxt.setText(UtilParams.getIndexRegTxt());
		indexInvTxt.setText(UtilParams.getIndexInvTxt());

		//view的事件监听
		viewOnClick();

		// Runs task on the next main-loop turn, which fetches home data and price at once and
		// starts the 3-minute repeat.
		handler.post(task);

		sp = getActivity().getSharedPreferences("GJB", Context.MODE_PRIVATE);
		// The banner is fetched only when nothing is cached and the network is up. Once ImageList
		// is stored, this path always uses the cache.
		if(sp.getString("ImageList", "").equals("")){
			if(me.almeza.kandroid.util.HttpRequestUtil.isNetworkAvailable(getActivity())){
				// 加载轮播图
				new BannerTask().execute();
			}
		}else{

			try {
				JSONArray ImageList= new JSONArray(sp.getString("ImageList", ""));
				initBanner(ImageList);
			} catch (JSONException e) {
				// 解析出错
				e.getStackTrace();
			}
		}

		// Main.isIndexMarqueeShow is a static flag set by initIndexParams and the dismiss button,
		// so a recreated view keeps the marquee hidden.
		if(!Main.isIndexMarqueeShow){
			indexMarqueeView.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this the bound fields are null; tasks still in flight check the fields they touch.
		ButterKnife.unbind(this);
	}



	/**
	 * Returns true when the cached userId is non-empty; otherwise it opens the login screen itself
	 * and returns false, so callers only test the result. The userId field is refreshed in
	 * onCreateView and indexResume.
	 */
	private boolean isLogin(){
		boolean flag = false;
		if(userId==null || "".equals(userId)){
			Intent intent = new Intent(getActivity(),UserLoginActivity.class);
			startActivity(intent);
		}else{
			flag = true;
		}
		return flag;
	}

	/**
	 * 添加点击事件监听器
	 */
	private void viewOnClick(){

		priceRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks this fetch as manual, so MyTask knows to stop the rotation it starts here.
				isRefreshPrice = true;
				Animation anim = AnimationUtils.loadAnimation(Fcontext, R.anim.rotate_repeat);
				LinearInterpolator lir = new LinearInterpolator();
				anim.setInterpolator(lir);
				anim.setDuration(1000);
				// Placeholder shown until MyTask delivers a price.
				indexPriceTxt.setText("---.--");
				priceRefresh.startAnimation(anim);

				// Waits 1000 ms on a separate thread, matching the one-second rotation, before
				// starting MyTask.
				Thread tamin = new Thread( new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
							MyTask task = new MyTask();
							task.execute();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
				tamin.start();
			}
		});

		indexCurrentBuyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Reads preferences on each click, so a login done in another activity counts at
				// once. When logged in, Main switches to its fragment at index 2.
				if(sp.getString("userId", "")==null || "".equals(sp.getString("userId", ""))){
					Intent intent = new Intent(Fcontext,UserLoginActivity.class);
					startActivity(intent);
				}else{
					Main.Maininstance.fragmentChangeByIndex(2);
				}
			}
		});


		proSafeBill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The web page activity receives its title and URL as the "title" and "url"
				// extras.
				Intent intent = new Intent(Fcontext,WebViewPageUtilActivity.class);
				intent.putExtra("title", "安全保障");
				intent.putExtra("url", HttpUrlUtils.GET_GOLD_SAFEBILL);
				startActivity(intent);
			}
		});

		indexTvGoldprice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Fcontext,GoldPriceTrendActivity.class);
				startActivity(intent);
			}
		});

		indexProNewUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The new-user card opens registration only when logged out; otherwise it just
				// shows a toast.
				if(sp.getString("userId", "")==null || "".equals(sp.getString("userId", ""))){
					Intent intent = new Intent(Fcontext,UserRegActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(Fcontext, "您已经注册并登录！", Toast.LENGTH_SHORT).show();;
				}

			}
		});

		indexProShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// isLogin has already opened the login screen when it returns false.
				if(isLogin()){
					Intent intent = new Intent(Fcontext,ShareActivity.class);
					startActivity(intent);
				}
			}
		});

		// Three separate listener instances of one class; the row is chosen by view id inside
		// onClick.
		indexPro01.setOnClickListener(new IndexProListener());
		indexPro02.setOnClickListener(new IndexProListener());
        indexPro03.setOnClickListener(new IndexProListener());

        indexMarqueeShtdownTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// 首页消息更新数据库标识
				Editor editor = sp.edit();
				// "off" together with the stored notice text makes initIndexParams keep the
				// marquee hidden until the server sends a different notice.
				editor.putString("noticeShow", "off");
				editor.commit();
				Main.isIndexMarqueeShow = false;
				indexMarqueeView.setVisibility(View.INVISIBLE);
			}
		});
    }

	/**
	 * 公告信息
	 *
	 * @param notice 公告内容
	 * @param amountkCount 金量统计
	 */
	protected void initIndexParams(String notice, String amountkCount) {
		//-------------------------------------------------公告栏
		if(sp.getString("notice", "").equals(notice) && sp.getString("noticeShow", "").equals("off")){
			// Hidden only when the same notice text was dismissed before. Any new text resets
			// noticeShow to "on", stores the text and shows the marquee.
			Main.isIndexMarqueeShow = false;
			indexMarqueeView.setVisibility(View.INVISIBLE);
		}else{
			Main.isIndexMarqueeShow = true;
			indexMarqueeView.setVisibility(View.VISIBLE);
			// 首页消息
			Editor editor = sp.edit();
			editor.putString("noticeShow", "on");
			editor.putString("notice", notice);
			editor.commit();

			indexMarqueeTxt.setText(notice);
		}

		if(amountkCount != null && !amountkCount.equals("")){

			//金量统计
			try {
				JSONObject jsonAmountKcount = new JSONObject(amountkCount);
				// A ton value above 9 is split into tens and ones, e.g. "23" gives "2" and "3".
				// Smaller values such as "7" hide the first digit and put "7" in the second.
				if(Integer.parseInt(jsonAmountKcount.getString("ton")) > 9){
					indexTon01.setVisibility(View.VISIBLE);
					indexTon01.setText(String.valueOf(Integer.parseInt(jsonAmountKcount.getString("ton"))/10));
					indexTon02.setText(String.valueOf(Integer.parseInt(jsonAmountKcount.getString("ton"))%10));
				}else{
					indexTon01.setText("0");
					indexTon01.setVisibility(View.GONE);
					indexTon02.setText(jsonAmountKcount.getString("ton"));
				}
				// kg and g must have at least three characters, e.g. kg "045" gives 0, 4, 5. A
				// shorter string throws inside substring; the catch below ends filling, and digits
				// already set stay set.
				indexKg01.setText(jsonAmountKcount.getString("kg").substring(0, 1));
				indexKg02.setText(jsonAmountKcount.getString("kg").substring(1, 2));
				indexKg03.setText(jsonAmountKcount.getString("kg").substring(2, 3));
				indexG01.setText(jsonAmountKcount.getString("g").substring(0, 1));
				indexG02.setText(jsonAmountKcount.getString("g").substring(1, 2));
				indexG03.setText(jsonAmountKcount.getString("g").substring(2, 3));
			} catch (Exception e) {
				e.getStackTrace();
			}
		}

	}


	/**
	 * 产品展示
	 */

	private JSONArray jsonArray ;
	private void initProductList(JSONArray jsonArray01){
		// Kept in a field so IndexProListener can map a clicked row to its product JSON.
		jsonArray = jsonArray01;
		try {
			// Item i fills card i; indexes beyond 2 reach only the default branches of the setters
			// and change nothing.
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject jsonObject = (JSONObject)jsonArray.get(i);
				setProProfit(jsonObject.getString("proFit"), i);
				// proType "1", "2" and "3" get fixed labels; any other type shows the item's
				// proName.
				if("1".equals(jsonObject.getString("proType"))){
					setProProTerm("活期金", i);
				}else if("2".equals(jsonObject.getString("proType"))){
					setProProTerm("定期金", i);
				}else if("3".equals(jsonObject.getString("proType"))){
					setProProTerm("财富金", i);
				}else{
					setProProTerm(jsonObject.getString("proName"), i);
				}
			}
		} catch (JSONException e) {
			e.getStackTrace();
		}
	}
	/**
	 * Adds a percent sign only when the text parses as a number, e.g. "6.5" shows "6.5%" while
	 * "N/A" is shown unchanged.
	 */
	private void setProProfit(String profit, int index){
		switch (index) {
		case 0:
			// The field may already be null after onDestroyView when a late ViewTask result
			// arrives.
			if(indexProFit1 != null){
				try {
					Double.parseDouble(profit);
					indexProFit1.setText(profit+"%") ;
				} catch (Exception e) {
					indexProFit1.setText(profit) ;
				}
			}
			break;
		case 1:
			if(indexProFit2 != null){
				try {
					Double.parseDouble(profit);
					indexProFit2.setText(profit+"%") ;
				} catch (Exception e) {
					indexProFit2.setText(profit) ;
				}
			}
			break;
		case 2:
			if(indexProFit3 != null){
				try {
					Double.parseDouble(profit);
					indexProFit3.setText(profit+"%") ;
				} catch (Exception e) {
					indexProFit3.setText(profit) ;
				}
			}
			break;
		default:
			break;
		}
	}
	private void setProProTerm(String term, int index){
		// Skips the update when the term is null or the view is not inflated.
		if(term!=null && view!=null){
			switch (index) {
				case 0:{
					if(indexProTerme1 != null){
						indexProTerme1.setText(term) ;
					}
				}
					break;
				case 1:{
					if(indexProTerme2 != null){
						indexProTerme2.setText(term) ;
					}
				}
					break;
				case 2:{
					if(indexProTerme3 != null){
						indexProTerme3.setText(term) ;
					}
				}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 金价初始化
	 * @param priceStr
	 */
	private void initGoldPrice(String priceStr){
		if(priceStr != null && (!priceStr.equals("")) && indexScPrice != null){
			// Looks the TextView up again from the root view if its field has been cleared.
			if(indexPriceTxt == null){
				indexPriceTxt = (TextView) view.findViewById(R.id.indexPrice);
			}
			indexPriceTxt.setText(priceStr);
			// Displayed market price = price × 1.0836 + 20. For example, 300 gives 325.08 + 20,
			// shown as "市场价：345.08元/克".
			indexScPrice.setText("市场价：" + df.format(new Double(priceStr).doubleValue()*1.0836+20) + "元/克");
			indexScPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
		}
	}

	/**
	 * 轮播图
	 *
	 * @param jsonArray
	 */
	protected void initBanner(JSONArray jsonArray) {
		// SlideShowView.initUI builds the slides from the banner JSON.
		slideshowView.initUI(jsonArray);
	}




	/**
	 * Re-reads login state through Main's activity, refreshing the userId that isLogin checks.
	 */
	public void indexResume() {
		sp = Main.Maininstance.getSharedPreferences("GJB", Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
	}


	@Override
	public void onResume() {

		super.onResume();

		// Re-evaluated on each resume because login and logout happen in other activities.
		if (!(sp.getString("userId", "") == null || "".equals(sp.getString("userId", "")))) {
			indexCurrentBuyBtn.setText("买金");
		} else {
			indexCurrentBuyBtn.setText("登录");
		}
	}

	// handler 消息发送对象
	private Handler handler = new Handler();

	@Override
	public void onDetach() {
		// Stops the refresh loop once the fragment leaves its activity.
		handler.removeCallbacks(task);
		super.onDetach();
	}

	private Runnable task = new Runnable() {
		public void run() {
			// With no activity the runnable does nothing and does not repost, which ends the loop.
			if(getActivity()!=null){
				// 每3分钟刷新首页数据和金价
				ViewTask task1 = new ViewTask();
				task1.execute();
				// Reposts itself, so the home data and price refresh every 3 minutes while the
				// callback stays queued.
				handler.postDelayed(this, 180000);

				MyTask task = new MyTask();
				task.execute();
			}
		}
	};
	@Override
	public void onPause() {
		// Removes the pending repeat, so no refresh runs while the fragment is paused.
		handler.removeCallbacks(task);
		super.onPause();
	}

	/**
	 * 首页
	 *
	 */
	class ViewTask extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try {
				if(jsonObject != null){
					// state "1" means success; any other state shows the response's "error" text
					// as a toast.
					if(jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))){
						// 公告栏
						initIndexParams(jsonObject.getString("notice"), jsonObject.getString("amountkCount"));
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						// Only a non-empty list replaces the cards and the indexPro cache, so an
						// empty reply keeps the previous products.
						if(jsonArray != null && jsonArray.length() >0){
							Editor editor = sp.edit();
							initProductList(jsonArray); // --> 首页产品加载，更新首页产品
							editor.putString("indexPro", jsonArray.toString());
							editor.commit();
						}
					}else{
						Toast.makeText(Fcontext, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(Fcontext, "网络不给力", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			// The "method" entry carries the endpoint path for HttpRequestUtil.postHandle. A null
			// result reaches onPostExecute as the network-failure toast.
			paramMap.put("method", "/appMainController.do?index");
			JSONObject jsonObject = me.almeza.kandroid.util.HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

	}

	/**
	 * 轮播图加载
	 *
	 *
	 */
	class BannerTask extends AsyncTask<Integer, Void, JSONObject>{

		@Override
		protected void onPostExecute(JSONObject jsonStr) {
			super.onPostExecute(jsonStr);
			if(jsonStr != null){
				 try {
					// On success the banner list is cached under ImageList and shown. Any other
					// response, or a JSON error, is ignored without feedback.
					if(jsonStr.get("state") != null && "1".equals(jsonStr.getString("state"))){
						 JSONArray ImageList = jsonStr.getJSONArray("list");
						 // 保存广告图
						 Editor editor = sp.edit();
						 editor.putString("ImageList", ImageList.toString());
						 editor.commit();
						 initBanner(ImageList);
					 }
				} catch (JSONException e) {
				}
			}
		}

		@Override
		protected JSONObject doInBackground(Integer... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("method", "/appHelpController.do?getImgs");
			paramMap.put("type", "2");
			paramMap.put("dataType", "4");
			// Empty strings are sent when logged out.
			paramMap.put("userId", sp.getString("userId",""));
			paramMap.put("token", sp.getString("token", ""));
			return me.almeza.kandroid.util.HttpRequestUtil.postHandle(paramMap);
		}

	}
	/**
	 * 首页，刷新 金价
	 *
	 */
	class MyTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread. A non-empty live price is cached under goldPrice and
			// returned; otherwise the cached price is used. With no network at all it returns null
			// without consulting the cache.
			Editor editor = sp.edit();

			if(me.almeza.kandroid.util.HttpRequestUtil.isNetworkAvailable(Fcontext)){
				String str = me.almeza.kandroid.util.HttpRequestUtil.getRealGoldPrice();
				if(str!=null && !"".equals(str)){
					editor.putString("goldPrice", str);
					editor.commit();
					return str;
				}else{
					// 从本地缓存获取金价
					str = sp.getString("goldPrice", "");
					if(str!=null && !"".equals(str))
					{
						return str;
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String rgoldPrice) {

			// Only a manual refresh stops the spinner, and the flag is reset for the next click.
			if (isRefreshPrice) {
				isRefreshPrice = false;
				// The view may be gone (onDestroyView) by the time the delayed fetch answers.
				if (priceRefresh != null) {
					priceRefresh.clearAnimation();
				}
			}
			if (rgoldPrice != null && !"".equals(rgoldPrice)) {
				initGoldPrice(rgoldPrice);
				// The low reminder fires when the price is above goldprice_remindL, provided
				// goldprice_remind is non-empty and goldprice_remindL_ON is "Y". For example, a
				// threshold of "300" and a price of "310.5" send one notification. The App flag
				// then blocks repeats while it stays true.
				if (!App.appInstance.pirceRemindFlagL) {
					if (sp.getString("goldprice_remind", "") != null && !"".equals(sp.getString("goldprice_remind", ""))
							&& sp.getString("goldprice_remindL_ON", "") != null
							&& "Y".equals(sp.getString("goldprice_remindL_ON", ""))
							&& !"".equals(sp.getString("goldprice_remindL", ""))) {
						if (Double.parseDouble(rgoldPrice) > Double.parseDouble(sp.getString(
								"goldprice_remindL", ""))) {
							Util.sendNotification(
									rgoldPrice + "元/克，提醒：金价高于" + sp.getString("goldprice_remindL", "") + "元/克，高于提醒设置的金价",
									Fcontext);
							App.appInstance.pirceRemindFlagL = true;
						}
					}
				}
				// The mirror check: the high reminder fires when the price falls below
				// goldprice_remindH, with the same one-shot App flag.
				if (!App.appInstance.pirceRemindFlagH) {
					if (sp.getString("goldprice_remind", "") != null && !"".equals(sp.getString("goldprice_remind", ""))
							&& sp.getString("goldprice_remindH_ON", "") != null
							&& "Y".equals(sp.getString("goldprice_remindH_ON", ""))
							&& !"".equals(sp.getString("goldprice_remindH", ""))) {
						if (Double.parseDouble(rgoldPrice) < Double.parseDouble(sp.getString(
								"goldprice_remindH", ""))) {
							Util.sendNotification(
									rgoldPrice + "元/克，提醒：金价低于" + sp.getString("goldprice_remindH", "") + "元/克，低于提醒设置的金价",
									Fcontext);
							App.appInstance.pirceRemindFlagH = true;
						}
					}
				}
			} else {
				// Null or empty result, from no network and no usable price, shows the failure
				// toast.
				Toast.makeText(Main.Maininstance, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

	/**
	 * 描述：首页产品	监听器
	 *
	 */
	private class IndexProListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clicks are ignored until a product list has been loaded, from cache or from
			// ViewTask.
			if (jsonArray != null && jsonArray.length() != 0) {
				Intent intent = null;
				if (v.getId() == R.id.index_pro_01) {
					intent = proIntent(0);
				} else if (v.getId() == R.id.index_pro_02) {
					intent = proIntent(1);
				} else if (v.getId() == R.id.index_pro_03) {
					intent = proIntent(2);
				}
				if (intent != null) {
					startActivity(intent);
				}
			}
		}

		/**
		 * Types "3" and "2" switch Main to fragment 2 after selecting product tab 2 or 1, and
		 * return null so no activity starts. Type "1" returns a ProCurrentActivity intent carrying
		 * the product JSON as "currentProduct". An index past the array's end throws
		 * JSONException, which is caught, and null is returned.
		 */
		private Intent proIntent(int index) {
			JSONObject jsonObject;
			Intent intent = null;
			try {
				jsonObject = jsonArray.getJSONObject(index);

				if ("3".equals(jsonObject.getString("proType"))){
					// 进入投资
					if(Main.productFrag !=null){
						Main.productFrag.changeTab(2);
					}
					Main.Maininstance.fragmentChangeByIndex(2);
				}
				if ("2".equals(jsonObject.getString("proType"))) {
					// 跳向产品页
					if(Main.productFrag !=null && Main.productFrag.isAdded()){
						Main.productFrag.changeTab(1);
					}
					Main.Maininstance.fragmentChangeByIndex(2);
				}
				if ("1".equals(jsonObject.getString("proType"))) {
					intent = new Intent(Fcontext, ProCurrentActivity.class);
					intent.putExtra("currentProduct", jsonArray.get(index)
							.toString());
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}

			return intent;
		}
	}

	/**
	 * 产品
	 *
	 *
	 */
	class ProductTask extends AsyncTask<Integer, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonStr) {
			super.onPostExecute(jsonStr);
			if (jsonStr != null) {
				try {
					if (jsonStr.get("state") != null
							&& "1".equals(jsonStr.getString("state"))) {
						Editor editor = sp.edit();
						editor.putString("productList", jsonStr.toString());
						editor.commit();
					}
				} catch (JSONException e) {

				}
			}
		}

		@Override
		protected JSONObject doInBackground(Integer... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			// Only the endpoint path is sent; no user or token parameters are included.
			paramMap.put("method", "/appMainController.do?products");
			return me.almeza.kandroid.util.HttpRequestUtil
					.postHandle(paramMap);
		}

	}

}
