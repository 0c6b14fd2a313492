/*
 * Hosts a Cordova web game in portrait mode and drives the GDSDK around it. onCreate shows a
 * splash fragment and starts the SDK, and a successful start leads straight into login. The first
 * successful login builds a launch URL from the user's session, token and id plus the app version,
 * then loads it into the Cordova WebView; the splash is hidden three seconds later. The public
 * methods that take a CallbackContext store it, call the SDK and answer with a JSON succCode of
 * "0" or "-1". Logout resets the login state, reshows the splash, removes the WebView and logs in
 * again, so the next login reloads the game.
 */
package com.elrirel.cxqfl;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.share.GDShareFacebookContent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity implements View.OnClickListener {

    /**
     * Guards against loading the game twice: onLogin only builds the URL while this is false,
     * getUserInfo sets it, and Logout clears it so the next login loads again.
     */
    private boolean loginSucc = false;
    private FragmentTransaction ft;
    private FragmentManager fragmentManager;
    private SplashDialogFragment newFragment;
    private SplashDialogFragment mdf;
    private boolean showingPopUpWindow = true;
    private String mOpenUID = "";
    public static String LOG_TAG ="swzg";
    View contentview;
    PopupWindow popupWindow;
    /**
     * Set by a successful onLogin; MemberCenter and checkServer read its user id, so they need a
     * finished login first.
     */
    private User ghUser;
    /**
     * Holds the result of the last checkServer call, which may be null; MemberCenter reads its
     * server code from here.
     */
    private Server ghServer;
    /**
     * Each callback is kept in a field because the SDK listener answers later; a second request of
     * the same kind replaces the stored one, so only the latest caller receives the result.
     */
    public CallbackContext loginCallback,checkServerCallback,payCallback,shareFaceBookCallback;

    public static final String PLATFORM_GOOGLE = "Google";
    public static final String PLATFORM_HY = "GD";
    /**
     * Filled from R.string.gd_platform in onCreate and compared with the two constants above; it
     * selects the launch channel in getUserInfo and the payment path in Pay.
     */
    public static String platform ="";
    /**
     * Lets the anonymous SDK listeners and runnables pass the activity without writing
     * MainActivity.this.
     */
    public MainActivity activity = this;

    private Handler mHandler = new Handler() {};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, requesting it only if another orientation is set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Must run before any login completes, because getUserInfo and Pay branch on this value.
        platform = this.getString(R.string.gd_platform);

        // Hides the navigation bar so the game fills the screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The splash is shown before the SDK starts so that it covers the wait for start-up and
        // login.
        initSplashWindow();
        sdkInit();
    }

    //sdk初始化
    public void sdkInit() {
        // Chains start-up into login: onSuccess calls sdkLogin, and onExit closes the activity.
        GDSDK.gamedreamerStart(this, new GamedreamerStartListener() {
            @Override
            public void onSuccess() {

                showSplashDialog();

                //初始化成功后直接登录
                sdkLogin();
            }

            @Override
            public void onExit() {
                finish();
            }
        });
    }

    public void showSplashDialog(){

    }

    //sdk登录
    public void sdkLogin() {
        GDSDK.gamedreamerLogin(activity, new GamedreamerLoginListener() {
            @Override
            public void onLogin(User user, Server server) {

                // A login without a server is treated as a failure: a toast is shown and no state
                // changes, so a later onLogin can still succeed.
                if(server == null){
                    showToastTips("登陆失败");
                    return;
                }
                // Skips repeat login callbacks once the game is loaded; only the first success
                // after start-up or Logout stores the user and loads the page.
                if(!loginSucc){
                    showToastTips("登录成功");
                    ghUser = user;
                    getUserInfo(user);//调取接口获取信息跳转到首页
                }
            }
        });
    }

    public void showToastTips(String result) {
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(this, result, duration);
        toast.show();
    }

    //应该按照具体的游戏和用户信息相关的参数进行请求
    private void getUserInfo(User user) {
        // Builds the game URL from the logged-in user, loads it, and schedules the splash to
        // close, then marks the login done.
        Log.d(LOG_TAG,"userId: "+ user.getUserId());
        Log.d(LOG_TAG,"loginType"+ user.getLoginType());

        //获取 版本号
        String uId = user.getUserId();
        String access_token = user.getToken();
        String sessionid = user.getSessionId();
        PackageManager pm = getPackageManager();
        String versionName = "";
        int version = 0;
        try {
            // Reads the installed versionName for bundleVersion; if the lookup fails, versionName
            // stays "" and the parameter is sent empty.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String geturl = null;

        // Runs on the Timer's background thread, not the UI thread, when it dismisses the splash.
        TimerTask task = new TimerTask(){

            public void run() {
                hideSplashWindow();
            }
        };

        // Chooses the channel id: platform "GD" gives td_channelid=jingqi_cxqfl_android_hy, and
        // any other value, including "Google", gives jingqi_cxqfl_android; the other query
        // parameters are the same in both.
        if(platform.equals(PLATFORM_HY)){
            geturl = launchUrl + "?channel=jingqi&td_channelid=jingqi_cxqfl_android_hy&sessionid=" + sessionid + "&user_token="+access_token+"&uuid="+uId+"&bundleVersion="+ versionName;
        }else{
            geturl = launchUrl + "?channel=jingqi&td_channelid=jingqi_cxqfl_android&sessionid=" + sessionid + "&user_token="+access_token+"&uuid="+uId+"&bundleVersion="+ versionName;
        }
        // Loads the URL with the inherited Cordova launchUrl as its base.
        loadUrl(geturl);

        Timer timer = new Timer();
        // After a fixed 3000 ms the splash is dismissed, whether or not the page has finished
        // loading.
        timer.schedule(task, 3000);

        // Set only after the load is started, so onLogin ignores later login callbacks.
        loginSucc = true;
    }

    @Override
    public void onClick(View v) {

    }

    //增加弹框
    private void showPopupWindow() {
        // Does nothing until initPopwindow has created the window; showing it is delayed 500 ms on
        // the main Handler.
        if (popupWindow != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showingPopUpWindow = true;
                    popupWindow.showAtLocation(contentview, Gravity.BOTTOM, 0, 0);
                }
            }, 500);
        }
    }

    //隐藏弹框
    private void unShowPopupWindow() {
        // Clears the flag before dismissing so that it matches what is on screen.
        if (popupWindow != null) {
            showingPopUpWindow = false;
            popupWindow.dismiss();
        }
    }

    //初始化popwindow
    private void initPopwindow() {
        //显示popupWindow里的布局
        initPopContentView();

        //实例化一个popupWindow
        popupWindow = new PopupWindow(contentview, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        //使popupWindow里的按钮能够点击
        popupWindow.setFocusable(true);
        //使popupWindow外的区域不能点击
        popupWindow.setOutsideTouchable(false);
    }

    //启动画面
    private void initSplashWindow() {

        // Creates a new fragment on each call and keeps it in mdf, so hideSplashWindow closes the
        // most recent splash.
        mdf = new SplashDialogFragment();//启动画面加载

        ft = this.getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Shows the splash as a dialog under the tag "df" with a fade transition.
        mdf.show(ft, "df");
    }

    //启动画面弹窗隐藏
    private void hideSplashWindow() {
        if (mdf != null) {
            mdf.dismissDialog();
        }
    }

    //初始化弹框布局
    private void initPopContentView() {
        // Inflates the pop layout with no parent and measures it unconstrained, so its size is
        // known before the PopupWindow shows it.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentview = inflater.inflate(R.layout.pop, null);
        contentview.setFocusableInTouchMode(true);
        contentview.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Does not call super, so no activity or view state is written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {



    }

    public void Logout(){

        // Logs out of the SDK first, then resets the local state on the UI thread.
        GDSDK.gamedreamerLogout(activity);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToastTips("登出中...");

                loginSucc = false;
                mOpenUID = "";

                // Reshows the splash before the WebView is removed 500 ms later, so the screen
                // stays covered while the old page is torn down.
                initSplashWindow();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeWebView();
                    }
                }, 500);

                // Starts a fresh login; because loginSucc is now false, that login's onLogin loads
                // the game into a new WebView.
                sdkLogin();
            }
        });
    }

    /**
     * Takes the game page's WebView off the screen and destroys it; the next loadUrl builds a
     * fresh one.
     */
    public void removeWebView() {
        // Does nothing when no WebView exists, so a second call is harmless; the view is detached
        // from its parent before handleDestroy.
        if (appView != null) {
            View webView = appView.getView();
            ((ViewGroup) webView.getParent()).removeView(webView);
            appView.handleDestroy();
            appView = null;
        }
    }

    public void MemberCenter(){
        // Needs ghUser from login and ghServer from checkServer; a logout chosen inside the member
        // center runs the full Logout sequence.
        HashMap<String,String> params = new HashMap<>();
        params.put("userId",ghUser.getUserId());
        params.put("serverCode",ghServer.getServercode());
        GDSDK.gamedreamerMemberCenter(activity, params, new GamedreamerMemberListener() {
            @Override
            public void onLogout() {
                Logout();
            }
        });
    }

    //上报数据选择游戏角色
    public void selectGameRole(JSONObject gameRoleInfo, CallbackContext callbackContext){
        // Reads the keys "RoleName", "roleId" and "rolelevel" exactly as spelled; if one is
        // missing, the exception stops the reads and that key and the ones after it stay "".
        String roleName = "";
        String roleId = "";
        String roleLevel = "";
        try {
            roleName = gameRoleInfo.get("RoleName").toString();
            roleId = gameRoleInfo.get("roleId").toString();
            roleLevel = gameRoleInfo.get("rolelevel").toString();
        } catch (JSONException e) {

            e.printStackTrace();
        }

        //参数为roleId，roleName, 角色等级
        GDSDK.gamedreamerSaveRoleName(activity,roleId,roleName,roleLevel);
    }

    //上报创建角色
    public void creatNewRole(JSONObject gameRoleInfo, CallbackContext callbackContext){
        // Unlike selectGameRole, this one reads "roleName" in lower camel case; missing keys leave
        // empty strings.
        String roleName = "";
        String roleId = "";
        try {
            roleName = gameRoleInfo.get("roleName").toString();
            roleId = gameRoleInfo.get("roleId").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //hy 参数为roleId,roleName
        GDSDK.gamedreamerNewRoleName(activity,roleId,roleName);
    }

    //区服接口
    public void checkServer(JSONObject serverInfo, CallbackContext callbackContext){
        // Stores the callback, sends the user id and the given serverId as serverCode, and answers
        // once the SDK reports a server.
        checkServerCallback = callbackContext;
        String sId = "";
        try {
            sId = serverInfo.get("serverId").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("userId",ghUser.getUserId());
        //serverCode
        params.put("serverCode",sId);
        Log.d(LOG_TAG,"serverId: " + sId);
        GDSDK.gamedreamerCheckServer(this, params, new GamedreamerCheckServerListener() {
            @Override
            public void onCheckServer(Server server) {
                // The server is stored even when it is null; the answer is posted to the UI
                // thread, e.g. null gives {"succCode":"-1"} and any server gives {"succCode":"0"}.
                ghServer = server;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = new JSONObject();
                        try {
                            if(ghServer==null){
                                data.put("succCode", "-1");
                            }else{
                                data.put("succCode", "0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        checkServerCallback.success(data);
                    }
                });
            }
        });
    }

    //fackbook分享
    public void shareFaceBook( CallbackContext callbackContext){
        shareFaceBookCallback = callbackContext;

        // Only the link URL is set; title, description and image are left null.
        GDShareFacebookContent content = new GDShareFacebookContent();
        content.setTitle(null);
        content.setDescription(null);
        content.setImageURL(null);
        content.setLinkUrl("https://adv.game.example/adv.jsp?gamecode=CXQFL&partnerName=share&advcode=CXQFL_AzpE_164");

        GDSDK.gamedreamerFacebookShare(this, content, new GamedreamerFacebookShareListener() {
            @Override
            public void onFacebookShare(int shareResult) {

                // A result of 1 answers {"succCode":"0"}; any other value, such as a cancel,
                // answers {"succCode":"-1"}. Both are sent through success() on the UI thread.
                if(shareResult == 1){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject data = new JSONObject();
                            try {
                                data.put("succCode", "0");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            shareFaceBookCallback.success(data);
                        }
                    });

                }else{
                    //cancel
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject data = new JSONObject();
                            try {
                                data.put("succCode", "-1");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            shareFaceBookCallback.success(data);
                        }
                    });
                }
            }
        });
    }

    //支付接口
    public void Pay(JSONObject payInfo, CallbackContext callbackContext){
        // Stores the callback and reads productId and roleLevel, which fall back to "" if missing.
        payCallback = callbackContext;
        String productId = "";
        String roleLevel = "";
        try {
            productId = payInfo.get("productId").toString();
            roleLevel = payInfo.get("roleLevel").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(LOG_TAG,"productId = " + productId);
        HashMap<String,String> params = new HashMap<>();
        // Platform "Google" sends the product as proItemid through single pay; "GD" sends only the
        // role level; for any other value the SDK is not called and payCallback is never answered.
        if(platform.equals(PLATFORM_GOOGLE)) {
            //google的包调用方式
            params.put("proItemid",productId);
            GDSDK.gamedreamerSinglePay(activity,params,new GamedreamerPayListener(){
                @Override
                public void onPayResult(boolean isSuccess, int payCode){

                    JSONObject data = new JSONObject();
                    if(isSuccess) {
                        try {
                            data.put("succCode", "0");
                            data.put("err","支付成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            data.put("succCode", "-1");
                            data.put("err","支付失败");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Both outcomes go through success(), so the caller must check succCode: "0"
                    // with "支付成功" or "-1" with "支付失败".
                    payCallback.success(data);
                }
            });

        }else if(platform.equals(PLATFORM_HY)){

            //hy的包调用方式
            params.put("level",roleLevel);

            GDSDK.gamedreamerPay(this, params, new GamedreamerPayListener() {
                @Override
                public void onPayResult(boolean isSuccess, int payCode) {
                    JSONObject data = new JSONObject();
                    if(isSuccess) {
                        try {
                            data.put("succCode", "0");
                            data.put("err","支付成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            data.put("succCode", "-1");
                            data.put("err","支付失败");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    payCallback.success(data);
                }
            });
        }
    }

    public void queryUserInfo() {

    }




    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle method forwards its event to the SDK after the framework call.
        GDSDK.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GDSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GDSDK.onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GDSDK.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GDSDK.onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is tracked here, so that its release calls onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.startTracking();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //退出
    @Override
    public void onBackPressed() {
        // The SDK is asked first; when it returns true it has handled back and the activity stays
        // open.
        if (GDSDK.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

}
