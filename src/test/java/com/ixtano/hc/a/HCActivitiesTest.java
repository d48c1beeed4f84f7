package com.ixtano.hc.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.sdk.HC;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The hc screens as the SDK starts them: the permission page, the notices, the browser and the H5 pay page.
 */
@RunWith(RobolectricTestRunner.class)
public class HCActivitiesTest {
    /**
     * The host used to start screens and to resolve resource ids; it is rebuilt for every test.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Loaded before any hc call, so every test starts from the same config.
        HCUtils.loadConfig(activity, new AppModel());
    }

    private int id(String name) {
        // The screens' views are looked up by resource name at run time, since the test has no
        // generated ids for them.
        return SOCommonUtil.getRes4Id(activity, name);
    }

    private static String loadedUrl(Activity screen, int webViewId) {
        // The last URL that the WebView was asked to load.
        return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
    }

    private static void open(Activity screen, int webViewId, String url) {
        WebView web = screen.findViewById(webViewId);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Acts as if the page navigated to url, which is where the screens handle kwsdk links.
        client.shouldOverrideUrlLoading(web, url);
    }

    /** A certificate error on the page, answered with the dialog's yes; the request notes what it was told. */
    public static void certificateErrorAnsweredYes(WebView web, String request, List<String> told) {
        // The handler records whether proceed or cancel was called, prefixed with request; no
        // SslError object is given.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                told.add(request + " proceed");
            }

