package com.wellatec.textphoto.ads;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * The screens' ad calls, served by FBAdsController. Each Callback is answered when the ad has
 * loaded, failed or been skipped, so the screen always goes on.
 */
public class MyAdmobController {

    public static void initInterstitialAds(Context context, Callback cb) {
        FBAdsController.initInterAds(context, answer(cb));
    }

    /**
     * The activity's layout must hold the LinearLayout ads_banner.
     */
    public static void initBannerAds(Activity activity) {
        FBAdsController.initAdsBanner(activity, new AdView(activity, FBAdsController.idBanner, AdSize.BANNER_HEIGHT_50), null);
    }

    public static void showAdsFullBeforeDoAction(Context context, Callback cb) {
        // showInterAds needs the interstitial; this returns at once when it already exists.
        FBAdsController.initInterAds(context, null);
        FBAdsController.showInterAds(context, answer(cb));
    }

    /**
     * Answers cb once only: initInterAds keeps its listener, and every later reload of the ad
     * (showInterAds requests one when none is loaded) would answer it again.
     */
    private static IFBAdsCallback answer(final Callback cb) {
        return cb == null ? null : new IFBAdsCallback() {
            private boolean done;

            @Override
            public void loaded() {
                if (!done) {
                    done = true;
                    cb.callBack(null, 0);
                }
            }

            @Override
            public void loadError() {
                loaded();
            }
        };
    }
}
