/*
 * Clips a BaseWebView to a rounded rectangle; the 8 dp radius is converted once, and the outline
 * follows the view's current size whenever it is asked for.
 */
package com.ixtano.hc.v;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.ixtano.util.device.SODensityUtil;

/**
 * BaseWebView with rounded corners
 */
public class RoundWebView extends BaseWebView {

    public RoundWebView(Context context) {
        super(context);
        final int radius = SODensityUtil.dip2px(context, 8);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline only shapes the shadow and the content stays square.
        setClipToOutline(true);
    }
}
