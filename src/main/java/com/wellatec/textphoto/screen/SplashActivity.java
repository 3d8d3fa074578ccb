/*
 * Shows a full-screen splash image and then opens MainActivity, either when a 3-second timer fires
 * or after the interstitial ad loader calls back, whichever comes first. When the loader calls
 * back first, the timer is cancelled and MainActivity opens once the full-screen ad step calls
 * back. Both paths finish the splash, so Back does not return to it.
 */
package com.wellatec.textphoto.screen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import cheoapp.admin.ezlife.com.ezad.EzAdDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellatec.textphoto.MainActivity;
import com.wellatec.textphoto.R;
import com.wellatec.textphoto.ads.Callback;
import com.wellatec.textphoto.ads.MyAdmobController;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SplashActivity extends AppCompatActivity {
    private ImageView splash;
    private Handler handler;
    /**
     * Shared between the timer and the callbacks so that removeCallbacks can cancel the pending
     * start from either place.
     */
    private Runnable run;

    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        EzAdDialog.loadJson(this);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }

        initView();
        handler = new Handler();
        run = new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        };
        // 3000 ms is the longest the splash waits for the ad loader before opening MainActivity
        // itself.
        handler.postDelayed(run, 3000);
    }


    @Override
    protected void onStart() {
        // Logs a ShowScreen event with this class's simple name on every start.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("Screen", this.getClass().getSimpleName ());
        analytics.logEvent("ShowScreen", bundle);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash with Back cancels the timer, so MainActivity does not open anyway.
        handler.removeCallbacks(run);
        super.onDestroy();
    }

    private void initView() {
        splash = findViewById(R.id.splash);
        // Glide is asked to size the image to the screen's pixel dimensions, for example 1080 by
        // 1920, rather than to the drawable's own size.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        Glide.with(this)
                .load(R.drawable.splash)
                .apply(new RequestOptions().override(width, height))
                .into(splash);

        MyAdmobController.initInterstitialAds(SplashActivity.this, new Callback() {
            @Override
            public void callBack(Object o, int requestCode) {
                // Cancels the timer first so that MainActivity is not started twice, once by the
                // timer and once by the ad callback. An ad that answers after the timer, or after
                // Back, finds the splash finishing and starts nothing.
                if (isFinishing()) {
                    return;
                }
                handler.removeCallbacks(run);
                MyAdmobController.showAdsFullBeforeDoAction(SplashActivity.this, new Callback() {
                    @Override
                    public void callBack(Object o, int requestCode) {
                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                });
            }
        });
    }

}
