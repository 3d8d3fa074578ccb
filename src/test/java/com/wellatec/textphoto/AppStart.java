package com.wellatec.textphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.wellatec.textphoto.screen.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (`mvn test -Dtest=AppStart`): launches SplashActivity under Robolectric, lets its 3 s
 * pass and follows it into the screen it opens, printing what is on screen.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("On screen: " + splash.getClass().getSimpleName());
        wait(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends AppCompatActivity> opened = Class.forName(next.getComponent().getClassName()).asSubclass(AppCompatActivity.class);
        AppCompatActivity screen = Robolectric.buildActivity(opened, next).setup().get();
        idle();
        System.out.println("On screen: " + screen.getClass().getSimpleName());
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            System.out.println("  fragment " + f.getClass().getSimpleName() + (f.isVisible() ? " (shown)" : " (hidden)"));
        }
    }
}
