package com.wellatec.textphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wellatec.textphoto.ads.FBAdsController;
import com.wellatec.textphoto.screen.ExitActivity;
import com.wellatec.textphoto.screen.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTestBase {

    /** The splash (no ad loads) opens MainActivity within 3 s, which shows the add-image panel; both log ShowScreen. */
    @Test
    public void splashOpensEditor() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        wait(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertTrue(main.findViewById(R.id.rl_add_img).isShown());
        String logs = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logs += item.msg + "\n";
        }
        assertTrue(logs, logs.contains("ShowScreen Bundle[{Screen=SplashActivity}]")
                && logs.contains("ShowScreen Bundle[{Screen=MainActivity}]"));
    }

    /** Back on the splash before its 3 s leaves the app: MainActivity does not open. */
    @Test
    public void backOnSplashOpensNothing() {
        // The interstitial exists already, so the splash's ad never answers, as when it is slow.
        FBAdsController.initInterAds(RuntimeEnvironment.getApplication(), null);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        wait(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** ExitActivity closes itself after 2 s, not before. */
    @Test
    public void exitClosesAfterTwoSeconds() {
        Activity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        wait(1900);
        assertFalse(exit.isFinishing());
        wait(100);
        assertTrue(exit.isFinishing());
    }
}
