/*
 * Shows a full-screen exit image for two seconds and then closes itself. The image is loaded at
 * the display's pixel size with a black placeholder, and a delayed task on the main thread
 * finishes the activity.
 */
package com.wellatec.textphoto.screen;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellatec.textphoto.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ExitActivity extends AppCompatActivity {
    private FirebaseAnalytics analytics;
    @Override
    protected void onStart() {
        // Logs a ShowScreen analytics event on every start, keyed by the class name.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("Screen",this.getClass().getSimpleName());
        analytics.logEvent("ShowScreen",params);
        super.onStart();
    }

    private ImageView exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        exit = findViewById(R.id.exit);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        // Asks Glide to load the drawable at the screen's width and height in pixels rather than
        // at the drawable's own size.
        Glide.with(this).load(R.drawable.img_exit).apply(new RequestOptions().override(width, height).placeholder(R.color.black)).into(exit);

        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                // Removes any posting of this runnable still left on the handler after finish has
                // been called.
                h.removeCallbacks(this);
            }
        }, 2000);
    }
}
