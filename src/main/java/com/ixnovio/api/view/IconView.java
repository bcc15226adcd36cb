/*
 * Shows a full-screen overlay that lists icon ads in a two-column grid under a header bar with a
 * close button. receiveIconAdsData stores the items sorted by ascending priority, hands them to
 * the adapter if the grid exists, and reports only the first delivery to the listener. showIconAds
 * puts a dimmed backdrop over the Activity's content and calls createIconView, which creates the
 * adapter, fills it with the stored items and reports each item as shown. A close click removes
 * the overlay once, notifies the listener, and through onClose cancels queued requests and drops
 * the adapter.
 */
package com.ixnovio.api.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;
import com.jh.utils.AdLogUtil;
import com.ixnovio.api.base.BaseView;
import com.ixnovio.api.icon.IconItem;
import com.ixnovio.api.icon.IconsAdapter;
import com.ixnovio.api.utils.IconListener;

import java.util.List;

public class IconView extends BaseView {
	private IconsAdapter iconsAdapter;
	private static final String TAG = "iconView";
	private static final String ADAPTER_TYPE = "icon";
	/**
	 * Set by the first close click so later clicks on either button do nothing; nothing here
	 * resets it.
	 */
	private volatile boolean isClose = false;
	/**
	 * Limits onReceiveIconsSuccess to the first call of receiveIconAdsData.
	 */
	private volatile boolean isReceived = false;
	private volatile IconListener iconListener;
	/**
	 * Must be set by receiveIconAdsData before showIconAds, since createIconView iterates it.
	 */
	private List<IconItem> iconItems;	
	public IconView(Context context, int adLoadTime, String adId, String adName, IconListener iconListener) {
		super(context, ADAPTER_TYPE, adLoadTime, adId, adName, iconListener);
		this.iconListener = iconListener;
	}

	@Override
	public void receiveIconAdsData(List<IconItem> iconItems) {
		log("receiveIconAdsData: " + iconItems);
		this.iconItems = iconItems;
		// Sorted in place, so the caller's list is reordered too.
		bubbleSort(this.iconItems);
		// Null until createIconView runs and again after onClose; items arriving then are only
		// stored.
		if (iconsAdapter != null) {
			iconsAdapter.setIconItems(this.iconItems);
		}
		// 只为了上报第一次广告请求
		if (!isReceived) {
			iconListener.onReceiveIconsSuccess(null,this.iconItems);
			isReceived = true ;
		}
	}

