package com.elrirel.cxqfl;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 启动画面: covers the screen with one solid colour until dismissDialog() is called.
 */
public class SplashDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = new View(getActivity());
        view.setBackgroundColor(Color.rgb(0x8a, 0x2b, 0x1e));
        dialog.setContentView(view);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * May be called from any thread, such as MainActivity's Timer; the dismiss runs on the main
     * thread, and is allowed after the activity's state is saved.
     */
    public void dismissDialog() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        });
    }
}
