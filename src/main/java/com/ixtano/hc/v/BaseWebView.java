package com.ixtano.hc.v;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtano.hc.c.HCWebCallBack;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;

import java.util.HashMap;

/**
 *  WebView基类
 */

public class BaseWebView extends WebView {
    private static  final String TAG = BaseWebView.class.getName();
    /**
     * Receives SDK events and file-chooser requests; when null, kwsdk links are still consumed but
     * do nothing, and onShowFileChooser declines.
     */
    private HCWebCallBack mHCWebCallBack;
    private Context mContext;
    /**
     * The builder and dialog are created on the first certificate error and reused;
     * mSslErrorHandler is replaced on every error so the shared buttons act on the latest one.
     */
    private AlertDialog.Builder mSSLHintBuilder;
    private AlertDialog mSSLHintDialog;
    private SslErrorHandler mSslErrorHandler;
    private String mDefaultUrl;

    /**
     * Every constructor calls initSettings after super, so views inflated from XML get the same
     * settings and clients as those built in code.
     */
    public BaseWebView(Context context) {
        super(context);
        mContext = context;
        initSettings();
    }

    public BaseWebView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
        mContext = context;
        initSettings();
    }

    public BaseWebView(Context context,AttributeSet attributeSet,int defStyle) {
        super(context,attributeSet,defStyle);
        mContext = context;
        initSettings();
    }
    /**
     * Turns on JavaScript, DOM storage and the database, disables caching so each load goes to the
     * network, and installs both clients. Calling setWebViewClient or setWebChromeClient later
     * replaces the URL interception and the file-chooser handling.
     */
    private void initSettings(){
        WebSettings webSettings = this.getSettings();
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setDatabaseEnabled(true);
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.getSettings().setBuiltInZoomControls(false);
        // Adds a suffix to the platform's own user agent so the server can tell requests from this
        // view.
        webSettings.setUserAgentString(webSettings.getUserAgentString()+"; KuaiGames-v1");


        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置布局样式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        this.requestFocus();
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        // Blocks http subresources inside https pages.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        this.setWebViewClient(new WebViewClient(){
            // Both overloads share interceptUrlRule, so old and new platform callbacks route the
            // same way; returning true stops the WebView from loading the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(interceptUrlRule(view, url)){
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if(interceptUrlRule(view, url)){
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d(TAG,"onReceivedError()"+errorCode +"//"+description+"//"+failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.d(TAG,"onReceivedError()");
                // Passes on to the legacy overload so both error paths log the same code,
                // description and URL.
                onReceivedError(view,error.getErrorCode(),error.getDescription().toString(),request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG,"onPageStarted() "+url);
                HCUtils.showProgress(mContext,true,0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG," onPageFinished()");
                HCUtils.cancelProgress();
            }

            // Cancels the progress indicator started in onPageStarted before the certificate
            // dialog is shown.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d(TAG,"onReceivedSslError() ");
                HCUtils.cancelProgress();
                BaseWebView.this.showSSlErrorDialog(handler);
            }
        });

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Without a listener no one can start the picker Activity, so false leaves the
                // request to the WebView's default handling.
                if(mHCWebCallBack==null){
                    return false;
                }
                // Only one picker can be pending: an earlier unanswered callback gets null so its
                // page stops waiting, and is then replaced.
                if(mUploadFileList!=null){
                    mUploadFileList.onReceiveValue(null);
                }
                mUploadFileList = filePathCallback;
                Intent intent = new Intent(
                        Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any MIME type is accepted; the host must start the wrapped chooser with
                // FILE_CHOOSER_RESULT_CODE so onActivityResult can match it.
                intent.setType("*/*");
                if(mHCWebCallBack!=null){
                    mHCWebCallBack.onOpenFileChooser(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
                }

                return true;
            }

            // Has no @Override; it matches the openFileChooser signature that older platform
            // WebViews call, and stores a single-Uri callback. Unlike onShowFileChooser, it does
            // not first complete an earlier pending callback.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                mUploadFile = uploadFile;
                Intent intent = new Intent(
                        Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                if(mHCWebCallBack!=null){
                    mHCWebCallBack.onOpenFileChooser(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
                }
            }
        });

    }


    /**
     * Keeps only one listener; a later call replaces the earlier one.
     */
    public void addWebEventListener(HCWebCallBack callBack) {
        mHCWebCallBack = callBack;
    }

    public void initDefaultUrl(String url) {
        this.mDefaultUrl = url;
    }

    private boolean interceptUrlRule(WebView view, String url) {
        Log.d("HCSDK >>>>","interceptUrlRule: "+url);
        if(TextUtils.isEmpty(url)){
            view.loadUrl(mDefaultUrl);
            return true;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String path = uri.getPath();
        String host = uri.getHost();
        uri.getQuery();
        if(scheme.equals("kwsdk")){ // 网站自定义的拦截协议，kwsdk://开头的方式
            if(host.equals("switch_account")) { // 用户登出操作处理方式
                if(mHCWebCallBack!=null){
                    mHCWebCallBack.onLogout();
                }
            }  else if(host.equals("refresh_window")){

                // Loads the default page rather than reloading the current one, so any in-page
                // state is lost.
                view.loadUrl(mDefaultUrl);
            }  else if(host.equals("close_window")) {
                if(mHCWebCallBack!=null){
                    mHCWebCallBack.onClose();
                }
            }else if(host.equals("jump_url")){ // 跳转浏览器方式

                // getQueryParameter returns the decoded value; a missing or empty url still
                // consumes the link without any action.
                String jumpUrl = uri.getQueryParameter("url");

                if(!TextUtils.isEmpty(jumpUrl)){
                    Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(jumpUrl));
                    mContext.startActivity(intent);
                }
            }else if(host.equals("google_pay")){ // google支付 方式
                // Each value is null when its parameter is missing, and nulls go into RoleModel
                // and the order map as they are.
                String product_id = uri.getQueryParameter("product_id");
                String google_voided_trade = uri.getQueryParameter("google_voided_trade");
                String server_id = uri.getQueryParameter("server_id");
                String server_name = uri.getQueryParameter("server_name");
                String role_id = uri.getQueryParameter("role_id");
                String role_name = uri.getQueryParameter("role_name");
                String role_level = uri.getQueryParameter("role_level");
                String vip_level = uri.getQueryParameter("vip_level");
                String remainder = uri.getQueryParameter("remainder");
                RoleModel role = new RoleModel.Builder()
                        .setServerid(server_id)
                        .setRoleid(role_id)
                        .setServername(server_name)
                        .setRolename(role_name)
                        .setRolelevel(role_level)
                        .setViplevel(vip_level)
                        .setRemainder(remainder)
                        .build();
                HashMap<String,String> orderParams = new HashMap<String,String>();
                orderParams.put("product_id", product_id);
                // The callback entry is always this literal string and is never read from the URL.
                orderParams.put("callback","callback");
                orderParams.put("google_voided_trade",google_voided_trade);
                if(mHCWebCallBack!=null){
                    mHCWebCallBack.onGooglePay(role, orderParams);
                }
            } else if(host.equals("cancel_account")){// 注销账号
                if(mHCWebCallBack!=null){
                    mHCWebCallBack.onOffAccount();
                }

            }else {
                // An unknown kwsdk host is not consumed, so the WebView goes on to try loading it.
                return false;
            }
        return true;

        }else if((scheme.equals("http") || scheme.equals("https")) && path.endsWith(".apk")){ // 拦截下载apk方式
            // Returning true after this keeps the current page in place while the .apk URL is
            // handed off.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            mContext.startActivity(intent);
            return true;
        }
        return false;

    }
    /**
     * Pending chooser callbacks; each is set to null after it gets a value, so it is answered only
     * once.
     */
    private ValueCallback<Uri> mUploadFile;
    private ValueCallback<Uri[]> mUploadFileList;
    /**
     * Request code the host must use when starting the chooser and must pass back to
     * onActivityResult.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 111;

    /**
     * Must be called by the host Activity. On RESULT_OK with this request code, the multi-Uri
     * callback is served first if it is pending, otherwise the single-Uri one. On RESULT_CANCELED,
     * whichever is pending gets null, with the single-Uri callback checked first and no
     * request-code check. Any other result code leaves the callbacks pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                if (null == mUploadFile&&null ==mUploadFileList ) return;
                // resultCode is already RESULT_OK here, so result is null only when no Intent came
                // back.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                if(mUploadFileList !=null){
                    onActivityResultAboveL(requestCode, resultCode, intent);
                }else if(mUploadFile!=null){
                    mUploadFile.onReceiveValue(result);
                    mUploadFile = null;
                }
            }
        }else if(resultCode==Activity.RESULT_CANCELED){
            if(mUploadFile!=null){
                mUploadFile.onReceiveValue(null);
                mUploadFile = null;
            }else if(mUploadFileList!=null){
                mUploadFileList.onReceiveValue(null);
                mUploadFileList = null;
            }
        }

    }
    /**
     * A multi-select ClipData gives one entry per item, but a non-null data string then replaces
     * it with a single Uri. Example: two clip items and no data string give a two-element array;
     * no Intent gives null, which the WebView takes as no selection.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE&&mUploadFileList!=null) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            mUploadFileList.onReceiveValue(results);
            mUploadFileList = null;
        }
    }
    /**
     * Stores the current handler for the once-built buttons, both of which cancel the load. The
     * dialog is created on first use and shown again on later errors.
     */
    private void showSSlErrorDialog(final SslErrorHandler handler){
        // 对话框只创建一次，按钮处理当前的证书错误
        mSslErrorHandler = handler;
        if(mSSLHintBuilder==null){
            mSSLHintBuilder = new AlertDialog.Builder(mContext);
            mSSLHintBuilder.setMessage(SOCommonUtil.getRes4Str(mContext,"hc_notification_error_ssl_cert_invalid"));
            mSSLHintBuilder.setPositiveButton(SOCommonUtil.getRes4Str(mContext,"hc_yes"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSslErrorHandler.cancel(); // 不接受验证失败的证书
                }
            });
            mSSLHintBuilder.setNegativeButton(SOCommonUtil.getRes4Str(mContext,"hc_no"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSslErrorHandler.cancel(); // 默认的处理方式，WebView变成空白页
                }
            });

        }
        if(mSSLHintDialog==null){
            mSSLHintDialog = mSSLHintBuilder.create();
        }
        if(mSSLHintDialog!=null){
            mSSLHintDialog.show();
        }

    }
}
