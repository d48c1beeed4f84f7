package com.ixtano.hc.a;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.KeyBoardListener;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.HashMap;

public class BrowserActivity extends BaseActivity {
    private WebView mHcWv_browser;
    private int mHcWvId_browser;
    private KeyBoardListener mKeyBoardListener;

    /**
     * URL that gets reloaded. It gains the signed query in initView, and onReceivedError
     * overwrites it with the page that failed.
     */
    private String mUrl;
    /**
     * Caller-supplied query parameters; the signature reads amount and timestamp from this map.
     */
    private HashMap<String, String> paramsMap;

    // SSL 证书验证失败 提示框
    private AlertDialog.Builder mSSLHintBuilder;
    // SSL 证书验证失败 提示框
    private AlertDialog mSSLHintDialog;
    // SSL 证书验证失败 当前的请求
    private SslErrorHandler mSslErrorHandler;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The launching intent must carry extras with a url string; getExtras() is dereferenced
        // directly.
        mUrl = intent.getExtras().getString("url");

        paramsMap = (HashMap<String, String>) intent.getSerializableExtra("paramsMap");
        // Falls back to an empty map so initView can add app_id, accesstoken and sign without null
        // checks.
        if (paramsMap == null) paramsMap = new HashMap<>();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "hc_browser"));
        mHcWvId_browser = SOCommonUtil.getRes4Id(this, "wv_browser");
        mHcWv_browser = findViewById(mHcWvId_browser);

        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());

        // The signature input is a fixed, alphabetically ordered key string, independent of the
        // map's iteration order. For example, accesstoken T, amount 6, app_id A and timestamp 100
        // give the Md5 of accesstoken=T&amount=6&app_id=A&timestamp=100. A missing amount or
        // timestamp is concatenated as the text null.
        String sign = SOStringUtil.Md5("accesstoken=" + HCUtils.getAccesstoken() + "&amount=" + paramsMap.get("amount") + "&app_id=" + HCUtils.getAppID() + "&timestamp=" + paramsMap.get("timestamp"));
        paramsMap.put("sign", sign );

        SORequestParams requestParams = new SORequestParams(mUrl, paramsMap);

        mUrl += (mUrl.contains("?") ? "&" : "?")  + requestParams.getParamsStr();

        mHcWv_browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  //设置 缓存模式
        // 开启 JavaScript
        mHcWv_browser.getSettings().setJavaScriptEnabled(true);

        mHcWv_browser.getSettings().setDomStorageEnabled(true);
        mHcWv_browser.getSettings().setBuiltInZoomControls(false);

        // 在 User-Agent 末尾追加标识
        String ua = mHcWv_browser.getSettings().getUserAgentString() + "; SampleGames-107";
        mHcWv_browser.getSettings().setUserAgentString(ua);

        //  支持 JavaScript 的窗口操作
        mHcWv_browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置布局样式
        mHcWv_browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //抓取焦点
        mHcWv_browser.requestFocus();
        //滚动条覆盖在内容外侧
        mHcWv_browser.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // File URLs may not read other file URLs or other origins.
        mHcWv_browser.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mHcWv_browser.getSettings().setAllowFileAccessFromFileURLs(false);

        // Both the string-based and the request-based overloads route through interceptUrlRule.
        // When it returns false, the default handling lets the WebView load the page itself.
        mHcWv_browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (interceptUrlRule(view, url)) return true;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                if (interceptUrlRule(view, url)) return true;
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Remembers the page that was showing before the bundled error page replaces it,
                // so refresh_window or an empty navigation retries that page rather than the error
                // asset.
                mUrl = view.getUrl();
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A progress indicator is shown on every page start and cleared on finish;
                // onDestroy also clears it in case a load is still running.
                HCUtils.showProgress(BrowserActivity.this, true, 0L);
            }
            // 网页加载结束时的方法
            @Override
            public void onPageFinished(WebView view, String url) {
                HCUtils.cancelProgress();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                showSSlErrorDialog(handler);
            }

        });
        // The URL is loaded only after the client is set, so redirects from the first page are
        // already intercepted.
        mHcWv_browser.loadUrl(mUrl);


        // The keyboard listener is bound to this activity and the WebView; its callbacks do
        // nothing here. init() starts it, and onDestroy releases its context.
        mKeyBoardListener = KeyBoardListener.getInstance(this, mHcWv_browser, new KeyBoardListener.OnChangeHeightListener() {
            @Override
            public void onShow(int offsetY) {

            }

            @Override
            public void onHidden() {

            }
        });
        mKeyBoardListener.init();
    }

    /**
     * 检测 SSL 证书是否验证通过
     * 证书验证失败提示框
     * @param handler
     */
    private void showSSlErrorDialog(SslErrorHandler handler){
        // Kept in a field because the button listeners are built once with the builder and must
        // act on whichever SSL error arrived last.
        mSslErrorHandler = handler;
        if (mSSLHintBuilder == null) {
            mSSLHintBuilder = new AlertDialog.Builder(this);
            mSSLHintBuilder.setMessage(SOCommonUtil.getRes4Str(this, "hc_notification_error_ssl_cert_invalid"));
            // Both buttons cancel the pending request, so a page with an invalid certificate is
            // never loaded in this activity.
            mSSLHintBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSslErrorHandler.cancel();
                }
            });
            mSSLHintBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSslErrorHandler.cancel();
                }
            });
        }
        // The dialog is created on the first error and reused for every later one.
        if (mSSLHintDialog == null)
            mSSLHintDialog = mSSLHintBuilder.create();

        if (mSSLHintDialog != null)
            mSSLHintDialog.show();

    }

    @Override
    public void initExecute() {

    }

    @Override
    public void initListener() {

    }


    /**
     * 拦截 Url 规则
     * @param view
     * @param url
     * @return  是否需要拦截
     */
    private boolean interceptUrlRule(WebView view, String url){
        // An empty target reloads mUrl and consumes the navigation.
        if (TextUtils.isEmpty(url)) {
            view.loadUrl(mUrl);
            return true;
        }
        Uri uri = Uri.parse(url);
        // Any URL starting with http, which includes https, stays in the WebView unless it ends in
        // .apk. APK links are handed to the system through ACTION_VIEW.
        if (url.startsWith("http") || url.startsWith("https")) {
            if (url.endsWith(".apk")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return false;
        } else {
            // 跳转协议为 kwsdk://
            if (uri.getScheme().equals("kwsdk")) {
                if (uri.getHost().equals("close_window")) {
                    // 关闭页面
                    finish();
                } else if (uri.getHost().equals("switch_account")) {
                    // 切换账号
                    HCUtils.getHCCallback().switchAccount();
                    HCUtils.setUserModel(null);
                    finish();
                } else if (uri.getHost().equals("refresh_window")) {
                    // 刷新页面
                    view.loadUrl(mUrl);
                } else if (uri.getHost().equals("jump_url")) {
                    // 跳转网页
                    String jumpUrl = uri.getQueryParameter("url");
                    // jump_url opens its url query parameter in an outside app; an empty parameter
                    // is ignored.
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(jumpUrl));
                        startActivity(intent);
                    }
                }
                return true;
            } else {
                // Other schemes are parsed as intents. Adding BROWSABLE and clearing component and
                // selector means only an activity that declares itself browsable for that data can
                // start, never an explicit target named in the link. A request code of -1 asks for
                // no result.
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivityIfNeeded(intent, -1);
                }catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // When no app handles the link, alipay and weixin prefixes show an install
                    // prompt; other schemes, and any parse failure, pass silently.
                    if (url.startsWith("alipay")) {
                        SOToastUtil.showShort(SOCommonUtil.S(this, "hc_ask_alipay_install"));
                    } else if (url.startsWith("weixin")) {
                        SOToastUtil.showShort(SOCommonUtil.S(this, "hc_ask_wechat_install"));
                    }

                }catch (Exception e){

                }
            }
            // Every non-http URL is consumed, so the WebView never tries to load a custom scheme
            // itself.
            return true;
        }

    }

    @Override
    protected void onDestroy() {
        // Clears any progress still showing, then destroys the WebView and drops the keyboard
        // listener and the dialog references tied to this activity.
        HCUtils.cancelProgress();
        if (mHcWv_browser != null) mHcWv_browser.destroy();

        if (mKeyBoardListener != null) {
            mKeyBoardListener.releaseContext();
            mKeyBoardListener = null;
        }
        mSSLHintDialog = null;
        mSSLHintBuilder = null;
        super.onDestroy();
    }
}
