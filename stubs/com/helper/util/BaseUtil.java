// Stand-in for the maker's helper library: toasts, the no-data/progress/retry view, a progress dialog and opening links.
package com.helper.util;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.helper.callback.NetworkListener;

public class BaseUtil {

    private static ProgressDialog progressDialog;

    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastCentre(Context context, String message) {
        if (context != null) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /** Shows or hides the no-data view; shown, it holds the "No Data" text and no progress. */
    public static void showNoData(View view, int visibility) {
        if (view != null) {
            showState(view, false, "No Data");
            view.setVisibility(visibility);
        }
    }

    /** Shows the no-data view with only its progress bar. */
    public static void showNoDataProgress(View view) {
        if (view != null) {
            showState(view, true, null);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the no-data view as a retry prompt: a tap shows progress and calls retry. */
    public static void showNoDataRetry(View view, NetworkListener.Retry retry) {
        if (view != null) {
            showState(view, false, "No internet connection. Tap to retry.");
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(v -> {
                showNoDataProgress(view);
                if (retry != null) {
                    retry.onRetry();
                }
            });
        }
    }

    private static void showState(View view, boolean progress, String message) {
        view.setOnClickListener(null);
        view.setClickable(false);
        TextView text = findText(view);
        if (text != null) {
            if (message != null) {
                text.setText(message);
            }
            text.setVisibility(progress ? View.GONE : View.VISIBLE);
        }
        setProgressVisible(view, progress);
    }

    private static TextView findText(View view) {
        if (view instanceof TextView && !(view instanceof Button)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private static void setProgressVisible(View view, boolean visible) {
        if (view instanceof ProgressBar) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setProgressVisible(group.getChildAt(i), visible);
            }
        }
    }

    public static void showDialog(Context context, String message, boolean cancelable) {
        hideDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void hideDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            // The dialog's screen is already gone.
            Logger.e("BaseUtil", e.toString());
        }
        progressDialog = null;
    }

    /** Opens the link in Chrome when it is installed, otherwise in any app that can show it. */
    public static void openLinkInBrowserChrome(Context context, String link) {
        if (context == null || link == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage("com.android.chrome");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, "No app found to open the link.");
        }
    }
}
