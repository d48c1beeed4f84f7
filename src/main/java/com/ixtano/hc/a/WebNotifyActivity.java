/*
 * Shows a web announcement in a WebView sized the same way as the image announcement, with the
 * same can_close rule for the close button and Back. The page address is the announcement URL with
 * the common parameters, app_id and accesstoken appended as a query string, and it is kept in
 * mUrl. The WebViewClient keeps ordinary links inside the view and hands .apk paths to an external
 * ACTION_VIEW handler. It reloads mUrl when the page requests the refresh_window address, and on a
 * load failure it shows a bundled error page and stores the failed address in mUrl.
 */
package com.ixtano.hc.a;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SORequestParams;

import java.util.HashMap;
import java.util.Map;

public class WebNotifyActivity extends BaseActivity {
    private WebView mWvContent;
    private ImageButton mIbClose;

    private boolean mCanClose;

    /**
     * Address reloaded on a refresh request; it starts as the built announcement URL and is
     * replaced by the last failing URL after an error.
     */
    private String mUrl;
    private AnnouncementModel mAnnouncementModel;

    @Override
    public void initData(Bundle savedInstanceState) {
        mAnnouncementModel = getIntent().getExtras().getParcelable("announcement_model");
    }

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "hc_activity_notify_web"));
        mIbClose = findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_ib_close"));
        mWvContent = findViewById(SOCommonUtil.getRes4Id(this, "hc_notify_wv_content"));

        //设置宽度
        int width = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getWidth()));
        // An empty or non-numeric width or height throws NumberFormatException here.
        int height = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getHeight()));
        ViewGroup.LayoutParams layoutParams = mWvContent.getLayoutParams();
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);

        int closeButtonWidth, closeButtonHeight;
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measured with UNSPECIFIED specs so the button's natural size is available before layout.
        mIbClose.measure(measuredWidth, measuredHeight);
        closeButtonWidth = mIbClose.getMeasuredWidth();
        closeButtonHeight = mIbClose.getMeasuredHeight();

        // Oversize dimensions shrink to the window size minus twice the close button and 80 px,
        // e.g. height 2000 on a 1920 px window with a 60 px button gives 1920 - 120 - 80 = 1720;
        // sizes that fit are kept.
        layoutParams.width = (width > point.x) ? point.x - closeButtonWidth * 2 - 80 : width;
        layoutParams.height = (height > point.y) ? point.y - closeButtonHeight * 2 - 80 : height;

        // Empty or 1 allows closing; any other value hides the button and makes onBackPressed
        // ignore Back.
        mCanClose = TextUtils.isEmpty(mAnnouncementModel.getCan_close()) || "1".equals(mAnnouncementModel.getCan_close());
        if (mCanClose) {
            mIbClose.setVisibility(View.VISIBLE);
            mIbClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(HCConfigInfo.RESULTCODE_WEBNOTIFY);
                    finish();
                }
            });
        }

        // The common parameters go in first, so the app_id and accesstoken entries overwrite any
        // keys of the same name among them.
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(HCUtils.getCommonParams(this));
        map.put("app_id", HCUtils.getAppID());
        map.put("accesstoken", HCUtils.getAccesstoken());
        final SORequestParams params = new SORequestParams(mAnnouncementModel.getUrl(), map);
        // mUrl joins the request's URL and its parameter string with a literal ?, and both the
        // initial load and the refresh handler use it.
        mUrl = params.getUrl() + "?" + params.getParamsStr();

        WebSettings settings = mWvContent.getSettings();
        //webview设置优化
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Caching is off so each load fetches fresh content; JavaScript is enabled for the page,
        // while DOM storage and zoom controls stay off.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(false);
        settings.setBuiltInZoomControls(false);
        String ua = settings.getUserAgentString();
        // Appends a fixed tag to the existing user agent string sent with every request from this
        // view.
        settings.setUserAgentString(ua + "; KuaiGames-107");

        mWvContent.requestFocus();
        mWvContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Script on file URLs may read neither other origins nor other files.
        mWvContent.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWvContent.getSettings().setAllowFileAccessFromFileURLs(false);

        mWvContent.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String filename = uri.getPath();
                // An exact match on this custom address reloads mUrl, which after an error holds
                // the failed page.
                if (url.equals("kwsdk://refresh_window")) {
                    view.loadUrl(mUrl);
                } else if (filename != null && filename.endsWith(".apk")) {
                    // Paths ending in .apk are not loaded here but handed to whichever app handles
                    // ACTION_VIEW for the URL.
                    Intent intent = new Intent();
                    //指定intent的action为系统提供的action
                    intent.setAction(Intent.ACTION_VIEW);
                    // 指定intent的data为需要跳转的地址
                    intent.setData(Uri.parse(url));
                    //启动浏览器跳转
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView that every URL was handled here, including
                // those loaded back into this view with loadUrl.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The failing URL is saved before the error page loads, so a later refresh request
                // reloads the address that failed.
                mUrl = failingUrl;
                view.loadUrl("file:///android_asset/error.html");
            }
        });
        mWvContent.setWebChromeClient(new WebChromeClient());
        mWvContent.loadUrl(mUrl);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initExecute() {

    }

    @Override
    public void onBackPressed() {
        // Back is ignored when closing is not allowed.
        if (mCanClose) {
            super.onBackPressed();
        }
    }
}
