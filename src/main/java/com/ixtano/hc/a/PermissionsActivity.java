/*
 * Requests the runtime permissions passed in the EXTRA_PERMISSIONS string array and finishes as
 * soon as the outcome is known, whether granted, refused or cancelled. initData rejects a launch
 * without that extra and arms the check; every onResume then calls obtainPermissions, which asks
 * the system only while isObtainPermission is true and finishes when nothing is missing. onPause
 * clears isObtainPermission, so the resume that follows the system prompt does not ask again.
 * onRequestPermissionsResult decides the end state and records refusals through
 * HCUtils.setJumpPermissions. The dialog helpers build help prompts and a shortcut to this app's
 * settings page.
 */
package com.ixtano.hc.a;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.PermissionsChecker;
import com.ixtano.hc.u.permission.PermissionUtils;
import com.ixtano.util.common.SOCommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当您要使用权限的时候，调用该Activity
 * Demo:
 * String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
 * Intent intent = new Intent(ApplyPermissionsActivity.this, PermissionsActivity.class);
 * intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, PERMISSIONS);
 * startActivity(intent);
 */
public class PermissionsActivity extends BaseActivity {

    /**
     * Only results carrying this code are handled in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案
    /**
     * Key under which callers put the String array of permission names; initData throws if it is
     * absent.
     */
    public static final String EXTRA_PERMISSIONS = "me.chunyu.clwang.permission.extra_permission"; // 权限参数
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝
    private PermissionsChecker mChecker; // 权限检测器

    /**
     * Cleared only when the user refuses without choosing never ask again; obtainPermissions then
     * skips one resume and sets it back to true.
     */
    private boolean isRequireCheck; // 是否需要系统权限检测
    private boolean isObtainPermission = true; //是否需要获取权限，默认是true，onPause时置为false
    /**
     * Help dialog built from builder; it is created at most once and then reused.
     */
    private HCDialog dialog;
    private HCDialog.Builder builder;
    private HCDialog.Builder openAppDetailsBuilder;
    private HCDialog openAppDetailsDialog;

    @Override
    protected void onResume() {
        super.onResume();
        obtainPermissions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isObtainPermission = false;
    }

    private void obtainPermissions() {
        // When isRequireCheck is false, this call only re-arms it, so the check runs on the next
        // resume instead.
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            if (mChecker.lacksPermissions(permissions)) {
                // After the first onPause this stays false, so a resume alone never re-prompts;
                // only the help dialog's positive button sets it back to true.
                if (isObtainPermission) {
                    requestPermissions(permissions); // 请求权限
                }
            } else {
                allPermissionsGranted(); // 全部权限通过
            }
        } else {
            isRequireCheck = true;
        }
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    // 请求权限兼容低版本
    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    // 全部权限均已获取
    private void allPermissionsGranted() {
        // Every outcome path ends here, so finish() is the only exit; no result code is set, and
        // callers see the outcome only through the permission state and the jump flag.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }

        // An empty grantResults array means the request was interrupted; that branch finishes
        // without touching the jump flag.
        if (grantResults.length > 0) {
            List<String> permissionDenied = new ArrayList<>();
            // grantResults and permissions are parallel arrays, so index i names the permission
            // being checked; e.g. results [GRANTED, DENIED] for permissions [A, B] collect only B.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionDenied.add(permissions[i]);
                }
            }
            if (permissionDenied.isEmpty()) {
                isRequireCheck = true;
                allPermissionsGranted();
            } else {
                // 重要的权限被拒绝
                boolean showRationale = true;
                for (String permission : permissionDenied) {
                    // One denied permission with no rationale to show is enough to mark the whole
                    // refusal as permanent, so the loop stops there.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        showRationale = false; // 证明点击了永久拒绝
                        break;
                    }
                }
                if (!showRationale) {
                    //永久拒绝，设置原生跳转开关
                    HCUtils.setJumpPermissions(this, true);
                    allPermissionsGranted();
                } else {
                    //不同意，设置原生跳转开关
                    isRequireCheck = false;
                    // Both refusal branches set the jump flag and finish; this one differs only in
                    // also clearing isRequireCheck.
                    HCUtils.setJumpPermissions(this, true);
                    allPermissionsGranted();
                }
            }
        } else {
            // 请求被中断（结果为空），视为取消
            allPermissionsGranted();
        }
    }

    /**
     * 用户是否已经允许该权限
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // Returns false at the first PERMISSION_DENIED; an empty array yields true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    // 显示缺失权限提示
    private void createMissingPermissionDialog(final List<String> permissions) {
        // A new builder is made on each call, but the dialog is created from it only once, so
        // later calls show the first message again rather than the new permission list.
        builder = new HCDialog.Builder(this);
        String content = SOCommonUtil.S(this, "hc_string_help_text1") + PermissionUtils.getInstance().getPermissionNames(permissions, this);
        builder.setTitle(SOCommonUtil.S(this, "hc_help"))
                .setMessage(content)
                .setConfirm(SOCommonUtil.S(this, "hc_confirm"))
                .setCancelable(false)
                .setPositiveButton(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-arms both flags so obtainPermissions asks the system again at once
                        // instead of waiting for a resume.
                        isRequireCheck = true; // 需要系统权限检测
                        isObtainPermission = true;
                        obtainPermissions();
                    }
                });
        if (dialog == null) {
            dialog = builder.create();
        }
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    // 显示缺失权限提示
    private void showMissingPermissionDialog() {
        // Relies on builder having been set by createMissingPermissionDialog; it shows the dialog
        // only on the call that first creates it.
        if (dialog == null) {
            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Returns true only when no entry in grantResults is PERMISSION_DENIED; activity and
     * permissions are not read.
     */
    public boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        if (hasAllPermissionsGranted(grantResults)) {
            return true;
        } else {
            return false;
        }
    }

    // 启动应用的设置
    private void startAppSettings() {
        // The package: scheme plus this app's package name opens this app's own details page in
        // system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    public void openAppDetails(final String permissionDenied) {
        // Dismisses the help dialog first so only one prompt is on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The builder and its message are made on the first call only, so the permissionDenied
        // text from that call is kept for all later calls.
        if (openAppDetailsBuilder == null) {
            openAppDetailsBuilder = new HCDialog.Builder(this);
            String content = SOCommonUtil.S(this, "hc_string_help_text1") + permissionDenied;
            openAppDetailsBuilder.setTitle(SOCommonUtil.S(this, "hc_help"))
                    .setMessage(content)
                    .setConfirm(SOCommonUtil.S(this, "hc_help_to_auth"))
                    .setCancelable(false)
                    .setPositiveButton(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Arming the check makes the resume after returning from settings test
                            // the permissions again.
                            isRequireCheck = true; // 需要系统权限检测
                            Intent intent = new Intent();
                            //下面这种方案是直接跳转到当前应用的设置界面。
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings
                            // screen out of this task's back stack and out of the recents list.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                    });
        }
        if (openAppDetailsDialog == null) {
            openAppDetailsDialog = openAppDetailsBuilder.create();
        }
        openAppDetailsDialog.show();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing intent or extra fails fast with RuntimeException, because getPermissions
        // depends on it.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity传值为空!");
        }

        setContentView(SOCommonUtil.getRes4Lay(this, "hc_activity_permissions"));

        mChecker = new PermissionsChecker(this);
        // Armed here so that the first onResume performs the check.
        isRequireCheck = true;
    }

    @Override
    public void initExecute() {

    }
}
