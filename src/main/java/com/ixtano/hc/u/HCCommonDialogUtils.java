/*
 * Builds the shared upgrade-check, upgrade and exit dialogs and caches each one in a static field,
 * tied to its owner Activity. Each public create method checks the cache, asks a private builder
 * method for a configured builder, creates the dialog and stamps the Activity as its owner, so the
 * next call can tell whether to reuse it. Button clicks send HandlerConfig codes to the caller's
 * Handler, rerun the upgrade request through HCNetWorkUtils, or open a settings or download
 * screen. createExitDialog decides on each call whether the image or the plain exit dialog
 * applies, based on the current config.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCWithImageDialog;
import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.util.common.SOCommonUtil;

/**
 * Each dialog is kept in a static field. Later calls from the same Activity return that same
 * instance and ignore the Handler or model passed in; a call from another Activity builds it anew.
 */
public class HCCommonDialogUtils {

    /**
     * Each field holds at most one dialog, the one for the Activity that built it last. A call
     * from another Activity overwrites the field; the earlier dialog is not dismissed here.
     */
    private static HCDialog checkUpgradeDialog;
    private static HCDialog upgradeDialog;
    /**
     * The plain and image exit dialogs are cached in separate fields, so a config change between
     * calls can leave both fields filled.
     */
    private static HCDialog exitDialog;
    private static HCWithImageDialog exitWithImageDialog;

    /**
     * For one Activity the handler is fixed. Retry reports to the handler given with that
     * Activity's first call.
     */
    public static HCDialog createCheckUpgradeDialog(Activity activity, Handler handler) {
        // The owner check compares references. setOwnerActivity must run right after create(), or
        // getOwnerActivity() would never match and every call would rebuild the dialog.
        if (checkUpgradeDialog == null || checkUpgradeDialog.getOwnerActivity() != activity) {
            HCDialog.Builder builder = createCheckUpgradeBuilder(activity, handler);
            checkUpgradeDialog = builder.create();
            checkUpgradeDialog.setOwnerActivity(activity);
        }
        return checkUpgradeDialog;
    }

    /**
     * The model's title, text and download URL are read only on an Activity's first call. Later
     * models are ignored.
     */
    public static HCDialog createUpgradeDialog(Activity activity, UpgradeModel model) {
        if (upgradeDialog == null || upgradeDialog.getOwnerActivity() != activity) {
            HCDialog.Builder builder = createUpgradeBuilder(activity, model);
            upgradeDialog = builder.create();
            upgradeDialog.setOwnerActivity(activity);
        }
        return upgradeDialog;
    }

    /**
     * The choice is made on every call. If the config has a QuitModel, the image dialog is
     * returned; if the config is null or getQuitModel() is null, the plain one is returned. The
     * return type is Dialog because the two variants are different classes.
     */
    public static Dialog createExitDialog(Activity activity, Handler handler) {
        if (HCUtils.getConfigModel() != null && HCUtils.getConfigModel().getQuitModel() != null) {
            return createExitWithImageDialog(activity, handler, HCUtils.getConfigModel().getQuitModel());
        } else {
            return createExitNoImageDialog(activity, handler);
        }
    }

    private static HCDialog createExitNoImageDialog(Activity activity, Handler handler) {
        if (exitDialog == null || exitDialog.getOwnerActivity() != activity) {
            HCDialog.Builder builder = createExitBuilder(activity, handler);
            exitDialog = builder.create();
            exitDialog.setOwnerActivity(activity);
        }
        return exitDialog;
    }

    /**
     * The quitModel is used only when the dialog is built for an Activity. A later quitModel does
     * not change it.
     */
    private static HCWithImageDialog createExitWithImageDialog(Activity activity, Handler handler, QuitModel quitModel) {
        if (exitWithImageDialog == null || exitWithImageDialog.getOwnerActivity() != activity) {
            HCWithImageDialog.Builder builder = createExitWithImageBuilder(activity, handler, quitModel);
            exitWithImageDialog = builder.create(quitModel);
            exitWithImageDialog.setOwnerActivity(activity);
        }
        return exitWithImageDialog;
    }

