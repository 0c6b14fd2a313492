// Stand-in for the GD SDK, a sign-in, billing and share service that no registry serves. It
// signs in no one and charges nothing: it records each call the app makes in calls, and answers
// from what a test or the start example put into it.
package com.gd.sdk;

import android.app.Activity;

import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.share.GDShareFacebookContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GDSDK {

    /** Each call the app made, in order: the method's name followed by its arguments. */
    public static final List<String> calls = new ArrayList<String>();

    /** The signed-in account gamedreamerLogin answers with; with no server the login fails. */
    public static User user;
    public static Server server;

    /** Set only by a test's own call: payments go through only then. */
    public static boolean paid = false;

    /** What gamedreamerFacebookShare answers: 1 is shared, anything else is not. */
    public static int shareResult = 0;

    /** The latest listeners, so that a test can act as the user of the login or member centre. */
    public static GamedreamerLoginListener loginListener;
    public static GamedreamerMemberListener memberListener;

    private static void record(String method, Object... args) {
        calls.add(method + Arrays.asList(args));
    }

    private static Map<String, String> sorted(Map<String, String> params) {
        return new TreeMap<String, String>(params);
    }

    public static void gamedreamerStart(Activity activity, GamedreamerStartListener listener) {
        record("gamedreamerStart");
        listener.onSuccess();
    }

    public static void gamedreamerLogin(Activity activity, GamedreamerLoginListener listener) {
        record("gamedreamerLogin");
        loginListener = listener;
        listener.onLogin(user, server);
    }

    public static void gamedreamerLogout(Activity activity) {
        record("gamedreamerLogout");
    }

    public static void gamedreamerMemberCenter(Activity activity, Map<String, String> params, GamedreamerMemberListener listener) {
        record("gamedreamerMemberCenter", sorted(params));
        memberListener = listener;
    }

    public static void gamedreamerSaveRoleName(Activity activity, String roleId, String roleName, String roleLevel) {
        record("gamedreamerSaveRoleName", roleId, roleName, roleLevel);
    }

    public static void gamedreamerNewRoleName(Activity activity, String roleId, String roleName) {
        record("gamedreamerNewRoleName", roleId, roleName);
    }

    public static void gamedreamerCheckServer(Activity activity, Map<String, String> params, GamedreamerCheckServerListener listener) {
        record("gamedreamerCheckServer", sorted(params));
        String code = params.get("serverCode");
        listener.onCheckServer(code == null || code.isEmpty() ? null : new Server(code));
    }

    public static void gamedreamerFacebookShare(Activity activity, GDShareFacebookContent content, GamedreamerFacebookShareListener listener) {
        record("gamedreamerFacebookShare", content);
        listener.onFacebookShare(shareResult);
    }

    public static void gamedreamerSinglePay(Activity activity, Map<String, String> params, GamedreamerPayListener listener) {
        record("gamedreamerSinglePay", sorted(params));
        listener.onPayResult(paid, paid ? 0 : -1);
    }

    public static void gamedreamerPay(Activity activity, Map<String, String> params, GamedreamerPayListener listener) {
        record("gamedreamerPay", sorted(params));
        listener.onPayResult(paid, paid ? 0 : -1);
    }

    public static void onStart(Activity activity) {
        record("onStart");
    }

    public static void onResume(Activity activity) {
        record("onResume");
    }

    public static void onPause(Activity activity) {
        record("onPause");
    }

    public static void onStop(Activity activity) {
        record("onStop");
    }

    public static void onDestroy(Activity activity) {
        record("onDestroy");
    }

    public static boolean onBackPressed() {
        record("onBackPressed");
        return false;
    }
}
