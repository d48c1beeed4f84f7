/*
 * Carries app configuration: page URLs for password, agreement, payment, service, suggestions,
 * help and heartbeat, feature switches held as strings or ints, a nested QuitModel, ad network
 * settings and login-way data. It is Parcelable, but only the 19 string and int fields plus
 * quitModel go through the Parcel. adMob, audienceNetworkModel, query2report_web_order,
 * ironSourceModel, loginWaySeq and login_way are not written, so a copy built by CREATOR has them
 * null. The Parcel constructor and writeToParcel set the wire order, which differs from
 * declaration order, and both must change together.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtano.comon.admob.m.AdMobModel;

import java.util.List;

import org.json.JSONObject;

/**
 * config
 */

public class ConfigModel extends BaseModel implements Parcelable {

    private String password_url;      // change password url

    private String agreement_url;     // agreement url

    private String agreement;         // agreement

    private String pay_url;           // 支付h5地址

    private String use_randname;      // 是否启用随机昵称

    private String randname_prefix;   // 随机补充名称前缀

    private String service_url;       // 玩家专属客服地址

    private String broadcast;         // 公告服

    private String suggest_url;       // 建议反馈

    private String help_url;          // 帮助

    private String show_badge;          // 是否显示红点

    private QuitModel quitModel;

    private String switchThird;         // 内部切第三方开关

    private String heartbeat_url;     // 心跳接口地址

    private String protocol_content;    //协议内容

    private String before_service_url;

    private String before_service_web_url;

    private String off_url;    //多语言 导量链接

    /**
     * This flag is an int, while show_badge, use_randname and switchThird hold their switches as
     * strings, so callers compare them differently.
     */
    private int show_off_url;    //是否显示 多语言导量入口

    private int status_interval;    // 心跳接口上报时间间隔时间

    //ADMOB config
    private AdMobModel adMob;

    //facebook config
    private AudienceNetworkModel audienceNetworkModel;
    /**
     * Like the ad network fields above it, this field is not written by writeToParcel and is not
     * restored by the Parcel constructor.
     */
    private WebOrderModel query2report_web_order;

    private IronSourceModel ironSourceModel;

    /**
     * loginWaySeq is a list of strings and login_way a raw org.json JSONObject; JSONObject is not
     * Parcelable, and neither field is handled by writeToParcel.
     */
    private List<String> loginWaySeq;
    private JSONObject login_way;

    /**
     * Camel-case alias of getStatus_interval: both getters and both setters work on the same
     * status_interval field, which stays 0 until one of the setters or the Parcel constructor
     * assigns it.
     */
    public int getStatusInterval() {
        return status_interval;
    }

    public void setStatusInterval(int status_interval) {
        this.status_interval = status_interval;
    }

    public String getPassword_url() {
        return password_url;
    }

