package com.elrirel.cxqfl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches MainActivity as the launcher would, with an account signed in to the GDSDK
 * stand-in. Run by the README's start command; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        GDSDK.user = new User("10001", "token-abc", "session-xyz", "guest");
        GDSDK.server = new Server("S1");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(3200);
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = activity.findViewById(100);
        System.out.println("game page: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("toasts shown: " + ShadowToast.shownToastCount() + ", latest: " + ShadowToast.getTextOfLatestToast());
        System.out.println("splash up: " + (activity.getFragmentManager().findFragmentByTag("df") != null));
        System.out.println("SDK calls: " + GDSDK.calls);
    }
}
