/*
 * Reports whether an ad is available, keyed by the instance ID passed as insID.
 */
package com.ixtano.comon.ironsource.c;

public interface IronSourceAvailableCallback {
    void onAvailable(String insID, boolean isAvailable);
}
