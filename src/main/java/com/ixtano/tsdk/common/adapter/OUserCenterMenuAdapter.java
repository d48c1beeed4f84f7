/*
 * List adapter that shows one user-center menu model per row, each drawn by a UserCenterMenuView
 * built in code rather than from a layout. The model list is used as given, a null list gives zero
 * rows, and getItemId returns the position.
 */
package com.ixtano.tsdk.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtano.tsdk.common.model.OUserCenterMenuModel;
import com.ixtano.tsdk.common.view.UserCenterMenuView;

import java.util.List;

public class OUserCenterMenuAdapter extends BaseAdapter {

    private Context mContext;
    private List<OUserCenterMenuModel> menuModels;

    public OUserCenterMenuAdapter (Context context, List<OUserCenterMenuModel> menuModels) {
        mContext = context;
        this.menuModels = menuModels;
    }

    @Override
    public int getCount() {
        return menuModels != null ? menuModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return menuModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UserCenterMenuViewHolder viewHolder;

        // A new view is made only when nothing can be recycled; a recycled view already holds its
        // holder in the tag.
        if (convertView == null) {
            convertView = new UserCenterMenuView(mContext);
            viewHolder = new UserCenterMenuViewHolder();
            viewHolder.userCenterMenuView = (UserCenterMenuView) convertView;
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (UserCenterMenuViewHolder) convertView.getTag();
        }

        OUserCenterMenuModel menuModel = menuModels.get(position);

        // Each bind gives the row's model to the view before build is called, so a recycled view
        // gets its new position's model.
        viewHolder.userCenterMenuView.setModel(menuModel).build();

        return convertView;
    }

    class UserCenterMenuViewHolder {
        UserCenterMenuView userCenterMenuView;
    }
}
