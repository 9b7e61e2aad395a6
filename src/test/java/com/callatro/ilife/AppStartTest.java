/*
 * Boots the app under Robolectric, follows the manifest's launch intent through the splash
 * activity, then lays out the login screen to print its texts and save a PNG of it.
 */
package com.callatro.ilife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.callatro.ilife.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The app's start as its host does it: the manifest's launcher activity, through PluginAPP and the splash screen, to the
 * first screen. Run alone by start.sh, which prints the screen's texts and names the picture it writes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensTheLoginScreenWhenNoLoginIsStored() throws Exception {
        StandIns.start();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PluginAPP);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the splash through its lifecycle up to resume, during which it starts the
        // next screen.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // With no stored login, since start resets AppLoginData, the splash must open the login
        // screen and finish.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // visible attaches the window so the views get real sizes, which the screenshot's bitmap
        // needs.
        Activity first = Robolectric.buildActivity(LoginActivity.class, next).setup().visible().get();
        List<String> texts = StandIns.visibleTexts(first);
        // The start.picture system property overrides where the PNG is written.
        File picture = StandIns.screenshot(first, System.getProperty("start.picture", "target/start/first-screen.png"));
        System.out.println("First screen: " + first.getClass().getSimpleName());
        for (String t : texts) System.out.println("  " + t);
        System.out.println("Picture: " + picture.getAbsolutePath());
        assertTrue(picture.length() > 0);
    }
}
