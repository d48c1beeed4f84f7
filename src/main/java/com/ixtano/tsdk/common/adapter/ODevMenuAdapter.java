/*
 * List adapter that shows each string of the menu array as one row. It inflates the row layout by
 * name through SOCommonUtil and reuses recycled rows through a holder kept in the view tag. The
 * array index serves as both the row position and the item id, and a null array gives an empty
 * list.
 */
package com.ixtano.tsdk.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtano.util.common.SOCommonUtil;

public class ODevMenuAdapter extends BaseAdapter {

    private String[] mMenuData;
    private Activity mActivity;

    public ODevMenuAdapter(Activity activity, String[] menuData) {
        mMenuData = menuData;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mMenuData != null ? mMenuData.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return mMenuData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ODevMenuViewHolder devMenuViewHolder;
        // A new holder is created only for a new view. A recycled view already carries its holder,
        // so only the text is updated below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(SOCommonUtil.getRes4Lay(mActivity, "o_layout_oversea_dev_menu_item"),
                    parent, false);
            devMenuViewHolder = new ODevMenuViewHolder(convertView, position);
            convertView.setTag(devMenuViewHolder);
        }else {
            devMenuViewHolder = (ODevMenuViewHolder) convertView.getTag();
        }

        String menu = mMenuData[position];
        devMenuViewHolder.mMenuItemText.setText(menu);

        return convertView;
    }

    class ODevMenuViewHolder {

        public TextView mMenuItemText;

        public ODevMenuViewHolder(View convertView, int position) {
            mMenuItemText = convertView.findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_menu_item_text"));
        }

    }
}
