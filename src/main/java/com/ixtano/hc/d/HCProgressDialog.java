/*
 * A dialog in the HcDialog style whose whole content is one ProgressBar, with no buttons or text.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.ixtano.util.common.SOCommonUtil;

/**
 * 加载对话框
 */
public class HCProgressDialog extends Dialog {

    public HCProgressDialog(Context context) {
        super(context, SOCommonUtil.getRes4Sty(context, "HcDialog"));
        setContentView(new ProgressBar(context));
    }
}
