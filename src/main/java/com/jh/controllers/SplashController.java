/*
 * Runs splash ads inside a container supplied by the caller. The constructor fetches the splash
 * adapter classes and immediately starts a bid request, and show() starts the inherited request
 * sequence. Adapters are built by reflection with the container, the config and this controller as
 * their listener. The adapter that reports success becomes the current one, and pause, resume,
 * back presses and close act on it. After remove(), every listener callback returns without effect
 * because the listener is null.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.jh.adapters.BaseAdapter;
import com.jh.adapters.SplashAdapter;
import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.HotSplashConfig;
import com.jh.controllers.AdListeners.HotSplashAdListener;
import com.jh.controllers.AdListeners.SplashAdListener;
import com.jh.utils.AdLogUtil;

import java.lang.reflect.Constructor;

public class SplashController extends BaseController implements SplashAdListener{
	private final String TAG = "DAUSplashController";
	HotSplashAdListener listener;
	ViewGroup container;
	Context context;
	
	public SplashController(ViewGroup container, HotSplashConfig config, Context context, HotSplashAdListener listener){
		this.config = config;
		this.context = context;
		this.container = container;
		this.listener = listener;
		this.AdType = "Splash";
		// The lookup key is the lowercase "splash", while AdType is "Splash".
		adapters = com.jh.sdk.AdsManager.getInstance().getAdapterClass().get("splash");
		super.init(context);
		initBid(context);
		// Bidding starts at construction, before any show() call.
		startRequestBid();
	}

	public void startRequestAd() {
		super.startRequestAd(0);
	}
	
	public void show(){
		startRequestAd();
	}

	@Override
	public BaseAdapter newDAUAdsdapter(Class<?> classes, AdAdapterConfig adconfig) {
		try{
			// An adapter class lacking this public five-argument constructor, or throwing inside
			// it, yields null.
			Constructor<?> localConstructor = classes.getConstructor(ViewGroup.class,Context.class,HotSplashConfig.class,AdAdapterConfig.class,SplashAdListener.class);
			return (SplashAdapter) localConstructor.newInstance(container,context,config,adconfig,this);
		}catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public void resume(){
		if(adapter != null){
			adapter.onResume();
		}
	}
	
	public void pause(){
		if(adapter != null){
			adapter.onPause();
		}
	}
	
	public boolean onBackPressed(){
		return adapter != null && adapter.onBackPressed();
	}
	
	public void close(){
		if(adapter != null){
			adapter.finish();
			adapter = null;
		}
	}
	
	public void remove(){
		close();
		if(container != null){
			container = null;
		}
		if(listener != null){
			listener = null;
		}
		if (context != null){
			context = null;
		}
	}

	@Override
	protected void notifyReceiveAdFailed(String error) {
		if(listener == null){
			return;
		}
		listener.onReceiveAdFailed(error);
	}

	@Override
	public void onReceiveAdSuccess(SplashAdapter adapter) {
		// The adapter is stored before the null-listener check, so it is kept even after remove().
		this.adapter = adapter;
		if(listener == null){
			return;
		}
		listener.onReceiveAdSuccess();
	}

	/**
	 * Per-adapter failures are ignored here; the app hears of a failure only through
	 * notifyReceiveAdFailed.
	 */
	@Override
	public void onReceiveAdFailed(SplashAdapter adapter,String error) {
	}

	@Override
	public void onShowAd(SplashAdapter adapter) {
		if(listener == null){
			return;
		}
		listener.onShowAd();
	}

	@Override
	public void onClickAd(SplashAdapter adapter) {
		if(listener == null){
			return;
		}
		listener.onClickAd();
	}

	@Override
	public void onCloseAd(SplashAdapter adapter) {
		if(listener == null){
			return;
		}
		listener.onCloseAd();
	}
	

	@Override
	public void onBidPrice(SplashAdapter adapter) {
		super.notifyBidAdapterLoad(adapter);
	}

	public void setTestPreference(Context context, String key, int what) {
		// commit() writes synchronously on the calling thread.
		SharedPreferences preferences = context.getSharedPreferences("TEST_SPLASH", Context.MODE_PRIVATE);
		preferences.edit().putInt(key, what).commit();
	}
	
	public int getTestPreference(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences("TEST_SPLASH", Context.MODE_PRIVATE);
		// Returns 0 when the key was never stored.
		return preferences.getInt(key, 0);
	}
	
    private void log(String msg){
        AdLogUtil.LogDByDebug(TAG + "-" + msg);
    }
}
