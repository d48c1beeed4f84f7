/*
 * Delivers an impression's data as a string-to-string map on success, and signals completion
 * through onAdComplete.
 */
package com.ixtano.comon.ironsource.c;

import java.util.HashMap;

public interface IronSourceInsideCallback {

    void onImpressionSuccess(HashMap<String, String> callbackMap);

    void onAdComplete();

}
