/*
 * Stand-in for the AppRate library, which no package registry serves: only the calls the app
 * makes. init() shows the caller's dialog; its positive button opens the app's store page.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class AppRate {

    private final Activity mActivity;
    private AlertDialog.Builder mBuilder;

    public AppRate(Activity activity) {
        mActivity = activity;
    }

    public AppRate setCustomDialog(AlertDialog.Builder builder) {
        mBuilder = builder;
        return this;
    }

    public void init() {
        final AlertDialog dialog = mBuilder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + mActivity.getPackageName())));
                dialog.dismiss();
            }
        });
    }
}
