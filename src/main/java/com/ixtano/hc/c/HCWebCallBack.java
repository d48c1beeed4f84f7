/*
 * Declares events for implementers: a file-chooser request with its intent and request code,
 * close, logout, onOffAccount, and a Google Pay request carrying role and string data.
 */
package com.ixtano.hc.c;

import android.content.Intent;

import com.ixtano.hc.m.RoleModel;

import java.util.HashMap;

public interface HCWebCallBack {

    void onOpenFileChooser(Intent intent, int requestCode);
    void onClose();
    void onLogout();
    void onOffAccount();
    void onGooglePay(RoleModel roleModel, HashMap<String, String> data);
}
