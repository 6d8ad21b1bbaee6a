/*
 * Holds the fields of one logged event: name and time, ad network, placement and revenue, reward,
 * attribution, device, and user progress and ad counters. Each field has a plain getter and setter
 * with no checks or conversions. Every field is a reference type, so a value never set reads back
 * as null rather than 0. Instances start either empty or with only the event name and are filled
 * through setters.
 */
package com.solvoto.solvoto_android_sdk.log;

public class SolvotoLog {
    /**
     * Times are kept as text; no format is checked or applied here.
     */
    private String eventTime;
    private String eventName;
    private String site;
    private String iv;
    private String ct;
    private String v;
    private String bundleId;
    /**
     * Numeric fields are boxed; unboxing an unset one into a primitive throws
     * NullPointerException.
     */
    private Long rewardNum;
    private String rewardType;
    /**
     * Revenue and its precision label are stored apart; setting one leaves the other unchanged.
     */
    private Double revenue;
    private String revenuePrecision;
    private String networkName;
    private String networkPlacement;
    private String userId;
    private Integer level;
    private String installTime;
    private Long playCount;
    /**
     * Ad counters for the rv and int kinds, each paired with a load counter; adRvLoadCount is
     * declared further down, which does not change how it behaves.
     */
    private Long adRvCount;
    private Long adIntCount;
    private Long adIntLoadCount;

    private Long guideClickCount;
    private String mediaSource;
    private String campaign;
    private String adset;
    private String device;

    /**
     * Leaves every field null; callers fill in what they need through the setters.
     */
    public SolvotoLog() {
    }

    /**
     * Getters return the stored reference as is, so null comes back when the matching setter was
     * never called.
     */
    public Long getAdIntCount() {
        return adIntCount;
    }

    public Long getAdIntLoadCount() {
        return adIntLoadCount;
    }

    public Long getAdRvCount() {
        return adRvCount;
    }

    public Long getAdRvLoadCount() {
        return adRvLoadCount;
    }

    private Long adRvLoadCount;

    private String failedReason;
    /**
     * Stored independently of level; nothing here keeps the two in step.
     */
    private Integer uLevel;
    private Long userMaxCoin;
    /**
     * A Double, unlike userMaxCoin, which is a Long; the two are set and read separately.
     */
    private Double userMaxCash;

    public String getAdset() {
        return adset;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getCt() {
        return ct;
    }

    public String getDevice() {
        return device;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getFailedReason() {
        return failedReason;
    }

    public Long getGuideClickCount() {
        return guideClickCount;
    }

    public String getInstallTime() {
        return installTime;
    }

    public String getIv() {
        return iv;
    }

    public Integer getLevel() {
        return level;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkPlacement() {
        return networkPlacement;
    }

    public Long getPlayCount() {
        return playCount;
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getRevenuePrecision() {
        return revenuePrecision;
    }

    public Long getRewardNum() {
        return rewardNum;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getSite() {
        return site;
    }

    public String getUserId() {
        return userId;
    }

    public Double getUserMaxCash() {
        return userMaxCash;
    }

    public Long getUserMaxCoin() {
        return userMaxCoin;
    }

    public String getV() {
        return v;
    }

    /**
     * The lower-case u follows the field name uLevel, and the setter uses the same form.
     */
    public Integer getuLevel() {
        return uLevel;
    }

    public void setAdIntCount(Long adIntCount) {
        this.adIntCount = adIntCount;
    }

    public void setAdIntLoadCount(Long adIntLoadCount) {
        this.adIntLoadCount = adIntLoadCount;
    }

    public void setAdRvCount(Long adRvCount) {
        this.adRvCount = adRvCount;
    }

    public void setAdRvLoadCount(Long adRvLoadCount) {
        this.adRvLoadCount = adRvLoadCount;
    }

    public void setAdset(String adset) {
        this.adset = adset;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }

    public void setGuideClickCount(Long guideClickCount) {
        this.guideClickCount = guideClickCount;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setNetworkPlacement(String networkPlacement) {
        this.networkPlacement = networkPlacement;
    }

    public void setPlayCount(Long playCount) {
        this.playCount = playCount;
    }

    public void setRevenue(Double revenue) {
        this.revenue = revenue;
    }

    public void setRevenuePrecision(String revenuePrecision) {
        this.revenuePrecision = revenuePrecision;
    }

    public void setRewardNum(Long rewardNum) {
        this.rewardNum = rewardNum;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMaxCash(Double userMaxCash) {
        this.userMaxCash = userMaxCash;
    }

    public void setUserMaxCoin(Long userMaxCoin) {
        this.userMaxCoin = userMaxCoin;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setuLevel(Integer uLevel) {
        this.uLevel = uLevel;
    }

    /**
     * Sets only the event name; every other field, including eventTime, starts null.
     */
    public SolvotoLog(String eventName) {
        this.eventName = eventName;
    }
}