            @Override
            public void cancel() {
                told.add(request + " cancel");
            }
        }, null);
        // Taps yes on the newest alert dialog, then idles the main looper so posted work runs
        // before the caller reads told.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void missingPermissionOpensThePageOnResumeAndADenialStopsIt() {
        // Asks for one permission the host has not been granted.
        HC.getInstance().init(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, null);
        HC.getInstance().onResume(activity);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), page.getComponent().getClassName());

        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, page).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // A denial finishes the page.
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(permissions.isFinishing());

        // Clears earlier intents, so the null below can only mean this resume started nothing.
        shadowOf(activity).clearNextStartedActivities();
        HC.getInstance().onResume(activity);
        // After the denial, a resume does not open the page again.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * A 300x200 html notice; only can_close varies between tests: "0", "1" or empty.
     */
    private AnnouncementModel notice(String canClose) {
        AnnouncementModel model = new AnnouncementModel();
        model.setType("html");
        model.setUrl("https://h5.gamesdk.example/notice");
        model.setWidth("300");
        model.setHeight("200");
        model.setCan_close(canClose);
        return model;
    }

    @Test
    public void webNoticeClosesOnlyWhenAllowedAndShowsTheErrorPage() throws Exception {
        Intent intent = new Intent(activity, WebNotifyActivity.class).putExtra("announcement_model", notice("0"));
        WebNotifyActivity locked = Robolectric.buildActivity(WebNotifyActivity.class, intent).setup().get();
        int web = id("hc_notify_wv_content");
        String url = loadedUrl(locked, web);
        // The notice URL is loaded with a query added that includes app_id.
        assertTrue(url, url.startsWith("https://h5.gamesdk.example/notice?") && url.contains("app_id=cwqmx2tw"));
        assertEquals(View.GONE, locked.findViewById(id("hc_notify_ib_close")).getVisibility());
        // With can_close "0" the close button is gone and back does not finish the screen.
        locked.onBackPressed();
        assertFalse(locked.isFinishing());

        // a failed load shows the error page, whose retry link loads the page again
        WebView webView = locked.findViewById(web);
        // A load failure with an error code and the text "offline".
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", url);
        assertEquals("file:///android_asset/error.html", loadedUrl(locked, web));
        // The error page itself holds the refresh link that the next step follows.
        try (InputStream page = locked.getAssets().open("error.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("kwsdk://refresh_window"));
        }
        open(locked, web, "kwsdk://refresh_window");
        // Refresh loads the notice URL again, not the error page.
        assertEquals(url, loadedUrl(locked, web));

        // The same intent, now with a notice that may close.
        intent.putExtra("announcement_model", notice("1"));
        WebNotifyActivity closable = Robolectric.buildActivity(WebNotifyActivity.class, intent).setup().get();
        View close = closable.findViewById(id("hc_notify_ib_close"));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(closable.isFinishing());
        // Closing by the button finishes the screen with result 24002.
        assertEquals(24002, shadowOf(closable).getResultCode());
    }

    @Test
    public void imageNoticeOpensItsLinkAndCloses() {
        AnnouncementModel model = notice("");
        model.setImage("https://h5.gamesdk.example/notice.png");
        Intent intent = new Intent(activity, ImageNotifyActivity.class).putExtra("announcement_model", model);
        ImageNotifyActivity notice = Robolectric.buildActivity(ImageNotifyActivity.class, intent).setup().get();
        // Tapping the image starts an activity whose data is the notice URL.
        notice.findViewById(id("hc_notify_iv_content")).performClick();
        assertEquals("https://h5.gamesdk.example/notice", shadowOf(notice).getNextStartedActivity().getDataString());
        notice.findViewById(id("hc_notify_ib_close")).performClick();
        assertTrue(notice.isFinishing());
        // The image notice closes with result 24001.
        assertEquals(24001, shadowOf(notice).getResultCode());
    }

    @Test
    public void browserSignsTheUrlAndSwitchesAccount() {
        final List<String> calls = new ArrayList<>();
        // A Proxy records the name of every HCCallback method called; returning null is enough
        // here.
        HCUtils.setHCCallback((HCCallback) Proxy.newProxyInstance(HCCallback.class.getClassLoader(),
                new Class[]{HCCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        UserModel user = new UserModel();
        user.setAccesstoken("token1");
        // The token that the browser must append to the URL.
        HCUtils.setUserModel(user);

        HCUtils.openUrl(activity, "https://h5.gamesdk.example/center");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        int web = id("wv_browser");
        String url = loadedUrl(browser, web);
        // The query must carry the access token, app_id and a sign parameter.
        assertTrue(url, url.startsWith("https://h5.gamesdk.example/center?") && url.contains("accesstoken=token1")
                && url.contains("app_id=cwqmx2tw") && url.contains("sign="));

        // a failed certificate check is not passed over, even on yes
        List<String> told = new ArrayList<>();
        certificateErrorAnsweredYes(browser.findViewById(web), "page", told);
        // Even after yes the handler is told cancel.
        assertEquals(List.of("page cancel"), told);

        open(browser, web, "kwsdk://switch_account");
        // switch_account calls switchAccount once, clears the user and closes the browser.
        assertEquals(List.of("switchAccount"), calls);
        assertNull(HCUtils.getUserModel());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void payPageCarriesTheOrderAndClosesOnTheResult() {
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", "30");
        // The URL already has a query, and the order's extras ride along with it.
        Intent intent = new Intent(activity, BPActivity.class)
                .putExtra("url", "https://h5.gamesdk.example/pay?lang=zh")
                .putExtra("out_trade_no", "T100")
                .putExtra("paramsMap", params);
        BPActivity pay = Robolectric.buildActivity(BPActivity.class, intent).setup().get();
        int web = id("wv_browser");
        String url = loadedUrl(pay, web);
        // Since the URL already holds "?", the added parameters follow "&", out_trade_no among
        // them.
        assertTrue(url, url.startsWith("https://h5.gamesdk.example/pay?lang=zh&") && url.contains("out_trade_no=T100"));
        open(pay, web, "kwsdk://refresh_window");
        // Refresh reloads the same URL and leaves the page open.
        assertEquals(url, loadedUrl(pay, web));
        assertFalse(pay.isFinishing());
        // Only the success link closes the page.
        open(pay, web, "kwsdk://close_window_pay_success");
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payPageCancelsEachCertificateErrorItGets() {
        Intent intent = new Intent(activity, BPActivity.class)
                .putExtra("url", "https://h5.gamesdk.example/pay").putExtra("out_trade_no", "T100");
        BPActivity pay = Robolectric.buildActivity(BPActivity.class, intent).setup().get();
        WebView web = pay.findViewById(id("wv_browser"));
        List<String> told = new ArrayList<>();
        certificateErrorAnsweredYes(web, "first", told);
        certificateErrorAnsweredYes(web, "second", told);
        // Each of the two errors is cancelled; the first answer is not remembered for the second.
        assertEquals(List.of("first cancel", "second cancel"), told);
    }
}
