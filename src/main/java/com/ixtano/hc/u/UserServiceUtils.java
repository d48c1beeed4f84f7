/*
 * Underlines the customer-service text and makes its whole row open customer service on a tap.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The customer-service link in the account dialogs.
 */
public class UserServiceUtils {

    public static void setUserService(final Context context, RelativeLayout layout, TextView textView) {
        textView.getPaint().setUnderlineText(true);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HCUtils.customerService takes an Activity; with any other context the tap does
                // nothing.
                if (context instanceof Activity) {
                    HCUtils.customerService((Activity) context, null);
                }
            }
        });
    }
}
