/*
 * Declares one no-argument method, onBind, that implementers receive as a bind notification.
 */
package com.ixtano.hc.c;

public interface HCBindThirdCallback {

    void onBind();
}
