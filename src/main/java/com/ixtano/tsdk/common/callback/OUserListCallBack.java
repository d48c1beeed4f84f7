/*
 * List callbacks to select a user model, delete an account, or hide the list.
 */
package com.ixtano.tsdk.common.callback;

import com.ixtano.hc.m.UserModel;

public interface OUserListCallBack {
    void onItemClick(UserModel userModel);
    void onItemDelete(String account);
    void hideListView();
}
