/*
 * Runs a Cocos2d-x game activity and offers static helpers for banner and interstitial ads, an
 * exit dialog, and sharing or opening links. onCreate stores the activity and its context in
 * static fields that the helpers read, so the helpers must only be called after onCreate. Most
 * helpers post their work to the UI thread with runOnUiThread. onCreate also schedules a repeating
 * alarm through RegPull. On a background thread it has LoadExit fetch the message that DialogExit
 * later shows.
 */
package com.talvotra.gvnine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dt.util.gameout.DialogExit;
import dt.util.gameout.LoadExit;
import dt.util.gamepu.RegPull;
import dt.util.gamepu.UtilTools;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class gvnine extends Cocos2dxActivity{
	public static Context context;
	public static Activity act;
	private static InterstitialAd mInterstitialAd;
	public static boolean isstartapp = true;
	static {
        // The static initializer loads the native game library when the class is loaded, before
        // any activity instance exists.
        System.loadLibrary("cocos2dcpp");
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		context = this.getContext();
		//chay bao mo mat lan dau theo thoi gian 4h
		RegPull.regAlarm(getApplicationContext(), 14400, 14400);
		// LoadExit.regExit performs a blocking download, so it runs on an AsyncTask background
		// thread instead of the UI thread.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				LoadExit.regExit(getApplicationContext());
			}
		});
	}
	
	public static void addQCAdflex2(){
		
	}
	
	/**
	 * Only creates the interstitial and sets its unit id; no ad is requested here, because loading
	 * happens in showInterstitialAd.
	 */
	private static void addInterstitialAd() {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mInterstitialAd = new InterstitialAd(act);
				mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
			}
		});
	}

	/**
	 * Each call either shows an interstitial that is already loaded or starts a load. The first
	 * call after creation therefore only requests an ad, and a later call displays it. The ad is
	 * created lazily if addInterstitialAd was never called.
	 */
	private static void showInterstitialAd() {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(isstartapp){
					if(mInterstitialAd == null){
						mInterstitialAd = new InterstitialAd(act);
						mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
					}
					if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
					else {
						AdRequest adRequest = new AdRequest.Builder().build();
						mInterstitialAd.loadAd(adRequest);
					}
				}
			}
		});
    }
	
	/**
	 * adView is reused by every addAds call; lnAd is the full-screen container holding it, and it
	 * is null whenever the banner is detached.
	 */
	private static AdView adView = null;
	private static RelativeLayout lnAd = null;
	private static void addAds() 
	{
		act.runOnUiThread(new Runnable() {
		public void run() {
			// A View can have only one parent, so the banner is detached from its old container
			// and that container is dropped; the same AdView is then added to a fresh container
			// below.
			if ((adView != null) && (lnAd != null)) 
			{
				lnAd.removeView(adView);
				adView.resume();
				lnAd = null;
			}
			
			// Position codes: vertical "0" is top, "1" is centre and anything else is bottom;
			// horizontal "0" is left, "1" is centre and anything else is right. With "2" and "1"
			// the banner sits bottom-centre.
			String vertical = "2";
			String horizontal = "1"; //Gravity.CENTER_HORIZONTAL
			String adsUnitId = "YOUR_BANNER_AD_UNIT_ID";
			if (adView == null) {
				adView = new AdView(act);
				adView.setAdUnitId(adsUnitId);
				adView.setAdSize(AdSize.BANNER);
			}
			if (lnAd == null) 
			{
				lnAd = new RelativeLayout(act);
			}
			// Each call adds another full-screen RelativeLayout over the existing content view.
			act.addContentView(lnAd, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (vertical.equals("0")) {
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else if (vertical.equals("1")) {
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
			} else {
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			if (horizontal.equals("0")) {
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else if (horizontal.equals("1")) {
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else {
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			lnAd.addView(adView, lp);
			AdRequest request = new AdRequest.Builder().build();
			adView.loadAd(request);
  }
});
}

	/**
	 * Detaches and pauses the banner. Nulling lnAd makes the next addAds build a new container.
	 * Nothing happens if no banner is attached.
	 */
	public static void removeAds() {
		act.runOnUiThread(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				if ((adView != null) && (lnAd != null)) 
				{
					lnAd.removeView(adView);
					adView.pause();
					lnAd = null;
				}
					
			}
		});
	}
	
	/**
	 * The dialog's title and buttons depend on whether LoadExit.MessExit was set by an earlier
	 * regExit.
	 */
	public static void addExit(){
		act.runOnUiThread(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				DialogExit gde = new DialogExit(act);
		        gde.show();
			}
		});
	}
	
	public static void postPa(){
		UtilTools.postPa(act);
	}
	
	/**
	 * Opens the page only when the network is available; any exception thrown while posting the
	 * task is swallowed.
	 */
	public static void postRa(){
		try{
			act.runOnUiThread(new Runnable() 
			{
				
				@Override
				public void run() 
				{
					if(UtilTools.isNetworkAvailable(context)){
						Intent intent = new Intent(Intent.ACTION_VIEW);
				        intent.setData(Uri.parse("http://home.example"));
				        act.startActivity(intent);
					}
				}
			});
		}catch (Exception e) {
		}
	}
	
	/**
	 * Unlike the other helpers, this runs on the calling thread. The share text is fixed, e.g.
	 * "Best score 103". The first activity able to handle the share intent whose package starts
	 * with "com.facebook" becomes the target. If none is found, the web sharer URL with the store
	 * link appended is opened instead.
	 */
	public static void postMessageToFB(){
		if(UtilTools.isNetworkAvailable(context)){
			int score = 103;
			final String txtToShare = "Best score " + score;
	        final String urlToShare = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
		
	        Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, txtToShare);
			intent.putExtra(Intent.EXTRA_TEXT, urlToShare);
			
			boolean facebookAppFound = false;
			List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
			for (ResolveInfo info : matches) {
			    if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook")) {
			        intent.setPackage(info.activityInfo.packageName);
			        facebookAppFound = true;
			        break;
			    }
			}
			if (!facebookAppFound) {
			    String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
			    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
			}
			context.startActivity(intent);
		}
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
	    Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	    // EGL config: 5-6-5 RGB, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
	    glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
	    return glSurfaceView;
	}
}