	public void showIconAds() {
		log("showIconAds");
		RelativeLayout backView = new RelativeLayout(this.ctx);
		// The empty click listener makes the backdrop clickable, so taps on the dimmed area are
		// consumed instead of reaching the views beneath.
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		}) ;
		int height = CommonUtil.dip2px(ctx, 46);
		int width = CommonUtil.dip2px(ctx, 26);
		backView.setPadding(width, height, width, height);
		backView.setBackgroundColor(Color.argb(180, 30, 30, 30));
		createIconView(backView);
		// ctx must be an Activity; the overlay is added on top of its existing content and fills
		// it.
		RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		((Activity) ctx).addContentView(backView, backLp);
	}

	private void bubbleSort(List<IconItem> iconItems) {
		// Example: priorities 3, 1, 2 become 1, 2, 3; the strict comparison keeps equal priorities
		// in their order, and lists of fewer than two items are left unchanged.
		for (int i = 0, n = iconItems.size(); i < n - 1; i++) {
			for (int j = 0; j < n - i - 1; j++) {
				if (iconItems.get(j).getPriority() > (iconItems.get(j + 1)
						.getPriority())) {
					IconItem temp = iconItems.get(j);
					iconItems.set(j, iconItems.get(j + 1));
					iconItems.set(j + 1, temp);
				}
			}
		}
	}

	/***
	 * CreateIconView
	 * 
	 * @param root
	 */
	private void createIconView(final RelativeLayout root) {
		RelativeLayout backLayout = new RelativeLayout(ctx);
		Drawable icon_back_bar = null ;
		try {
			// The header drawable is looked up by name; if the lookup or load throws, a plain blue
			// header is used instead.
			icon_back_bar = ctx.getResources().getDrawable(
					CtUrlHelper.getIdByName("drawable", "icon_back_bar"));
		}catch (Exception e){
			log("icon back bar get fail");
		}

		if (icon_back_bar != null) {
			backLayout.setBackground(icon_back_bar);
		}else{
			backLayout.setBackgroundColor(Color.BLUE);
		}
		RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				CommonUtil.dip2px(ctx, 66));
		backLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The generated id lets contentLayout sit BELOW this header.
		backLayout.setId(View.generateViewId());
		root.addView(backLayout, backLp);

		View closeButton = null ;

		// If the close drawable cannot be loaded, the catch branch builds an "X" TextView with the
		// same click behaviour and placement.
		try {
			Drawable icon_close =  ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "icon_close")) ;
			closeButton = new View(ctx) ;
			closeButton.setId(View.generateViewId());
			closeButton.setBackground(icon_close);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isClose) {
						return;
					}
					isClose = true;
					log("点击关闭");
					// root is the backdrop from showIconAds, so removing it from its parent takes
					// the whole overlay off screen.
					if (root != null) {
						root.removeAllViews();
						ViewGroup viewGroup = (ViewGroup) root
								.getParent();
						if (viewGroup != null) {
							viewGroup.removeView(root);
						}
					}
					iconListener.onClosedAd(null);
					onClose();
				}
			});
			// 20 dp square, in the header's top-right corner with 6 dp margins.
			RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(
					CommonUtil.dip2px(ctx, 20),
					CommonUtil.dip2px(ctx, 20));
			closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeLp.setMargins(0, CommonUtil.dip2px(ctx, 6),
					CommonUtil.dip2px(ctx, 6), 0);
			backLayout.addView(closeButton, closeLp);
		} catch (Exception e) {
			log("icon back close get fail");

			closeButton = new TextView(ctx) ;
			closeButton.setId(View.generateViewId());
			((TextView)closeButton).setGravity(Gravity.CENTER);
			((TextView)closeButton).setBackgroundColor(Color.WHITE);
			((TextView)closeButton).setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			((TextView)closeButton).setText("X");
			((TextView)closeButton).setTextColor(Color.BLUE);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isClose) {
						return;
					}
					isClose = true;
					log("点击关闭");
					if (root != null) {
						root.removeAllViews();
						ViewGroup viewGroup = (ViewGroup) root
								.getParent();
						if (viewGroup != null) {
							viewGroup.removeView(root);
						}
					}
					iconListener.onClosedAd(null);
					onClose();
				}
			});
			RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(
					CommonUtil.dip2px(ctx, 20),
					CommonUtil.dip2px(ctx, 20));
			closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeLp.setMargins(0, CommonUtil.dip2px(ctx, 6),
					CommonUtil.dip2px(ctx, 6), 0);
			backLayout.addView(closeButton, closeLp);
		}

		RelativeLayout contentLayout = new RelativeLayout(ctx);
		contentLayout.setId(View.generateViewId());
		contentLayout.setBackgroundColor(Color.rgb(252, 235, 219));
		RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLp.addRule(RelativeLayout.BELOW, backLayout.getId());
		root.addView(contentLayout, contentLp);

		RecyclerView recyclerIcon = new RecyclerView(ctx);

		iconsAdapter = new IconsAdapter(ctx, iconListener, volleySingleton);
		GridLayoutManager layoutManager = new GridLayoutManager(ctx, 2);
		recyclerIcon.setAdapter(iconsAdapter);
		recyclerIcon.setLayoutManager(layoutManager);
		recyclerIcon.setVerticalScrollBarEnabled(true);
		ViewGroup.LayoutParams recyclerLp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLayout.addView(recyclerIcon, recyclerLp);
		iconsAdapter.setIconItems(iconItems);

		// Each non-null item is reported as shown once per createIconView call, right after the
		// adapter receives the list.
		for (IconItem item : iconItems) {
			if (item != null) {
				iconListener.onShowIconView(item.getId());
			}
		}

	}

	/***
	 * log
	 * 
	 * @param log
	 */
	private void log(String log) {
		AdLogUtil.LogDByDebug(TAG + " " + log);
	}

	/***
	 * close
	 */
	private void onClose() {
		// Cancels queued Volley requests tagged with TAG, then drops the adapter so later
		// receiveIconAdsData calls skip it.
		volleySingleton.getRequestQueue().cancelAll(TAG);
		if(iconsAdapter != null){
			iconsAdapter = null ;
		}
	}
}
