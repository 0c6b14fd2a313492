/*
 * Cordova hands each call from the page to execute, which casts the hosting activity to
 * MainActivity and runs the matching method, passing callbackContext along to the actions that
 * answer the page. Only the seven listed action names return true, and any other returns false,
 * which Cordova treats as an unknown action.
 */
package com.elrirel.cxqfl;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The page's calls, registered in res/xml/config.xml as "SDKPlugin": each action runs the
 * MainActivity method of the same name, with args[0] where that method takes a JSONObject.
 */
public class SDKPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Throws ClassCastException if the plugin is hosted by any other activity.
        MainActivity activity = (MainActivity) cordova.getActivity();
        switch (action) {
            case "Logout":
                activity.Logout();
                return true;
            case "MemberCenter":
                activity.MemberCenter();
                return true;
            case "selectGameRole":
                // getJSONObject(0) throws JSONException on empty args or a non-object first
                // element, and that exception escapes execute.
                activity.selectGameRole(args.getJSONObject(0), callbackContext);
                return true;
            case "creatNewRole":
                activity.creatNewRole(args.getJSONObject(0), callbackContext);
                return true;
            case "checkServer":
                activity.checkServer(args.getJSONObject(0), callbackContext);
                return true;
            case "shareFaceBook":
                activity.shareFaceBook(callbackContext);
                return true;
            case "Pay":
                activity.Pay(args.getJSONObject(0), callbackContext);
                return true;
            default:
                return false;
        }
    }
}
