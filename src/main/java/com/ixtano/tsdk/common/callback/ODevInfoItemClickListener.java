/*
 * Receives a long-pressed info row's name, data type and position.
 */
package com.ixtano.tsdk.common.callback;

public interface ODevInfoItemClickListener {
    void onItemLongClickListener(String clickItem, String dataType, int position);
}
