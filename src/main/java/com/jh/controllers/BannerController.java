/*
 * Drives a banner ad inside a RelativeLayout-based view. show() tears down any earlier banner,
 * builds a fresh BannerView and starts the inherited request cycle, and adapters created by
 * reflection report back through the BannerAdListener methods. The adapter that reports onShowAd
 * becomes the current one and the previous one is finished; an optional close button hides the
 * banner for a while. pause() and resume() stop and rebuild the shared scheduler that runs
 * BidRequestTask, and close() releases adapter, scheduler and view together. destroy() also drops
 * the context, after which onShowAd ignores any late show.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.common.common.utils.CommonUtil;
import com.jh.adapters.BannerAdapter;
import com.jh.adapters.BaseAdapter;
import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.BannerConfig;
import com.jh.controllers.AdListeners.BannerAdListener;
import com.jh.controllers.AdListeners.BannerCallback;

import java.lang.reflect.Constructor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BannerController extends BaseController implements BannerAdListener{
	BannerCallback listener;
	com.jh.view.BannerView bannerView;
	String logTag = "DAUBannerController";
	/**
	 * Stays -1 until the first pause() or resume(); pause() sets it to 0 and resume() sets it to
	 * 1.
	 */
	int state = -1;
	Context context;

	public BannerController(BannerConfig config, Context context, BannerCallback listener){
		this.config = config;
		this.context = context;
		this.listener = listener;
		this.AdType = "banner";
		config.AdType = AdType;
		// Adapter classes are looked up by AdType before super.init() runs, so init already sees
		// them.
		adapters = com.jh.sdk.AdsManager.getInstance().getAdapterClass().get(AdType);
		super.init(context);
		initBid(context);
	}

	public void startRequestAd() {
		super.startRequestAd(0);
	}

	public void show() {
		// close() sets bannerView to null, so the check below always builds a new view, and the
		// old view has already been detached from its parent.
		close();
		if (bannerView == null){
			bannerView = new com.jh.view.BannerView(context);
		}
		bannerView.setVisibility(View.VISIBLE);
		// Sets the shared rotation flag on the AdsManager singleton on every show.
		com.jh.sdk.AdsManager.getInstance().fbBannerRota = true;
		startRequestAd();
	}

	public void show(boolean isHighMemory) {
		// Records the memory choice before the teardown and request; otherwise it behaves like
		// show().
		setHighMemorySDK(isHighMemory);
		close();
		if (bannerView == null){
			bannerView = new com.jh.view.BannerView(context);
		}
		bannerView.setVisibility(View.VISIBLE);
		com.jh.sdk.AdsManager.getInstance().fbBannerRota = true;
		startRequestAd();
	}
	
	public void pause() {
		state = 0;
		// adapters refreshing less often than every ten minutes keep their schedule running
		if (adapter == null || !(adapter instanceof BannerAdapter) || ((BannerAdapter)adapter).getBannerRefreshTime() <= 600000) {
			// The scheduler is shut down but left non-null, which is how resume() tells that it
			// was stopped and must be rebuilt.
			if (scheduler != null){
				scheduler.shutdownNow();
			}
		}
		
		if(adapter != null){
			adapter.onPause();
		}
	}
	
	public void resume(){
		state = 1;
		if (adapter == null || !(adapter instanceof BannerAdapter) || ((BannerAdapter)adapter).getBannerRefreshTime() <= 600000) {
			if (scheduler != null){
				// Only a stopped scheduler is replaced; if close() has already set it to null,
				// resume() schedules nothing.
				if (scheduler.isShutdown()){
					scheduler = Executors.newScheduledThreadPool(1);
					if (bidRequestTask != null) {
						bidRequestTask = null;
					}
					bidRequestTask = new BidRequestTask();
					// The first bid request after resuming runs 5000 ms later.
					scheduler.schedule(bidRequestTask, 5000, TimeUnit.MILLISECONDS);
				}
			}
		}
		
		if(adapter != null){
			adapter.onResume();
		}
	}
	
	public boolean onBackPressed() {
		if (adapter != null) {
			return adapter.onBackPressed();
		}
		return false;
	}
	
	public void load(){
		startRequestBid();
	}

	@Override
	public BaseAdapter newDAUAdsdapter(Class<?> classes, AdAdapterConfig adconfig) {
		try{
			// The adapter class needs a public constructor taking exactly these five types.
			// bannerView is passed as the container and this controller as the listener, and any
			// lookup or construction exception yields null.
			Constructor<?> localConstructor = classes.getConstructor(ViewGroup.class,Context.class,BannerConfig.class,AdAdapterConfig.class,BannerAdListener.class);
			return (BannerAdapter) localConstructor.newInstance(bannerView,context,config,adconfig,this);
		}catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	public RelativeLayout getAdView() {
		return bannerView;
	}
	
	public void close(){
		if (adapter != null) {
			// Detaches this controller from the adapter before finishing it, then drops the
			// reference.
			adapter.setReaAdListener(null);
			adapter.finish();
			adapter = null;
		}
		if (scheduler != null){
			scheduler.shutdownNow();
			scheduler = null;
		}
		if (bidRequestTask != null) {
			bidRequestTask = null;
		}
		if (bannerView != null){
			bannerView.removeAllViews();
			ViewGroup pervious = (ViewGroup) bannerView.getParent();
			if (pervious != null) {
				pervious.removeView(bannerView);
			}
			bannerView = null;
		}
	}
	
	public void destroy() {
		close();
		// After this, onShowAd ignores any late show because it requires a non-null context.
		context = null;
	}

	@Override
	protected void notifyReceiveAdFailed(String error) {
		listener.onReceiveAdFailed(error);
	}

	@Override
	protected View getBannerRootView() {
		return bannerView;
	}

	@Override
	public void onBidPrice(BannerAdapter adapter) {
		super.notifyBidAdapterLoad(adapter);
	}

	@Override
	public void onReceiveAdSuccess(BannerAdapter adapter) {
		listener.onReceiveAdSuccess();
	}

	@Override
	public void onReceiveAdFailed(BannerAdapter adapter, String error) {
		// Only the failing adapter is finished; the adapter currently on screen stays in place.
		if (adapter != null) {
			adapter.setReaAdListener(null);
			adapter.finish();
		}
	}

	@Override
	public void onShowAd(BannerAdapter dauAdapter) {
		if (bannerView != null && context != null) {
			// The close button is added only when the adapter asks for it and the config's
			// closeBtn equals 1.
			if (dauAdapter != null && dauAdapter.showCloseBtn && ((BannerConfig) config).closeBtn == 1) {
				Button close = getCloseButton(context, bannerView);
				bannerView.addView(close);
			}
			// The previously shown adapter is finished before the new one takes its place, so only
			// one adapter is current at a time.
			if (adapter != null) {
				adapter.setReaAdListener(null);
				adapter.finish();
				adapter = null;
			}
			adapter = dauAdapter;
			listener.onShowAd();
		}
	}

	@Override
	public void onClickAd(BannerAdapter dauAdapter) {
		listener.onClickAd();
	}

	@Override
	public void onCloseAd(BannerAdapter dauAdapter) {
		listener.onCloseAd();
	}	
	
	private int getResourcesID(Context context, String type, String key) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		// Resolves a resource by name in the app's own package; Resources.getIdentifier returns 0
		// when no such resource exists.
		return context.getResources().getIdentifier(key, type, applicationInfo.packageName);
	}

	private Button getCloseButton(Context context, View adView) {
		int buttonSize = 20;
		int drawableId = getResourcesID(context, "drawable", "ic_ad_close");
		Drawable bgDrawable = context.getResources().getDrawable(drawableId);
		Button closeBtn = new Button(context);
		closeBtn.setBackgroundDrawable(bgDrawable);
		closeBtn.setPadding(0, 0, 0, 0);
		closeBtn.setOnClickListener(closeBtnClick);
		// 20 dp is converted to pixels for the current screen density, and the same value is used
		// for both sides, giving a square button.
		int width = CommonUtil.dip2px(context, buttonSize);
		int height = CommonUtil.dip2px(context, buttonSize);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
		int adId = adView.getId();
		// A view without an id gets the button pinned to the parent's top-right corner instead of
		// to the ad.
		if (adId == View.NO_ID) {
			rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		} else {
			rlp.addRule(RelativeLayout.ALIGN_TOP, adId);
			rlp.addRule(RelativeLayout.ALIGN_RIGHT, adId);
		}
		rlp.setMargins(0, 0, 0, 0);
		closeBtn.setLayoutParams(rlp);
		return closeBtn;
	}

	// hides the banner and shows it again after the close interval (at least one minute)
	private View.OnClickListener closeBtnClick = new View.OnClickListener() {

		// Example: a close time of 10000 ms is below 15000 and becomes 60000, while 30000 is kept,
		// so the banner reappears 30 s later. pause() stops the refresh scheduler while the banner
		// is hidden, and the delayed resume() restarts it. onCloseAd reaches the callback even
		// when no banner view exists.
		@Override
		public void onClick(View v) {
			if (bannerView != null) {
				bannerView.setVisibility(View.GONE);

				pause();
				
				int time = getBannerCloseTime();
				if(time < 15000){
					time = 60 * 1000;
				}
				// new Handler() binds to the looper of the thread handling the click, so the
				// delayed resume() runs on that thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						resume();
						if (bannerView != null) {
							bannerView.setVisibility(View.VISIBLE);
						}
					}
				}, time);
			}
			listener.onCloseAd();
		}
	};
	
	private int getBannerCloseTime() {
		if(adapter != null){
			return ((BannerAdapter)adapter).getBannerCloseTime();
		}
		// Falls back to the config's close time in seconds: a banCloseTime of 2.5 gives 2500 ms,
		// and the int cast drops any fraction of a millisecond.
		return (int) (((BannerConfig)config).banCloseTime * 1000.0);
	}
}
