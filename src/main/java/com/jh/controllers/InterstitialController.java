/*
 * Manages interstitial ads on top of AdController. The constructor labels the ad type from the
 * config's adzCode, and show() either displays a loaded ad or triggers a reload. Adapter callbacks
 * are forwarded both to the inherited bookkeeping and to the app's InterstitialCallback. A show
 * timeout is posted when display starts and cancelled when the adapter reports onShowAd. The
 * orientation at show time and the one reported on configuration changes are both tracked so
 * needReload can compare them.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.jh.adapters.BaseAdapter;
import com.jh.adapters.InterstitialAdapter;
import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.InterstitialConfig;
import com.jh.controllers.AdListeners.InterstitialAdListener;
import com.jh.controllers.AdListeners.InterstitialCallback;
import com.jh.utils.AdLogUtil;

import java.lang.reflect.Constructor;

public class InterstitialController extends AdController implements InterstitialAdListener{
	Context context;
	String logTag = "DAUInterstitialController";
	InterstitialCallback listener;
	private int mShowOrientation = Configuration.ORIENTATION_PORTRAIT;
	private int mLoadOrientation = Configuration.ORIENTATION_PORTRAIT;
	
	public InterstitialController(InterstitialConfig config, Context context, InterstitialCallback listener){
		this.config = config;
		this.context = context;
		this.listener = listener;
		this.AdType = "inters";
		// Adapter classes are fetched under "inters" before the type is relabelled, so the play
		// variants share the same adapter list.
		adapters = com.jh.sdk.AdsManager.getInstance().getAdapterClass().get(AdType);
		// Example: an adzCode of "A2" gives "play inters", and "A4" gives "tplay inters" only when
		// no 2 or 3 is present, because that branch is checked first.
		if(config.adzCode.contains("2")||config.adzCode.contains("3")){
			this.AdType = "play inters";
		} else if(config.adzCode.contains("4")){
			this.AdType = "tplay inters";
		}
		config.AdType = AdType;
		super.init(context);
		initBid(context);
	}

	public void show(){
		if(config == null){
			return;
		}
		reportIntersRequest();
		if(isLoaded()){
			log(" show ");
			super.show(new ShowCallback(){
				@Override
				public void onAdSuccessShow() {
					// If onShowAd doesn't arrive within the show-out time, TimeShowRunnable runs;
					// onShowAd removes it from the handler.
					mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
				}

				@Override
				public void onAdFailedToShow(String error) {
					listener.onReceiveAdFailed(error);
				}
				
			});
		}else{
			log(" show false to load ");
			// When nothing is loaded but the bid reported success, the bid is marked failed and
			// the selection is cleared before any reload.
			if(isBidLoadSuccess()){
				setBidFalse();
				setSelectAdapter(null);
			}
			if(reloadOnEmpty){
				requestAdapters();
			}
		}
		// Runs after both branches, so the load orientation always reflects the latest show()
		// call.
		setOrientation();
	}
	
	@Override
	public void close() {
		// Only the context is released; adapters created afterwards receive a null context.
		context = null;
	}

	@Override
	public BaseAdapter newDAUAdsdapter(Class<?> classes, AdAdapterConfig adconfig) {
		try{
			Constructor<?> localConstructor = classes.getConstructor(Context.class,InterstitialConfig.class,AdAdapterConfig.class,InterstitialAdListener.class);
			return (InterstitialAdapter) localConstructor.newInstance(context,config,adconfig,this);
		}catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	public void onConfigChanged(int newOrientation) {
		mShowOrientation = newOrientation;
	}
	  
	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void notifyReceiveAdFailed(String error) {
		listener.onReceiveAdFailed(error);
	}

	@Override
	public void onReceiveAdSuccess(InterstitialAdapter adapter) {
		super.onAdLoaded(adapter);
		listener.onReceiveAdSuccess();	
	}
	
	@Override
	public void onReceiveAdFailed(InterstitialAdapter adapter,String error) {
		super.onAdFailedToLoad(adapter, error);
	}

	@Override
	public void onShowAd(InterstitialAdapter adapter) {
		if (this.mHandler != null) {
			this.mHandler.removeCallbacks(this.TimeShowRunnable);
		}
		reportIntersBack();
		listener.onShowAd();
	}

	@Override
	public void onClickAd(InterstitialAdapter adapter) {
		listener.onClickAd();
	}

	@Override
	public void onCloseAd(InterstitialAdapter adapter) {
		listener.onCloseAd();
		super.onAdClosed(adapter);
		// The next ad is requested right after a close, once the listener and the base class have
		// been told.
		requestAdapters();
	}
	
	private boolean needReload(InterstitialAdapter adapter) {
		// True only when the adapter asks to reload on a configuration change and the orientation
		// differs from the one recorded at the last show().
		return adapter.reLoadByConfigChang() && mShowOrientation != mLoadOrientation;
	}
	
	private void log(String msg) {
		AdLogUtil.LogDByDebug(logTag + "-" + AdType + "-" + msg);
	}

	private void reportIntersBack() {
		log("DAUInterstitialController reportIntersBack");
		if (config == null) {
			return;
		}
		super.reportPlatformBack();
	}
	
	private void reportIntersRequest() {
		log("DAUInterstitialController reportIntersRequest");
		super.reportPlatformRequest();
		
	}
	
	private int getShowOutTime() {
		if (currentAdapter != null) {
			return currentAdapter.getShowOutTime();
		}
		// Used when no adapter is current.
		return super.defaultShowOutTime;
	}

	private void setBidClosed() {
		super.onAdClosed(adapter);
	}
	
	@Override
	public void onBidPrice(InterstitialAdapter adapter) {
		super.onAdBidPrice(adapter);
	}
	
	private void setOrientation() {
		if (context != null && context.getResources() != null) {
			mLoadOrientation = context.getResources().getConfiguration().orientation;
		}
	}
}
