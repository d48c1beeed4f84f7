/*
 * Lets the channel react to SDK events: a login hands over a field map, and a payment hands over
 * its report model.
 */
package com.ixtano.hc.c;

import com.ixtano.hc.m.PayReportModel;

import java.util.HashMap;

/**
 * Callback the channel registers with HCUtils to hear of logins and payments inside the SDK.
 */
public interface HCInsideCallback {

    void loginSuccess(HashMap<String, Object> loginMap);

    void paySuccess(PayReportModel payReportModel);
}
