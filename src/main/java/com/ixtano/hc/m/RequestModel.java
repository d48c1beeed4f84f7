/*
 * Holds one POST waiting in a queue: address, parameters, a tag, the time it was queued, the
 * number of sends and two flags. Every field is fixed at construction except count, and the params
 * map is kept as passed, so later edits to it by the caller show up in the request.
 */
package com.ixtano.hc.m;

import java.util.HashMap;

/**
 * One queued POST. timestamp is the time it was queued and stays as given; count is the number
 * of sends so far, which the queue raises after each try.
 */
public class RequestModel {

    private String url;
    private HashMap<String, String> params;
    private String tag;
    private long timestamp;
    private int count;
    private boolean isCallBack;
    private boolean isQueryOrder;

    public RequestModel(String url, HashMap<String, String> params, String tag, long timestamp, int count) {
        // Requests built this way are neither callbacks nor order queries.
        this(url, params, tag, timestamp, count, false, false);
    }

    public RequestModel(String url, HashMap<String, String> params, String tag, long timestamp, int count,
                        boolean isCallBack, boolean isQueryOrder) {
        this.url = url;
        this.params = params;
        this.tag = tag;
        this.timestamp = timestamp;
        this.count = count;
        this.isCallBack = isCallBack;
        this.isQueryOrder = isQueryOrder;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getTag() {
        return tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isCallBack() {
        return isCallBack;
    }

    public boolean isQueryOrder() {
        return isQueryOrder;
    }
}
