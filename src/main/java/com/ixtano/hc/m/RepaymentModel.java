/*
 * Serializable int open flag plus a URL for repayment; only the URL getter passes through
 * retString from BaseModel, and is_open reads 0 when never set.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

public class RepaymentModel extends BaseModel implements Serializable {
    private int is_open;   //产品是否开启
    private String open_url;    //url

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getOpen_url() {
        return retString(open_url);
    }

    public void setOpen_url(String open_url) {
        this.open_url = open_url;
    }

    @Override
    public String toString() {
        return "RepaymentModel{" +
                "is_open=" + is_open +
                ", open_url='" + open_url + '\'' +
                '}';
    }
}
