/*
 * Builds a banner ViewPager from a JSON array. initUI makes one ImageView per object entry, starts
 * its image load through asyImg and binds its tap to that entry. It then replaces whatever the
 * frame held with a new pager. The page list is fixed for each call; the adapter only adds and
 * removes those same views as the pager scrolls.
 */
package me.almeza.kandroid.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import me.almeza.kandroid.activity.main.MarketingCampaignActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Banner pager. initUI shows one page per entry of the banner list; a tap on a page opens
 * MarketingCampaignActivity with extra "jsonObject" = that entry as JSON text.
 */
public class SlideShowView extends FrameLayout {

	private AsyncImageLoader asyImg = new AsyncImageLoader();

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the pages with one per entry of imageList ({imgUrl, title, jumpPath, ...}).
	 */
	public void initUI(JSONArray imageList) {
		final List<ImageView> pages = new ArrayList<ImageView>();
		for (int i = 0; i < imageList.length(); i++) {
			final JSONObject entry = imageList.optJSONObject(i);
			// optJSONObject gives null for entries that are not objects, so these are skipped and
			// there can be fewer pages than imageList.length().
			if (entry == null) {
				continue;
			}
			ImageView page = new ImageView(getContext());
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			asyImg.LoadImage(entry.optString("imgUrl"), page);
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), MarketingCampaignActivity.class);
					// The entry is captured per page, so each tap sends the JSON of its own
					// banner.
					intent.putExtra("jsonObject", entry.toString());
					getContext().startActivity(intent);
				}
			});
			pages.add(page);
		}

		ViewPager viewPager = new ViewPager(getContext());
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The adapter uses the page views themselves as its key objects, so an identity
				// check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Clearing first keeps a repeated initUI from stacking pagers on top of each other.
		removeAllViews();
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
