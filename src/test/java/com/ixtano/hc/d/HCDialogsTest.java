/*
 * Robolectric tests that drive the SDK's dialogs on a real, resumed activity. Each test builds a
 * dialog through HC, HCDialogUtils, HCCommonDialogUtils or HCUtils, finds its views by resource
 * name and clicks them. It then drains the main looper and checks visibility, text, toasts,
 * started activities and the message codes a recording Handler receives. setUp resets the shared
 * dialog holder and reloads config, so no dialog built for an earlier test's activity is reused.
 */
package com.ixtano.hc.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.sdk.HC;
import com.ixtano.hc.u.HCCommonDialogUtils;
import com.ixtano.hc.u.HCDialogUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.HandlerConfig;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.toast.SOToastUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The hc dialogs as HC, HCDialogUtils, HCCommonDialogUtils and HCUtils open them.
 */
@RunWith(RobolectricTestRunner.class)
public class HCDialogsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // HCDialogUtils keeps its dialogs in a process-wide instance; each test starts with a new one
        Field instance = HCDialogUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The target is null because the field is static. Clearing it makes the next getInstance
        // call start from an empty holder.
        instance.set(null, null);
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // its window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The toast utility and the config are bound to this activity before any dialog exists.
        // Tests that read toasts or config values rely on this order.
        SOToastUtil.init(activity);
        HCUtils.loadConfig(activity, new AppModel());
    }

    private View view(Dialog dialog, String id) {
        // Ids are resolved by name at run time, so renaming a layout id breaks these lookups only
        // when the test runs, not at compile time.
        return dialog.findViewById(SOCommonUtil.getRes4Id(activity, id));
    }

    private String text(Dialog dialog, String id) {
        // The cast covers EditText and Button as well, since both extend TextView.
        return ((TextView) view(dialog, id)).getText().toString();
    }

    private void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        // Click listeners may post their work to the main looper. Idling runs that work before the
        // caller asserts on the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog top() {
        // Robolectric records the most recently shown dialog, so this is whatever the last action
        // put on screen.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void exitFromHCAsksOnceBuiltAndOnlyQuitReportsExit() {
        final List<String> calls = new ArrayList<>();
        // The dynamic proxy records the name of every callback method the SDK invokes and returns
        // null. That return value is only acceptable for void methods.
        HC.getInstance().init(activity, (HCCallback) Proxy.newProxyInstance(HCCallback.class.getClassLoader(),
                new Class[]{HCCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        HC.getInstance().exit(activity);
        Dialog exit = top();
        assertTrue(exit.isShowing());
        assertEquals(activity.getString(SOCommonUtil.getRes4Str(activity, "hc_is_exit")), text(exit, "hc_tv_dialog_content"));
        click(exit, "hc_btn_dialog_cancel");
        assertFalse(exit.isShowing());
        // Cancel only dismisses the dialog; no exit callback reaches the host.
        assertFalse(calls.contains("exit"));

        HC.getInstance().exit(activity);
        // A second exit call shows the same instance again, so the dialog is built once and then
        // reused.
        assertSame(exit, top());
        click(exit, "hc_btn_dialog_confirm");
        assertFalse(exit.isShowing());
        assertTrue(calls.contains("exit"));
    }

    @Test
    public void exitDialogWithThePictureSendsExitOnlyOnQuit() {
        ConfigModel config = new ConfigModel();
        // Giving the quit model a link is what makes createExitDialog choose the image variant
        // checked below.
        config.setQuitModel(new QuitModel("", "https://h5.gamesdk.example/event"));
        HCUtils.setConfigModel(config);
        final List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        Dialog exit = HCCommonDialogUtils.createExitDialog(activity, handler);
        assertTrue(exit instanceof HCWithImageDialog);
        exit.show();
        assertEquals(activity.getString(SOCommonUtil.getRes4Str(activity, "hc_quit_game")), text(exit, "hc_btn_dialog_confirm"));
        // Tapping the image starts an activity whose data is the quit model's link.
        click(exit, "hc_iv_dialog_image");
        assertEquals("https://h5.gamesdk.example/event", shadowOf(activity).getNextStartedActivity().getDataString());

        click(exit, "hc_btn_dialog_cancel");
        assertFalse(exit.isShowing());
        // Cancel sends nothing to the handler, and the dismissed dialog can be shown again
        // afterwards.
        assertTrue(messages.isEmpty());
        exit.show();
        click(exit, "hc_btn_dialog_confirm");
        assertEquals(List.of(HandlerConfig.EXIT_SUCCESS), messages);
    }

    @Test
    public void loginDialogFillsTheLastAccountAndLeadsToForgetAndRegister() {
        UserModel saved = new UserModel();
        saved.setUsername("player1");
        saved.setPassword("secret1");
        // The most recently stored account is what the login dialog prefills, so it is added
        // before the dialog is built.
        HCUtils.getUserModelList().add(saved);
        Handler loginHandler = new Handler(Looper.getMainLooper());

        // A null third argument means no phone override; the call near the end of this test passes
        // one.
        HCLoginDialog login = HCDialogUtils.getInstance().createLoginDialog(activity, loginHandler, null);
        login.show();
        assertEquals("player1", text(login, "hc_et_username"));
        assertEquals("secret1", text(login, "hc_et_password"));

        click(login, "hc_tv_forget");
        assertFalse(login.isShowing());
        Dialog forget = top();
        assertTrue(forget instanceof HCForgetDialog && forget.isShowing());
        // The forget-password dialog hides the agreement checkbox.
        assertEquals(View.GONE, view(forget, "hc_cb_protocol").getVisibility());
        click(forget, "hc_tv_have_account");
        assertFalse(forget.isShowing());
        // "Have account" returns to the same cached login dialog rather than building a new one.
        assertSame(login, top());
        assertTrue(login.isShowing());

        click(login, "hc_tv_register");
        Dialog register = top();
        assertTrue(register instanceof HCRegisterDialog && register.isShowing());
        // Reached from hc_tv_register, the register dialog is in phone mode: the name field is
        // hidden and the phone field is shown. The one-key path in the next test gives the
        // opposite layout.
        assertEquals(View.GONE, view(register, "hc_et_username").getVisibility());
        assertEquals(View.VISIBLE, view(register, "hc_et_bind_phone").getVisibility());
        click(register, "hc_tv_have_account");
        assertTrue(login.isShowing());

        // after a password reset the login dialog comes back with the phone as the account
        assertSame(login, HCDialogUtils.getInstance().createLoginDialog(activity, loginHandler, "0912345678"));
        // Passing a phone refills the cached dialog: the account field takes the phone and the
        // password field is cleared.
        assertEquals("0912345678", text(login, "hc_et_username"));
        assertEquals("", text(login, "hc_et_password"));
    }

    @Test
    public void registerWithoutTheAgreementIsRefused() {
        HCLoginDialog login = HCDialogUtils.getInstance().createLoginDialog(activity, new Handler(Looper.getMainLooper()), null);
        login.show();
        // One-key registration opens the account-name variant of the register dialog.
        click(login, "hc_tv_one_key");
        Dialog register = top();
        assertNotSame(login, register);
        assertEquals(View.VISIBLE, view(register, "hc_et_username").getVisibility());
        assertEquals(View.GONE, view(register, "hc_et_bind_phone").getVisibility());

        ((EditText) view(register, "hc_et_username")).setText("newplayer");
        ((EditText) view(register, "hc_et_password")).setText("pass1234");
        ((CheckBox) view(register, "hc_cb_protocol")).setChecked(false);
        // With the agreement unchecked, confirm leaves the protocol flag false, shows the
        // agreement toast and keeps the dialog open.
        click(register, "hc_tv_account_confirm");
        assertFalse(HCUtils.getIsAccountProtocol());
        assertEquals(activity.getString(SOCommonUtil.getRes4Str(activity, "hc_tip_agree_protocol")), ShadowToast.getTextOfLatestToast());
        assertTrue(register.isShowing());
    }

    @Test
    public void protocolDialogShowsTheTextAndCloses() {
        // The protocol text is HTML and is shown as rendered text, so the tags drop out.
        Dialog protocol = HCDialogUtils.getInstance().createProtocolDialog(activity, "<p>Terms of <b>use</b></p>");
        protocol.show();
        // trim is used because paragraph rendering can add trailing line breaks.
        assertEquals("Terms of use", text(protocol, "hc_tv_dialog_content").trim());
        // The protocol dialog is single-button, so its cancel button is hidden.
        assertEquals(View.GONE, view(protocol, "hc_btn_dialog_cancel").getVisibility());
        click(protocol, "hc_btn_dialog_confirm");
        assertFalse(protocol.isShowing());
    }

    @Test
    public void progressShowsUntilCancelled() {
        HCUtils.showProgress(activity, false, 0);
        // The progress dialog only appears after the looper runs, so the check waits for the idle.
        shadowOf(Looper.getMainLooper()).idle();
        // The test reads the static field directly because showProgress returns nothing.
        Dialog progress = HCUtils.mHcProgressDialog;
        assertTrue(progress.isShowing());
        HCUtils.cancelProgress();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void bindDialogsSkipRules() {
        UserModel user = new UserModel();
        user.setUsername("player1");
        // The skip record is kept per username, so a current user must be set before the bind
        // dialog is used.
        HCUtils.setUserModel(user);
        final List<Integer> messages = new ArrayList<>();
        Handler loginHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        Dialog phone = HCDialogUtils.getInstance().createBindPhoneDialog(activity, loginHandler);
        phone.show();
        click(phone, "hc_tv_bind_phone_remind");
        // The remind toggle is tapped before skipping. The skip then closes the dialog, sends
        // exactly one message code and stores a positive value for "player1".
        click(phone, "hc_tv_bind_phone_jump");
        assertFalse(phone.isShowing());
        assertEquals(List.of(15550), messages);
        assertTrue(HCUtils.getNotRemindBindPhone(activity, "player1") > 0);

        // When identity binding is forced, the skip button is hidden and only the back button is
        // left.
        HCUtils.setForceIdentity("1");
        Dialog identity = HCDialogUtils.getInstance().createBindIdentityDialog(activity, loginHandler);
        identity.show();
        assertEquals(View.GONE, view(identity, "hc_user_identity_jump").getVisibility());
        assertEquals(View.VISIBLE, view(identity, "hc_ib_login_back_img_back").getVisibility());
    }

    /**
     * Builds a main-looper Handler that appends each message's what code to the given list, for
     * tests that only need to know which codes arrived.
     */
    private static Handler recorder(final List<Integer> messages) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
    }

    private static Activity owner(Dialog dialog) {
        // A dialog's context wraps the activity, so unwrapping one level yields its owner. The
        // cast fails if the dialog is ever built with a different wrapping.
        return (Activity) ((ContextWrapper) dialog.getContext()).getBaseContext();
    }

    @Test
    public void eachDialogsSettersChangeItsOwnViews() {
        HCDialog first = new HCDialog.Builder(activity).setMessage("first").setConfirm("ok").create();
        HCDialog second = new HCDialog.Builder(activity).setMessage("second").setConfirm("ok").create();
        first.setMessage("changed");
        // Changing one dialog must leave the other's views untouched, which shows the views are
        // not shared between instances.
        assertEquals("changed", text(first, "hc_tv_dialog_content"));
        assertEquals("second", text(second, "hc_tv_dialog_content"));
    }

    @Test
    public void backClosesACancelableDialog() {
        HCDialog dialog = new HCDialog.Builder(activity).setMessage("message").setConfirm("ok").create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The key is injected as a DOWN and UP pair, because a single event does not make a full
        // key press.
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Back closes only the dialog; the activity behind it keeps running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNewActivityGetsItsOwnUpgradeCheckAndExitDialogs() {
        final List<Integer> messages = new ArrayList<>();
        HCCommonDialogUtils.createCheckUpgradeDialog(activity, new Handler(Looper.getMainLooper()));
        HCCommonDialogUtils.createExitDialog(activity, recorder(new ArrayList<>()));
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Dialogs first built for the old activity are rebuilt for the new one rather than reused.
        assertSame(next, owner(HCCommonDialogUtils.createCheckUpgradeDialog(next, new Handler(Looper.getMainLooper()))));

        Dialog exit = HCCommonDialogUtils.createExitDialog(next, recorder(messages));
        assertSame(next, owner(exit));
        exit.show();
        // Only the handler passed along with the new activity hears the confirm; the first
        // recorder's list was discarded.
        click(exit, "hc_btn_dialog_confirm");
        assertEquals(List.of(HandlerConfig.EXIT_SUCCESS), messages);
    }

    @Test
    public void releasedDialogsAreBuiltAgainForTheNextActivity() {
        HCDialogUtils.getInstance().createLoginDialog(activity, new Handler(Looper.getMainLooper()), null);
        HCDialogUtils.getInstance().releaseDialog();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // After releaseDialog, the holder builds a fresh login dialog on the activity it is given.
        assertSame(next, owner(HCDialogUtils.getInstance().createLoginDialog(next, new Handler(Looper.getMainLooper()), null)));
    }

    @Test
    public void eachAntiAddictionWarningShowsItsOwnTextAndQuitFlag() {
        final List<Integer> messages = new ArrayList<>();
        Dialog warning = HCDialogUtils.getInstance().createAntiAddictionDialog(activity, "first warning", 0, recorder(messages));
        warning.show();
        // With flag 0, cancel only dismisses the warning and sends nothing.
        click(warning, "hc_btn_dialog_cancel");
        assertFalse(warning.isShowing());

        // Both warnings share one list, so the single code at the end shows that only the flag-1
        // warning's cancel reported an exit.
        warning = HCDialogUtils.getInstance().createAntiAddictionDialog(activity, "time is up", 1, recorder(messages));
        warning.show();
        assertEquals("time is up", text(warning, "hc_tv_dialog_content"));
        click(warning, "hc_btn_dialog_cancel");
        assertEquals(List.of(HandlerConfig.ANTIADDICTION_EXIT), messages);
    }
}
