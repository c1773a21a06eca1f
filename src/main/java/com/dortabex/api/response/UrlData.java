/*
 * Holds one route as the route server's JSON gives it: footer tab labels and URLs, flags,
 * keywords, colours, per-tab ad data, and the app update version and link. It also carries the
 * results of the last evaluation, which MjManager writes: DNS and CDN status codes, their times in
 * milliseconds, and the resolved IP.
 */
package com.dortabex.api.response;

import com.dortabex.EventBus.SetUrlEventBus;

/**
 * One route from the route server, with the results of its last evaluation.
 */
public class UrlData implements Cloneable {

    private String foot1, foot2, foot3, foot4;
    private String foot1_url, foot2_url, foot3_url, foot4_url, extra_url;
    private boolean is_foot_4_btns;
    /**
     * Flags are kept as text, and "0" stays when the JSON leaves one out.
     */
    private String clean_flag = "0", reload_flag = "0", phoneRotate = "0";
    /** Payment keywords, comma separated. */
    private String keyword = "";
    private String allpass_keyword = "", allpass_keyword2 = "";
    /** Footer text colour, gradient start, gradient end. */
    private String[] foot_colors = {"", "", ""};
    private SetUrlEventBus foot1_ad, foot2_ad, foot3_ad, foot4_ad;
    private String app_version = "", app_url = "";

    /**
     * Zero until set; 200 means the check passed, and isDnsAvailable tests exactly that.
     */
    private int DNSStatusCode, CDNStatusCode;
    /**
     * -1 means not measured or the check failed.
     */
    private long DNSResponseTime = -1, CDNResponseTime = -1;
    private String cdn = "";

    @Override
    public UrlData clone() {
        try {
            // A shallow copy: arrays such as foot_colors and the ad objects are shared with the
            // original, so changing them through a clone changes both.
            return (UrlData) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public boolean isDnsAvailable() {
        return DNSStatusCode == 200;
    }

    /**
     * Sum of both times, where an unmeasured one counts as -1, so DNS 30 ms with no CDN time gives
     * 29.
     */
    public long getTotalResponseTime() {
        return DNSResponseTime + CDNResponseTime;
    }

    public String getFoot1() { return foot1; }
    public String getFoot2() { return foot2; }
    public String getFoot3() { return foot3; }
    public String getFoot4() { return foot4; }
    public void setFoot1(String foot1) { this.foot1 = foot1; }
    public String getFoot1_url() { return foot1_url; }
    public String getFoot2_url() { return foot2_url; }
    public String getFoot3_url() { return foot3_url; }
    public String getFoot4_url() { return foot4_url; }
    public void setExtra_url(String extra_url) { this.extra_url = extra_url; }
    public boolean getIs_foot_4_btns() { return is_foot_4_btns; }
    public String getClean_flag() { return clean_flag; }
    public String getReload_flag() { return reload_flag; }
    public String getPhoneRotate() { return phoneRotate; }
    public String getKeyword() { return keyword; }
    public String getAllpass_keyword() { return allpass_keyword; }
    public String getAllpass_keyword2() { return allpass_keyword2; }
    /**
     * The array itself is returned, so a caller's changes show in the route.
     */
    public String[] getFoot_colors() { return foot_colors; }
    public SetUrlEventBus getFoot1_ad() { return foot1_ad; }
    public SetUrlEventBus getFoot2_ad() { return foot2_ad; }
    public SetUrlEventBus getFoot3_ad() { return foot3_ad; }
    public SetUrlEventBus getFoot4_ad() { return foot4_ad; }
    public String getApp_version() { return app_version; }
    public String getApp_url() { return app_url; }

    public int getDNSStatusCode() { return DNSStatusCode; }
    public void setDNSStatusCode(int code) { DNSStatusCode = code; }
    public int getCDNStatusCode() { return CDNStatusCode; }
    public void setCDNStatusCode(int code) { CDNStatusCode = code; }
    public long getDNSResponseTime() { return DNSResponseTime; }
    public void setDNSResponseTime(long time) { DNSResponseTime = time; }
    public long getCDNResponseTime() { return CDNResponseTime; }
    public void setCDNResponseTime(long time) { CDNResponseTime = time; }
    public String getCdn() { return cdn; }
    public void setCdn(String cdn) { this.cdn = cdn; }
}
