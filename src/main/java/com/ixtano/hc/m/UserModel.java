/*
 * Holds one signed-in account: fields filled from the server's answer, and fields the client sets
 * itself. fastjson reads and writes properties through the getter and setter names, so
 * getIs_newuser maps to the key is_newuser, and renaming an accessor changes the key.
 * platformEmail, bindThirdAccount and phone have setters but no getters, so they are lost when an
 * account list is saved and read back.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

/**
 * The logged-in account, parsed by fastjson from the server's userentity. username, password,
 * account_type, guest and the bind fields are set on the client. The account list is saved with
 * JSON.toJSONString, so only fields with a getter are kept there.
 */
public class UserModel extends BaseModel implements Serializable {

    /**
     * Filled from the server answer; a key the answer lacks leaves the field null, or 0 for
     * login_day_interval.
     */
    private String openid;
    private String accesstoken;
    private String is_newuser;   //"1" = new user
    private String sign;
    private String times;
    private int login_day_interval;
    /**
     * Nested objects, filled by fastjson through the same setter rule as the flat fields.
     */
    private BindEmailConfigModel bind_email_config;
    private GuestModel guest_config;

    /**
     * Set on the client after login; guest and bindThirdAccount stay false until set.
     */
    private String username;
    private String password;
    private String account_type;
    private String platformEmail;
    /**
     * Primitive, so fastjson always writes it, as false when never set, while a null String field
     * is left out of the saved text.
     */
    private boolean guest;
    private boolean bindThirdAccount;
    private String bind_account_type;
    private String phone;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getIs_newuser() {
        return is_newuser;
    }

    public void setIs_newuser(String is_newuser) {
        this.is_newuser = is_newuser;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public int getLogin_day_interval() {
        return login_day_interval;
    }

    public void setLogin_day_interval(int login_day_interval) {
        this.login_day_interval = login_day_interval;
    }

    public BindEmailConfigModel getBind_email_config() {
        return bind_email_config;
    }

    public void setBind_email_config(BindEmailConfigModel bind_email_config) {
        this.bind_email_config = bind_email_config;
    }

    public GuestModel getGuest_config() {
        return guest_config;
    }

    public void setGuest_config(GuestModel guest_config) {
        this.guest_config = guest_config;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    /**
     * The value stays only in this object: with no getter, nothing reads it back here and it does
     * not appear in the saved JSON.
     */
    public void setPlatformEmail(String platformEmail) {
        this.platformEmail = platformEmail;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public void setBindThirdAccount(boolean bindThirdAccount) {
        this.bindThirdAccount = bindThirdAccount;
    }

    public String getBind_account_type() {
        return bind_account_type;
    }

    public void setBind_account_type(String bind_account_type) {
        this.bind_account_type = bind_account_type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Only openid, username, account_type and guest appear; accesstoken, sign and password are
     * left out of the text.
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "openid='" + openid + '\'' +
                ", username='" + username + '\'' +
                ", account_type='" + account_type + '\'' +
                ", guest=" + guest +
                '}';
    }
}