    /**
     * Builds the dialog shown when the upgrade check fails. Its cancel button, labelled with the
     * hc_tautology string, runs the check again; its confirm button opens the app's permission
     * settings. By default the title is the check-upgrade string and the message is the
     * network-failure text, centred. okStr stays null and is handed to setConfirm as is.
     */
    private static HCDialog.Builder createCheckUpgradeBuilder(final Activity activity, final Handler handler) {
        String title = SOCommonUtil.getRes4LocaleStr(activity, "hc_title_checkupgrade");
        String message = SOCommonUtil.getRes4LocaleStr(activity, "hc_network_failure");
        String okStr = null;
        int gravity = Gravity.CENTER;
        // equalsIgnoreCase makes the manufacturer match case-insensitive. Only for that
        // manufacturer, at SDK level S or higher, does the dialog get a settings label, the
        // network-failure title and a start-aligned hint message in two parts.
        if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER) && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            okStr = SOCommonUtil.getRes4LocaleStr(activity, "hc_network_to_setting");
            title = SOCommonUtil.getRes4LocaleStr(activity, "hc_network_failure");
            String notifyMsg = SOCommonUtil.getRes4LocaleStr(activity, "hc_network_failure_hint");
            try {
                gravity = Gravity.START;
                // The hint is split on "2" and joined back with a blank line before the delimiter,
                // which is put back in. For example, "ab2cd" becomes "ab", a blank line, then
                // "2cd". String.split takes a regex, and "2" has no special meaning in one.
                String replaceTel = "2";
                String[] notifyMsgArray = notifyMsg.split(replaceTel);

                message = notifyMsgArray[0] + "\n\n" + replaceTel + notifyMsgArray[1];
            } catch (Exception e) {
                message = SOCommonUtil.getRes4LocaleStr(activity, "hc_network_failure_hint");
            }
        }

        HCDialog.Builder builder = new HCDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(message)
                .setMessageGravity(gravity)
                .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_tautology"))
                .setCancelable(false)
                .setConfirm(okStr);
        // Retry calls HCUtils.showProgress with false and 1000, then starts the upgrade request
        // with the Activity and handler captured when this builder ran, and then dismisses the
        // dialog.
        builder.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                HCUtils.showProgress(activity, false, 1000);
                HCNetWorkUtils.getInstance().upgrade(activity, handler);
                dialog.dismiss();
            }
        });
        // Unlike the retry listener, this one does not dismiss the dialog before it opens the
        // permission settings.
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HCUtils.startAppPermissionsSettings(activity);
            }
        });
        return builder;
    }

    /**
     * model is read at once for the title and description, so a null model throws here. The
     * download URL is read only when the button is pressed. The only button is the cancel button,
     * labelled with hc_confirm, and the dialog is built non-cancelable.
     */
    private static HCDialog.Builder createUpgradeBuilder(final Activity activity, final UpgradeModel model) {
        HCDialog.Builder builder = new HCDialog.Builder(activity);
        builder.setTitle(model.getTitle())
                .setMessage(model.getDescription())
                .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_confirm"))
                .setCancelable(false);
        // Opens the download URL with an ACTION_VIEW intent and leaves the dialog showing. If no
        // app can handle the URI, startActivity throws ActivityNotFoundException.
        builder.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse(model.getDownloadUrl());
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });
        return builder;
    }

    /**
     * Plain exit dialog: confirm (hc_yes) sends EXIT_SUCCESS to the handler without dismissing,
     * and cancel (hc_no) only dismisses. It is built cancelable, and closing it that way sends no
     * message.
     */
    private static HCDialog.Builder createExitBuilder(Activity activity, final Handler handler) {
        final HCDialog.Builder builder = new HCDialog.Builder(activity);
        builder.setMessage(SOCommonUtil.getRes4LocaleStr(activity, "hc_is_exit"))
                .setMessageGravity(Gravity.CENTER)
                .setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_yes"))
                .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_no"))
                .setCancelable(true);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.sendEmptyMessage(HandlerConfig.EXIT_SUCCESS);
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder;
    }

    /**
     * Image exit dialog: same button behaviour and handler message as the plain one, with the
     * hc_continue_game and hc_quit_game labels. The picture content comes from the QuitModel that
     * createExitWithImageDialog passes to create(), not from this builder.
     */
    private static HCWithImageDialog.Builder createExitWithImageBuilder(Activity activity, final Handler handler, QuitModel quitModel) {
        final HCWithImageDialog.Builder builder = new HCWithImageDialog.Builder(activity);
        builder.setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_continue_game"))
                .setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_quit_game"))
                .setCancelable(true);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.sendEmptyMessage(HandlerConfig.EXIT_SUCCESS);
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder;
    }

}
