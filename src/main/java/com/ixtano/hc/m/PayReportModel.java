/*
 * Describes a payment for reporting. For each of ysdk, appfly and firebase it holds a report flag
 * and an amount string, plus the product id, order id, first-payment marker and days played. No
 * getter here goes through retString, so unset fields reach callers as null or 0.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

/**
 * pay report
 */

public class PayReportModel extends BaseModel implements Serializable {

    /**
     * This flag is a String, while is_appfly_report and is_firebase_report are ints, so it cannot
     * be compared the same way as the other two.
     */
    private String is_ysdk_report;   //Determine whether or not to report ysdk
    /**
     * Amounts are kept as strings and never parsed in this class; a caller that needs a number
     * must convert the value and deal with malformed text.
     */
    private String ysdk_report_amount;//Amount for report ysdk
    private int is_appfly_report;   //Determine whether or not to report appfly
    private String appfly_report_amount;//Amount for report appfly

    private int is_firebase_report;   //Determine whether or not to report firebase
    private String firebase_report_amount;//Amount for report firebase

    /**
     * The product id and order id are stored as given; nothing here checks them for null or empty.
     */
    private String product_id; //inside product id
    private String outTradeNO; //inside order id
    private String is_first_trade; //is first pay status
    /**
     * A whole number of days, where 0 is both a possible value and the default when unset.
     */
    private int login_game_day; //time to play game(day)

    public String getIs_ysdk_report() {
        return is_ysdk_report;
    }

    public void setIs_ysdk_report(String is_ysdk_report) {
        this.is_ysdk_report = is_ysdk_report;
    }

    public String getYsdk_report_amount() {
        return ysdk_report_amount;
    }

    public void setYsdk_report_amount(String ysdk_report_amount) {
        this.ysdk_report_amount = ysdk_report_amount;
    }

    public int getIs_appfly_report() {
        return is_appfly_report;
    }

    public void setIs_appfly_report(int is_appfly_report) {
        this.is_appfly_report = is_appfly_report;
    }

    public String getAppfly_report_amount() {
        return appfly_report_amount;
    }

    public void setAppfly_report_amount(String appfly_report_amount) {
        this.appfly_report_amount = appfly_report_amount;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getOutTradeNO() {
        return outTradeNO;
    }

    public void setOutTradeNO(String outTradeNO) {
        this.outTradeNO = outTradeNO;
    }

    public String getIs_first_trade() {
        return is_first_trade;
    }

    public void setIs_first_trade(String is_first_trade) {
        this.is_first_trade = is_first_trade;
    }

    public int getLogin_game_day() {
        return login_game_day;
    }

    public void setLogin_game_day(int login_game_day) {
        this.login_game_day = login_game_day;
    }

    public int getIs_firebase_report() {
        return is_firebase_report;
    }

    public void setIs_firebase_report(int is_firebase_report) {
        this.is_firebase_report = is_firebase_report;
    }

    public String getFirebase_report_amount() {
        return firebase_report_amount;
    }

    public void setFirebase_report_amount(String firebase_report_amount) {
        this.firebase_report_amount = firebase_report_amount;
    }

    /**
     * The two int report flags are wrapped in quotes like the string fields, so the output alone
     * does not show which flags are numeric.
     */
    @Override
    public String toString() {
        return "PayReportModel{" +
                "is_ysdk_report='" + is_ysdk_report + '\'' +
                ", ysdk_report_amount='" + ysdk_report_amount + '\'' +
                ", is_appfly_report='" + is_appfly_report + '\'' +
                ", appfly_report_amount='" + appfly_report_amount + '\'' +
                ", is_firebase_report='" + is_firebase_report + '\'' +
                ", firebase_report_amount='" + firebase_report_amount + '\'' +
                ", product_id='" + product_id + '\'' +
                ", outTradeNO='" + outTradeNO + '\'' +
                ", is_first_trade='" + is_first_trade + '\'' +
                ", login_game_day=" + login_game_day +
                '}';
    }
}
