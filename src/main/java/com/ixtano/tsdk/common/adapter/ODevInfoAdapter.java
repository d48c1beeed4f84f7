/*
 * List adapter for rows of name and value, with each value looked up in one of two maps. Callers
 * replace the rows and choose the data type with the two-argument notifyDataSetChanged. That call
 * must run before any row is bound, because getView calls equals on the stored type. A long press
 * on a row reports the row's name, type and position to the listener.
 */
package com.ixtano.tsdk.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtano.tsdk.common.callback.ODevInfoItemClickListener;
import com.ixtano.util.common.SOCommonUtil;

import java.util.HashMap;
import java.util.List;

public class ODevInfoAdapter extends BaseAdapter {

    private List<Object> mItemName;
    private HashMap<String, String> mAccountData;
    private HashMap<String, String> mMapData;
    private String[] mMenuData;
    private ODevInfoItemClickListener mODevInfoItemClickListener;
    /**
     * Set only by notifyDataSetChanged(List, String). A value equal to mMenuData[0] selects
     * mMapData, and any other value selects mAccountData.
     */
    private String mDataType;
    private Activity mActivity;

    public ODevInfoAdapter(Activity activity, String[] menuData, List<Object> itemName, HashMap<String, String> mapData,
                           HashMap<String, String> accountData, ODevInfoItemClickListener oDevInfoItemClickListener) {
        mActivity = activity;
        mMenuData = menuData;
        mItemName = itemName;
        mMapData = mapData;
        mAccountData = accountData;
        mODevInfoItemClickListener = oDevInfoItemClickListener;
    }

    /**
     * Clears the current rows in place and copies in the new ones, so the list object passed to
     * the constructor is changed as well.
     */
    public void notifyDataSetChanged(List<Object> data, String dataType) {
        if (mItemName.size() > 0)
            mItemName.clear();
        mItemName.addAll(data);
        mDataType = dataType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItemName != null ? mItemName.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItemName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DevInfoHolder devInfoHolder;
        // A row is inflated only when no recycled view is given; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(SOCommonUtil.getRes4Lay(mActivity, "o_layout_oversea_dev_info_item"),
                    parent, false);
            devInfoHolder = new DevInfoHolder(convertView, position);
            convertView.setTag(devInfoHolder);
        } else {
            devInfoHolder = (DevInfoHolder) convertView.getTag();
        }

        String name = mItemName.get(position).toString();
        String content;
        String text;
        // Example: if mMapData maps "model" to "X1", the text and the long-press name are both
        // "model: X1". For account data, "uid" with value "123" shows "uid: [123]". A missing key
        // shows "null" in place of the value.
        if (mDataType.equals(mMenuData[0])) {
            content = mMapData.get(name);
            name = name + ": " + content;
            text = name;
        } else {
            content = mAccountData.get(name);
            // 账号数据长按时只传递名称
            text = name + ": " + "[" + content + "]";
        }

        devInfoHolder.mInfoItem.setText(text);
        final String finalName = name;
        // The listener is set again on each bind, so a recycled row reports its current name and
        // position, not its old ones.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mODevInfoItemClickListener.onItemLongClickListener(finalName, mDataType, position);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        return convertView;
    }

    class DevInfoHolder {
        public TextView mInfoItem;

        public DevInfoHolder(View convertView, int position) {
            mInfoItem = convertView.findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_info_item_text"));
        }
    }
}