    public void setPassword_url(String password_url) {
        this.password_url = password_url;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getUse_randname() {
        return use_randname;
    }

    public void setUse_randname(String use_randname) {
        this.use_randname = use_randname;
    }

    public String getRandname_prefix() {
        return randname_prefix;
    }

    public void setRandname_prefix(String randname_prefix) {
        this.randname_prefix = randname_prefix;
    }

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public String getSuggest_url() {
        return suggest_url;
    }

    public void setSuggest_url(String suggest_url) {
        this.suggest_url = suggest_url;
    }

    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getShow_badge() {
        return show_badge;
    }

    public void setShow_badge(String show_badge) {
        this.show_badge = show_badge;
    }

    /**
     * May return null, because nothing in this class creates a QuitModel and unparcelling yields
     * null when null was written.
     */
    public QuitModel getQuitModel() {
        return quitModel;
    }

    public void setQuitModel(QuitModel quitModel) {
        this.quitModel = quitModel;
    }

    public String getSwitchThird() {
        return switchThird;
    }

    public void setSwitchThird(String switchThird) {
        this.switchThird = switchThird;
    }

    public String getHeartbeat_url() {
        return heartbeat_url;
    }

    public void setHeartbeat_url(String heartbeat_url) {
        this.heartbeat_url = heartbeat_url;
    }

    /**
     * Leaves every reference field null and every int 0 until setters fill them.
     */
    public ConfigModel() {
    }

    public String getProtocol_content() {
        return protocol_content;
    }

    public void setProtocol_content(String protocol_content) {
        this.protocol_content = protocol_content;
    }

    public String getBefore_service_url() {
        return before_service_url;
    }

    public void setBefore_service_url(String before_service_url) {
        this.before_service_url = before_service_url;
    }

    public String getBefore_service_web_url() {
        return before_service_web_url;
    }

    public void setBefore_service_web_url(String before_service_web_url) {
        this.before_service_web_url = before_service_web_url;
    }

    public String getOff_url() {
        return off_url;
    }

    public void setOff_url(String off_url) {
        this.off_url = off_url;
    }

    public int getStatus_interval() {
        return status_interval;
    }

    public void setStatus_interval(int status_interval) {
        this.status_interval = status_interval;
    }

    public int getShow_off_url() {
        return show_off_url;
    }

    public void setShow_off_url(int show_off_url) {
        this.show_off_url = show_off_url;
    }

    public AdMobModel getAdMob() {
        return adMob;
    }

    public void setAdMob(AdMobModel adMob) {
        this.adMob = adMob;
    }

    public AudienceNetworkModel getAudienceNetworkModel() {
        return audienceNetworkModel;
    }

    public void setAudienceNetworkModel(AudienceNetworkModel audienceNetworkModel) {
        this.audienceNetworkModel = audienceNetworkModel;
    }

    public WebOrderModel getQuery2report_web_order() {
        return query2report_web_order;
    }

    public void setQuery2report_web_order(WebOrderModel query2report_web_order) {
        this.query2report_web_order = query2report_web_order;
    }

    public IronSourceModel getIronSourceModel() {
        return ironSourceModel;
    }

    public void setIronSourceModel(IronSourceModel ironSourceModel) {
        this.ironSourceModel = ironSourceModel;
    }

    public List<String> getLoginWaySeq() {
        return loginWaySeq;
    }

    public void setLoginWaySeq(List<String> loginWaySeq) {
        this.loginWaySeq = loginWaySeq;
    }

    /**
     * Returns the stored JSONObject itself, so changes a caller makes to it also show up in this
     * model.
     */
    public JSONObject getLogin_way() {
        return login_way;
    }

    public void setLogin_way(JSONObject login_way) {
        this.login_way = login_way;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, not in declaration order; for
     * example, status_interval comes right after heartbeat_url and before service_url. Adding or
     * moving a read without the matching write shifts every later value, and reading a string
     * where an int was written corrupts the rest of the Parcel.
     */
    protected ConfigModel(Parcel in) {
        this.password_url = in.readString();
        this.agreement_url = in.readString();
        this.agreement = in.readString();
        this.pay_url = in.readString();
        this.use_randname = in.readString();
        this.randname_prefix = in.readString();
        this.broadcast = in.readString();
        this.suggest_url = in.readString();
        this.help_url = in.readString();
        this.show_badge = in.readString();
        // readParcelable uses QuitModel's class loader to resolve the class name that
        // writeParcelable stored, and gives back null when a null quitModel was written.
        this.quitModel = in.readParcelable(QuitModel.class.getClassLoader());
        this.switchThird = in.readString();
        this.heartbeat_url = in.readString();
        this.status_interval = in.readInt();
        this.service_url = in.readString();
        this.protocol_content = in.readString();
        this.before_service_url = in.readString();
        this.before_service_web_url = in.readString();
        this.off_url = in.readString();
        this.show_off_url = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.password_url);
        dest.writeString(this.agreement_url);
        dest.writeString(this.agreement);
        dest.writeString(this.pay_url);
        dest.writeString(this.use_randname);
        dest.writeString(this.randname_prefix);
        dest.writeString(this.broadcast);
        dest.writeString(this.suggest_url);
        dest.writeString(this.help_url);
        dest.writeString(this.show_badge);
        // Passes the same flags on so the nested QuitModel is written under the same write flags
        // as this object.
        dest.writeParcelable(this.quitModel, flags);
        dest.writeString(this.switchThird);
        dest.writeString(this.heartbeat_url);
        dest.writeInt(this.status_interval);
        dest.writeString(this.service_url);
        dest.writeString(this.protocol_content);
        dest.writeString(this.before_service_url);
        dest.writeString(this.before_service_web_url);
        dest.writeString(this.off_url);
        dest.writeInt(this.show_off_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, and createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ConfigModel> CREATOR = new Parcelable.Creator<ConfigModel>() {
        @Override
        public ConfigModel createFromParcel(Parcel source) {
            return new ConfigModel(source);
        }

        @Override
        public ConfigModel[] newArray(int size) {
            return new ConfigModel[size];
        }
    };
}
