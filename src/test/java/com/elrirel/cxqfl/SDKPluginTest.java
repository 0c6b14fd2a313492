/*
 * Each test starts MainActivity signed in, then calls SDKPlugin through the plugin manager of the
 * page's WebView, as the page would. A CallbackContext subclass collects the answers in results,
 * and the GDSDK static fields pick what the SDK answers. lastCall reads the newest call that GDSDK
 * recorded, and answer wraps execute for actions that must reply exactly once.
 */
package com.elrirel.cxqfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The page's calls, made through the plugin that config.xml registers, after the app has started
 * and logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKPluginTest {

    private final User user = new User("u1", "tok1", "sess1", "email");
    private MainActivity activity;
    /**
     * Shared by execute and answer; answer clears it before each call.
     */
    private final List<PluginResult> results = new ArrayList<PluginResult>();

    /**
     * Resets the GDSDK fields these tests change, since those fields are static and persist
     * between tests.
     */
    @Before
    public void startAndLogIn() {
        GDSDK.calls.clear();
        GDSDK.user = user;
        GDSDK.server = new Server("s1");
        GDSDK.paid = false;
        GDSDK.shareResult = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean execute(String action, JSONObject arg) throws JSONException {
        SystemWebView webView = activity.findViewById(100);
        // Overriding sendPluginResult keeps both success and error results in results instead of
        // sending them to the page.
        CallbackContext callbackContext = new CallbackContext("page", webView.getCordovaWebView()) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        };
        // A null arg gives empty args, which is how the actions that read no argument are sent.
        JSONArray args = arg == null ? new JSONArray() : new JSONArray().put(arg);
        boolean known = webView.getCordovaWebView().getPluginManager().getPlugin("SDKPlugin").execute(action, args, callbackContext);
        // Runs any work the action posted to the main looper before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
        return known;
    }

    private JSONObject answer(String action, JSONObject arg) throws JSONException {
        results.clear();
        assertTrue(execute(action, arg));
        // Exactly one result is required, and its message is then parsed as the JSON object the
        // page would get.
        assertEquals(1, results.size());
        return new JSONObject(results.get(0).getMessage());
    }

    private static String lastCall() {
        // Throws IndexOutOfBoundsException when nothing was recorded.
        return GDSDK.calls.get(GDSDK.calls.size() - 1);
    }

    @Test
    public void logoutRemovesThePageAndTheNextLoginLoadsAFreshOne() throws JSONException {
        View oldWebView = activity.findViewById(100);
        // Signed out: the user signs in again only after the page has gone.
        GDSDK.server = null;
        assertTrue(execute("Logout", null));

        assertTrue(GDSDK.calls.contains("gamedreamerLogout[]"));
        assertTrue(ShadowToast.showedToast("登出中..."));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("df"));
        // Advancing the main looper clock 500 ms lets the delayed page removal run; after it the
        // old WebView has no parent and id 100 is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(oldWebView.getParent());
        assertNull(activity.findViewById(100));

        // The next login builds a new WebView rather than reusing the removed one.
        GDSDK.loginListener.onLogin(user, new Server("s1"));
        SystemWebView webView = activity.findViewById(100);
        assertNotSame(oldWebView, webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("&sessionid=sess1&user_token=tok1&uuid=u1&"));
    }

    @Test
    public void memberCenterGetsTheUserAndServerAndItsLogoutLogsOut() throws JSONException {
        // checkServer runs first so that the member centre gets serverCode s7 alongside userId u1.
        answer("checkServer", new JSONObject().put("serverId", "s7"));
        assertTrue(execute("MemberCenter", null));
        // GDSDK records these params through a TreeMap, so their order is fixed.
        assertEquals("gamedreamerMemberCenter[{serverCode=s7, userId=u1}]", lastCall());

        GDSDK.memberListener.onLogout();
        assertTrue(GDSDK.calls.contains("gamedreamerLogout[]"));
        assertTrue(ShadowToast.showedToast("登出中..."));
    }

    @Test
    public void selectGameRoleReportsIdNameAndLevel() throws JSONException {
        // This action reads RoleName and rolelevel, and the int 3 is passed on as the string 3.
        assertTrue(execute("selectGameRole", new JSONObject().put("RoleName", "Bob").put("roleId", "r1").put("rolelevel", 3)));
        assertEquals("gamedreamerSaveRoleName[r1, Bob, 3]", lastCall());
    }

    @Test
    public void creatNewRoleReportsIdAndName() throws JSONException {
        // Unlike selectGameRole, this action reads roleName in lower case.
        assertTrue(execute("creatNewRole", new JSONObject().put("roleName", "Amy").put("roleId", "r2")));
        assertEquals("gamedreamerNewRoleName[r2, Amy]", lastCall());
    }

    @Test
    public void checkServerAnswersZeroForAServerAndMinusOneWithout() throws JSONException {
        assertEquals("0", answer("checkServer", new JSONObject().put("serverId", "s7")).getString("succCode"));
        assertEquals("gamedreamerCheckServer[{serverCode=s7, userId=u1}]", lastCall());

        // No serverId gives no serverCode, so GDSDK answers a null server and the page gets -1.
        assertEquals("-1", answer("checkServer", new JSONObject()).getString("succCode"));
    }

    @Test
    public void shareAnswersZeroOnlyWhenShared() throws JSONException {
        // GDSDK counts only a result of 1 as shared.
        GDSDK.shareResult = 1;
        assertEquals("0", answer("shareFaceBook", null).getString("succCode"));
        assertTrue(lastCall().contains("linkUrl=https://adv.game.example/adv.jsp?gamecode=CXQFL"));

        GDSDK.shareResult = 0;
        assertEquals("-1", answer("shareFaceBook", null).getString("succCode"));
    }

    @Test
    public void payGoesToThePlatformsPayAndAnswersItsResult() throws JSONException {
        JSONObject order = new JSONObject().put("productId", "p1").put("roleLevel", "12");
        JSONObject unpaid = answer("Pay", order);
        // On the default platform only roleLevel is passed on, as level.
        assertEquals("gamedreamerPay[{level=12}]", lastCall());
        assertEquals("-1", unpaid.getString("succCode"));
        // err carries a message on success as well as on failure.
        assertEquals("支付失败", unpaid.getString("err"));

        GDSDK.paid = true;
        JSONObject paid = answer("Pay", order);
        assertEquals("0", paid.getString("succCode"));
        assertEquals("支付成功", paid.getString("err"));

        MainActivity.platform = MainActivity.PLATFORM_GOOGLE;
        answer("Pay", order);
        // On the Google platform only productId is passed on, as proItemid, to
        // gamedreamerSinglePay.
        assertEquals("gamedreamerSinglePay[{proItemid=p1}]", lastCall());
    }

    @Test
    public void anUnknownActionIsRefused() throws JSONException {
        // An unknown action is refused with false rather than thrown.
        assertFalse(execute("deleteAccount", null));
    }
}
