/*
 * Wraps Facebook Audience Network ads behind static methods. Banners are added to the ads_banner
 * layout and loaded. A single shared interstitial is created and loaded by initInterAds, which
 * must run before showInterAds because the latter reads it directly. showInterAds shows it at most
 * once per TIME_DELAY_ADS window, using the readyToShow flag that a delayed Handler runnable sets
 * back to true. When a callback is given, loaded() tells the caller to carry on, whether the ad
 * was shown, skipped or failed.
 */
package com.wellatec.textphoto.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.wellatec.textphoto.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FBAdsController {
    private static final String ID_BANNER_TEST = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    private static final String ID_INTER_TEST = "CAROUSEL_IMG_SQUARE_APP_INSTALL#YOUR_PLACEMENT_ID";
    private static final String ID_INTER_VIDEO_TEST = "VID_HD_16_9_46S_APP_INSTALL#YOUR_PLACEMENT_ID";
    private static final String ID_INTER = "YOUR_FB_INTER_PLACEMENT_ID";
    private static final String ID_BANNER = "YOUR_FB_BANNER_PLACEMENT_ID";

    /**
     * 60 * 1000 milliseconds, so at most one interstitial is shown per minute.
     */
    private static final int TIME_DELAY_ADS = 60 * 1000;
    public static final String idInter = ID_INTER;
    public static final String idBanner = ID_BANNER;
    /**
     * Shared across all callers, and set only once by initInterAds.
     */
    private static InterstitialAd interstitialAd;

    /**
     * Starts true so the first loaded interstitial can be shown at once.
     */
    private static boolean readyToShow = true;
    /**
     * The no-argument Handler binds to the looper of the thread that initialises this class.
     */
    private static Handler handler = new Handler();
    // Re-allows showing an interstitial once the delay has passed
    private static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            readyToShow = true;
            handler.removeCallbacks(this);
        }
    };



    /**
     * The ad view is attached to the container before loading starts. Load results go to
     * fbAdsCallback only when it is non-null.
     */
    public static void initAdsBanner(final Activity activity, AdView adView, final IFBAdsCallback fbAdsCallback){
        LinearLayout linearLayout = activity.findViewById(R.id.ads_banner);
        linearLayout.addView(adView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if(fbAdsCallback != null){
                    fbAdsCallback.loadError();
                }
                Log.e("FBAD: ", "BANNER ERROR: "+  adError.getErrorCode() + "-" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(fbAdsCallback != null){
                    fbAdsCallback.loaded();
                }
               Log.e("FBAD: ", "BANNER Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        adView.setAdListener(adListener);
        adView.loadAd();
    }
    public static void initInterAds(final Context context, final IFBAdsCallback fbAdsCallback) {
        // Later calls return here, so their callbacks are never registered. The listener set below
        // stays until showInterAds replaces it.
        if (interstitialAd != null) {
            return;
        }
        interstitialAd = new InterstitialAd(context, ID_INTER);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if(fbAdsCallback != null){
                    fbAdsCallback.loadError();
                }
                Log.e("FBAD: ", "INTER ERROR: "+  adError.getErrorCode() + "-" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(fbAdsCallback != null){
                    fbAdsCallback.loaded();
                }
                Log.e("FBAD: ", "Inter Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    public static void showInterAds(Context context, final IFBAdsCallback callback){
        Log.e("FBAD: ", "INTER LOADED: " + interstitialAd.isAdLoaded() + "--Ready to show: " + readyToShow );
        // When the ad is not yet loaded, the else branch requests a load and lets the caller
        // continue without showing anything.
        if(interstitialAd.isAdLoaded()) {
            Log.e("ADFB: ", "AD is Loaded");
            if(callback != null){
                // This replaces the listener set by initInterAds, so the earlier callback gets no
                // further events.
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e("ADFB: ", "AD is Displayed " );

                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        callback.loaded();
                        // After dismissal, a new load is requested so an ad is ready for the next
                        // call.
                        requestAds();
                    }
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("ADFB: ", "AD is Error Loaded ");
                        // A show error still calls loaded(), so the caller is never left waiting.
                        callback.loaded();
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
                interstitialAd.setAdListener(interstitialAdListener);
                // In the cooldown the ad is skipped and the caller continues at once. For example,
                // a show at 0 s and a call at 30 s gives an immediate loaded(), and a call after
                // 60 s shows the ad again.
                if(readyToShow) {
                    readyToShow = false;
                    handler.postDelayed(runnable, TIME_DELAY_ADS );
                    interstitialAd.show();
                }
                else {
                    callback.loaded();
                }
            }else {
                // With no callback the ad is shown only when ready, otherwise nothing happens. The
                // listener is left as whichever was set last.
                if(readyToShow) {
                    readyToShow = false;
                    handler.postDelayed(runnable, TIME_DELAY_ADS );
                    interstitialAd.show();
                }
            }
        }else {
            requestAds();
            if(callback != null) {
                callback.loaded();
            }
        }
    }

    private static void requestAds(){
        // Loads only when the interstitial exists and is not already loaded, so a ready ad is not
        // requested again.
        if(interstitialAd != null && !interstitialAd.isAdLoaded()){
            interstitialAd.loadAd();
        }
    }

}
