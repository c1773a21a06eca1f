/*
 * UI helpers that can be called from anywhere in the app. They show a snackbar with a custom
 * layout whose button posts a URL over EventBus, a single shared non-cancelable progress dialog,
 * and long toasts posted to the main thread. The progress dialog is static state:
 * showProgressDialog creates it on the first call and reuses it afterwards. dismissProgressDialog
 * dismisses it and drops the reference, so the next show builds a dialog for the new activity.
 */
package com.dortabex.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortabex.EventBus.bridge.BroadcastEvent;
import com.dortabex.R;
import com.dortabex.Util.activityManager.ActivityMgr;

import de.greenrobot.event.EventBus;

public class ViewUtil {

    /**
     * Bound to the main looper, so toast can be called from background threads.
     */
    public static Handler sHandler = new Handler(Looper.getMainLooper());
    private static AlertDialog progressDialog;

    public static void showSnackbar(View view, String message, String btnText, String url, String name) {


        // The snackbar is indefinite, so it stays until the cancel or action button dismisses it.
        // Its built-in text is left empty because the inflated layout carries the message.
        Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
        // Must run before the findViewById calls below, which look up views inside the added
        // layout.
        SnackbarAddView(snackbar, R.layout.snackbar_addview, 0);

        View snackbarview = snackbar.getView();
        snackbarview.setPadding(0, 0, 0, 0);
        snackbarview.findViewById(R.id.snackbar_cencel).setOnClickListener(view1 -> snackbar.dismiss());

        ((TextView) snackbarview.findViewById(R.id.snackbar_message)).setText(message);
        ((TextView) snackbarview.findViewById(R.id.snackbar_btn)).setText(btnText);

        snackbarview.findViewById(R.id.snackbar_btn).setOnClickListener(view1 -> {
            // Subscribers on the default EventBus receive the URL under the event name
            // "EVENT_Webview_Seturl", and the snackbar closes afterwards.
            EventBus.getDefault().post(new BroadcastEvent<String>("EVENT_Webview_Seturl", url));
            snackbar.dismiss();
        });

        snackbar.show();

    }

    public static void SnackbarAddView(Snackbar snackbar,
                                       int layoutId, int index) {

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        // The layout is inflated with no parent, so its layout params are supplied explicitly when
        // it is added.
        View layout = LayoutInflater.from(snackbarLayout.getContext()).inflate(layoutId, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        // Index 0 places the custom layout before the snackbar's built-in children.
        snackbarLayout.addView(layout, index, layoutParams);
    }

    /**
     * 显示progress
     */
    public static void showProgressDialog(Activity activity) {
        // The first activity passed becomes the owner. Later calls reuse that dialog and ignore
        // their activity argument until dismissProgressDialog clears it.
        if (progressDialog == null) {
            View loadingView = LayoutInflater.from(activity).inflate(R.layout.dialog_progress, null);
            progressDialog = new AlertDialog.Builder(activity, R.style.PorgressDialog).create();
            progressDialog.setOwnerActivity(activity);
            progressDialog.setView(loadingView, 0, 0, 0, 0);
            progressDialog.setCanceledOnTouchOutside(false);

            // Removes dimming of the content behind the dialog.
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Neither a touch outside nor the back key closes the dialog, so only
            // dismissProgressDialog hides it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public static void dismissProgressDialog() {
        try {
            if (null == progressDialog) {
                return;
            }
            Activity ownerActivity = progressDialog.getOwnerActivity();
            // Dismissed whether or not the owner is still running, since the reference is dropped.
            if (null == ownerActivity || ownerActivity.isFinishing()) {
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
            }
        } finally {
            // Runs even if dismiss throws, so after a failed dismissal the next showProgressDialog
            // still creates a new dialog.
            progressDialog = null;
        }
    }

    public static void toast(final String message) {
        // Shows a LENGTH_LONG toast, using the activity from ActivityMgr.getTagActivity() as its
        // context.
        sHandler.post(() -> Toast.makeText(ActivityMgr.getTagActivity(), message, Toast.LENGTH_LONG).show());
    }

}
