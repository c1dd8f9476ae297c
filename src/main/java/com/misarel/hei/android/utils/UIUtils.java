package com.misarel.hei.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One loading dialog (a ProgressBar, no title, not cancelable) shared by the SDK, made anew for
 * each activity that shows it.
 */
public class UIUtils {
    private static Dialog loadingDialog;

    public static void showLoadingDialog(Activity activity) {
        if (loadingDialog == null || loadingDialog.getOwnerActivity() != activity) {
            loadingDialog = new Dialog(activity);
            loadingDialog.setOwnerActivity(activity);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(new ProgressBar(activity));
        }
        loadingDialog.show();
    }

    public static void hideLoadingDialog(Activity activity) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
