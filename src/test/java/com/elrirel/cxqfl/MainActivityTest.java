/*
 * Robolectric tests that start MainActivity in full and check its login, page load, splash and
 * lifecycle against the GDSDK static fields. signIn sets the user and server that gamedreamerLogin
 * answers with, and GDSDK.calls records each SDK call so that a test can check their order.
 */
package com.elrirel.cxqfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void signIn() {
        // calls is static and outlives each test, so clearing it keeps earlier tests' calls out of
        // the order checked below.
        GDSDK.calls.clear();
        GDSDK.user = new User("u1", "tok1", "sess1", "email");
        GDSDK.server = new Server("s1");
    }

    @Test
    public void startLogsInAndLoadsTheGamePageBehindTheSplash() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        WebView webView = activity.findViewById(100);
        // Built from User u1/tok1/sess1 as sessionid=sess1, user_token=tok1 and uuid=u1, with the
        // _hy channel id under the default platform.
        assertEquals("https://localhost/index.html?channel=jingqi&td_channelid=jingqi_cxqfl_android_hy"
                + "&sessionid=sess1&user_token=tok1&uuid=u1&bundleVersion=1.0.0", shadowOf(webView).getLastLoadedUrl());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("df"));

        // A real wait: the splash is dismissed from a timer off the main looper, and idle then
        // runs the dismiss that the timer posted.
        Thread.sleep(3200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("df"));
    }

    @Test
    public void failedLoginLoadsNothingAndALaterLoginStillLoadsThePage() {
        // With no server, the login answers as failed and no WebView with id 100 is made.
        GDSDK.server = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(100));

        // Any platform other than "GD" takes the plain channel id.
        MainActivity.platform = MainActivity.PLATFORM_GOOGLE;
        // gamedreamerLogin kept this listener, so calling it acts as a later successful login.
        GDSDK.loginListener.onLogin(new User("u2", "tok2", "sess2", "email"), new Server("s1"));
        WebView webView = activity.findViewById(100);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("?channel=jingqi&td_channelid=jingqi_cxqfl_android&sessionid=sess2&"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleAndBackReachTheSdk() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Reaches GDSDK.onBackPressed, after which the activity is finishing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // Start comes before login, and each lifecycle step is forwarded once, in order.
        assertEquals(Arrays.asList("gamedreamerStart[]", "gamedreamerLogin[]", "onStart[]", "onResume[]",
                "onBackPressed[]", "onPause[]", "onStop[]", "onDestroy[]"), GDSDK.calls);
    }
}
