/*
 * Receives the guest account model produced by a query.
 */
package com.ixtano.tsdk.common.callback;

import com.ixtano.tsdk.common.model.OGuestAccModel;

public interface OGuestAccCallback {

    void onQuery(OGuestAccModel guestAccModel);
}
