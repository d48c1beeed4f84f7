/*
 * Shows an image announcement in a box sized from the announcement's width and height, downloads
 * the picture on a worker thread and posts it to the image view on the UI thread. The model comes
 * from the announcement_model intent extra in initData, which must run before initView reads it.
 * The can_close field, kept in mCanClose, decides both whether the close button appears and
 * whether Back works. A non-empty url makes a tap on the image hand that address to whichever app
 * handles ACTION_VIEW.
 */
package com.ixtano.hc.a;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.u.PicUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 消息类公告界面
 */
public class ImageNotifyActivity extends BaseActivity {

    private ImageButton mIbClose;
    private ImageView mIvContent;
    private boolean mCanClose;
    private AnnouncementModel mAnnouncementModel;

    @Override
    public void initData(Bundle savedInstanceState) {
        // getExtras() is assumed non-null, so a launch without extras throws here; a missing key
        // leaves mAnnouncementModel null for initView.
        mAnnouncementModel = getIntent().getExtras().getParcelable("announcement_model");
    }

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "hc_activity_notify_image"));
        mIbClose = findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_ib_close"));
        mIvContent = findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_iv_content"));

        //设置宽度
        int width = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getWidth()));
        // Both sizes go through Integer.parseInt, so an empty or non-numeric width or height
        // throws NumberFormatException before anything is shown.
        int height = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getHeight()));
        ViewGroup.LayoutParams layoutParams = mIvContent.getLayoutParams();
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);

        int closeButtonWidth, closeButtonHeight;
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // The close button is measured with UNSPECIFIED specs before layout, so its natural size
        // is known here and can be reserved on both sides of the content.
        mIbClose.measure(measuredWidth, measuredHeight);
        closeButtonWidth = mIbClose.getMeasuredWidth();
        closeButtonHeight = mIbClose.getMeasuredHeight();

        // A size that fits the window is kept; an oversize one becomes the window size minus two
        // close-button widths and 80 px, e.g. width 1200 on a 1080 px window with a 60 px button
        // gives 1080 - 120 - 80 = 880.
        layoutParams.width = (width > point.x) ? point.x - closeButtonWidth * 2 - 80 : width;
        layoutParams.height = (height > point.y) ? point.y - closeButtonHeight * 2 - 80 : height;
        // FIT_XY stretches the bitmap to exactly the box computed above, ignoring its aspect
        // ratio.
        mIvContent.setScaleType(ImageView.ScaleType.FIT_XY);

        // A missing or empty can_close counts as closable; otherwise only the exact string 1
        // allows closing, so any other value hides the button and blocks Back.
        mCanClose = TextUtils.isEmpty(mAnnouncementModel.getCan_close()) || "1".equals(mAnnouncementModel.getCan_close());
        if (mCanClose) {
            mIbClose.setVisibility(View.VISIBLE);
            mIbClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(HCConfigInfo.RESULTCODE_IMAGENOTIFY);
                    finish();
                }
            });
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The network fetch runs on this worker thread, and the result goes through
                // runOnUiThread because views may only be touched on the UI thread.
                final Bitmap bitmap = PicUtils.getInstance().getHttpBitmap(mAnnouncementModel.getImage());
                ImageNotifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIvContent.setImageBitmap(bitmap);
                    }
                });
            }
        };

        new Thread(runnable).start();

        if (!TextUtils.isEmpty(mAnnouncementModel.getUrl())) {
            mIvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    //指定intent的action为系统提供的action
                    intent.setAction(Intent.ACTION_VIEW);
                    // 指定intent的data为需要跳转的地址
                    intent.setData(Uri.parse(mAnnouncementModel.getUrl()));
                    //启动浏览器跳转
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initExecute() {

    }

    @Override
    public void onBackPressed() {
        // When closing is not allowed, Back is ignored, so the user cannot dismiss the
        // announcement this way.
        if (mCanClose) {
            super.onBackPressed();
        }
    }
}
