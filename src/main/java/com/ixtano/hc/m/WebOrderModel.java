/*
 * A mutable, Serializable holder for two URLs and a long interval, filled through its setters.
 * Nothing is checked or converted on the way in or out. An unset URL therefore reads back as null,
 * and an unset interval as 0.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

public class WebOrderModel implements Serializable {
    private String query_url;
    private String report_url;
    /**
     * No unit is fixed here. The getter returns exactly the number the setter was given.
     */
    private long query_interval;

    public String getQuery_url() {
        return query_url;
    }

    public void setQuery_url(String query_url) {
        this.query_url = query_url;
    }

    public String getReport_url() {
        return report_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public long getQuery_interval() {
        return query_interval;
    }

    public void setQuery_interval(long query_interval) {
        this.query_interval = query_interval;
    }

    @Override
    public String toString() {
        return "WebOrderModel{" +
                "query_url='" + query_url + '\'' +
                ", report_url='" + report_url + '\'' +
                ", query_interval=" + query_interval +
                '}';
    }
}
