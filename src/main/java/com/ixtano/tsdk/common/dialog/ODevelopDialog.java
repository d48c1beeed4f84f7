/*
 * A full-screen developer panel anchored to the left edge, with a three-entry menu that either
 * opens a second list showing the common request parameters or the stored accounts' openids, or
 * asks to delete every account. initData fills mCommonParams, mAccountParams and mOpenIds once.
 * Both lists and the delete prompts share that data, and the prompts also edit the list returned
 * by HCUtils.getUserModelList. In onCreate the menu is wired before the info adapter exists, which
 * is fine because its click handler only runs after onCreate has finished.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.adapter.ODevInfoAdapter;
import com.ixtano.tsdk.common.adapter.ODevMenuAdapter;
import com.ixtano.tsdk.common.callback.ODevInfoItemClickListener;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.text.SOTextUtils;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ODevelopDialog extends Dialog {
    
    private Activity mActivity;
    private ListView mMenuListView;
    private RelativeLayout mInfoView;
    private ImageButton mInfoBack;
    private ListView mInfoListView;
    private View mDevOutSide;
    private ODevMenuAdapter mODevMenuAdapter;
    private ODevInfoAdapter mODevInfoAdapter;
    /**
     * The order must match the switch cases 0 to 2 in initMenuView. Entries 0 and 1 also serve as
     * type tags passed to the info adapter and compared in its long-click listener, so changing
     * their text changes that matching too.
     */
    private String[] mMenuData = new String[]{"config", "account", "delete all account"};
    /**
     * One shared row list, cleared on every menu click, that holds either parameter keys or
     * openids depending on which entry was chosen.
     */
    private List<Object> mInfoData = new ArrayList<>();
    /**
     * Openids in user-list order as read by initData; the delete prompts keep it in step with the
     * user list.
     */
    private List<String> mOpenIds = new ArrayList<>();
    private HashMap<String,String> mCommonParams = new HashMap<>();
    /**
     * Maps each openid to a single descriptive line built from the account's fields in initData.
     */
    private HashMap<String,String> mAccountParams = new HashMap<>();
    /**
     * Built on the first delete-all request and reused afterwards, so its listeners are created
     * only once.
     */
    private HCDialog mDeleteAccountDialog;
    
    public ODevelopDialog(Activity context) {
        // The style is looked up by resource name at runtime instead of through a generated R
        // constant.
        super(context, SOCommonUtil.getRes4Sty(context, "OSDKDialog"));
        this.mActivity = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is inflated into a full-screen window.
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(SOCommonUtil.getRes4Lay(mActivity, "o_layout_oversea_dev_menu"));
        initMenuView();
        // The data must be filled before initInfoView, which hands these same maps to the info
        // adapter.
        initData();
        initInfoView();
        initWindows();
    }
    
    private void initInfoView(){
        try {
            mInfoView = findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_info_layout"));
            mInfoBack = findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_config_back"));
            mInfoListView = findViewById(
                SOCommonUtil.getRes4Id(mActivity, "o_dev_config_listview"));
            // The adapter starts with an empty row list; its rows come later from
            // notifyDataSetChanged(list, tag) calls in the menu click handler.
            mODevInfoAdapter = new ODevInfoAdapter(mActivity, mMenuData, new ArrayList<>(),
                mCommonParams, mAccountParams, new ODevInfoItemClickListener() {
                @Override
                public void onItemLongClickListener(String info, String type, int position) {
                    // The type tag tells the row kinds apart. On a config row the info string is
                    // copied to the clipboard. On an account row the info is an openid and opens
                    // the single-account delete prompt. Any other tag is ignored.
                    if(type.equals(mMenuData[0])){
                        SOToastUtil.showShort("copy item success");
                        SOTextUtils.getInstance().putTextIntoClip(mActivity,info);
                    }else if(type.equals(mMenuData[1])){
                        Log.d("HCSDK >>>>","info: " + info);
                        deleteOnlyOverseaAccount(info);
                    }
                }
            });
            mInfoListView.setAdapter(mODevInfoAdapter);
            mInfoBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides only the info panel, leaving the menu behind it visible.
                    mInfoView.setVisibility(View.GONE);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public void initData(){
        try {
            // The two put calls run after putAll, so "api" and "app_id" replace any entries with
            // those keys that getCommonParams returned.
            mCommonParams.putAll(HCUtils.getCommonParams(mActivity));
            mCommonParams.put("api", "https://api.example/v1/");
            mCommonParams.put("app_id",HCUtils.getAppID());
            List<UserModel> userModelList = HCUtils.getUserModelList();
            // An empty user list leaves both collections empty. A repeated openid appears twice in
            // mOpenIds, but mAccountParams keeps only the last description. An exception mid-loop
            // is caught, so the data can be partly filled.
            for(UserModel uModel : userModelList){
                mOpenIds.add(uModel.getOpenid());
                mAccountParams.put(uModel.getOpenid(),"userName: " + uModel.getUsername() +
                    " , password: " + uModel.getPassword() +  " , accountType: " + uModel.getAccount_type()
                    + " , bindAccountType: " + uModel.getBind_account_type());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        
    }
    
    private void initMenuView() {
        try {
            mMenuListView = findViewById(
                SOCommonUtil.getRes4Id(mActivity, "o_dev_listview"));
            mDevOutSide = findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_outside"));
            mODevMenuAdapter = new ODevMenuAdapter(mActivity, mMenuData);
            mMenuListView.setAdapter(mODevMenuAdapter);
            mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clearing first stops rows from piling up when the menu is clicked
                    // repeatedly.
                    mInfoData.clear();
                    switch (position){
                        case 0:
                            // Keys come out in HashMap iteration order, not the order they were
                            // put.
                            mInfoData.addAll(Arrays.asList(mCommonParams.keySet().toArray()));
                            mInfoView.setVisibility(View.VISIBLE);
                            mODevInfoAdapter.notifyDataSetChanged(mInfoData,mMenuData[0]);
                            break;
                        case 1:
                            mInfoData.addAll(mOpenIds);
                            mInfoView.setVisibility(View.VISIBLE);
                            mODevInfoAdapter.notifyDataSetChanged(mInfoData,mMenuData[1]);
                            break;
                        case 2:
                            // This entry opens no info panel; it only shows the confirmation
                            // prompt.
                            deleteOverseaAccount();
                            break;
                        default:
                            break;
                    }
                }
            });
            mDevOutSide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the area outside the menu closes the whole dialog.
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void deleteOnlyOverseaAccount(String info) {
        try {
    
            new HCDialog.Builder(mActivity)
                .setTitle("prompt")
                .setMessage("Do you want to clear the account?")
                .setCancel("no")
                .setConfirm("yes")
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal goes through iterator.remove, which lets the loop delete entries
                        // from the list it is walking without a ConcurrentModificationException.
                        Iterator<UserModel> iterator = HCUtils.getUserModelList().iterator();
                        Utils.getInstance().getGuestAccount();
                        while (iterator.hasNext()){
                            UserModel model = iterator.next();
                            // Every entry with a matching openid is removed, not just the first
                            // one.
                            if(info.equals(model.getOpenid()) ){
                                iterator.remove();
                                mOpenIds.remove(model.getOpenid());
                            }
                        }
    
                        Utils.getInstance().saveDevOverseaAccount(mActivity);
                        // The shown rows are updated in place under the account tag, so the panel
                        // stays open with the deleted openid gone.
                        mInfoData.remove(info);
                        mODevInfoAdapter.notifyDataSetChanged(mInfoData,mMenuData[1]);
                        SOToastUtil.showLong("delete the account success");
                        dialog.dismiss();
                    }
                })
                .create().show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    private void deleteOverseaAccount() {
        try {
            if(mDeleteAccountDialog == null){
                mDeleteAccountDialog = new HCDialog.Builder(mActivity)
                    .setTitle("prompt")
                    .setMessage("Do you want to clear all accounts?")
                    .setCancel("no")
                    .setConfirm("yes")
                    .setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Utils is asked to remove the accounts first; then the in-memory user
                            // list and mOpenIds are emptied, so a later account click shows no
                            // rows.
                            Utils.getInstance().removeAllOverseaAccount(mActivity);
                            HCUtils.getUserModelList().clear();
                            mOpenIds.clear();
                            SOToastUtil.showLong("delete success");
                            dialog.dismiss();
                        }
                    }).create();
            }
            mDeleteAccountDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    private void initWindows(){
        // The enter and exit animations come from a style resolved by name, like the dialog theme.
        getWindow().setWindowAnimations(
            SOCommonUtil.getRes4Sty(mActivity, "OSDK_animation"));
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT);
        // The window is sized to the full screen and set to left gravity. A dim amount of zero
        // leaves the activity behind it undarkened.
        window.setGravity(Gravity.LEFT);
        window.setDimAmount(0f);
    }
    
    
    @Override
    public void show() {
        try {
            // System UI is hidden and FLAG_NOT_FOCUSABLE is set before super.show, so the window
            // appears without taking focus from the activity.
            SystemUiUtils.getInstance().hideSystemUi(this);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
        } catch (Exception e) {
            // A failure during show is only logged, so the caller gets no exception and no dialog
            // appears.
            Log.d("HCSDK >>>>", "show OLoginDialog" + e.getMessage());
        }
    }
}
