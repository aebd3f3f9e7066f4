/*
 * Collects the data for one upload: application, channel, merchant and SDK version identifiers,
 * device identifiers, operator and province, a public key, and a list of RecordBean payment
 * orders. Every string field starts as "", so unset values read as empty rather than null, but the
 * record list starts as null. Getters and setters pass values straight through without copying or
 * validation.
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.List;

public class UploadBean {
    /*应用版本*/
    private String appVersion = "";
    /*应用ID*/
    private String applicationId = "";
    /*渠道ID*/
    private String channelsId = "";
    /*分发渠道*/
    private String distributionChannels = "";
    /**
     * Starts as an empty string, so reading it before setIccid yields "" rather than null.
     */
    private String iccid = "";
    /*IDFA*/
    private String idfa = "";
    /*IMEI*/
    private String imei = "";
    /*IMSI*/
    private String imsi = "";
    /*MAC*/
    private String mac = "";
    /*商户ID*/
    private String merchantId = "";
    /**
     * Stored separately from operators, and nothing in this class links or checks the two values.
     */
    private String op = "";
    /*运营商*/
    private String operators = "";
    /*省份*/
    private String province = "";
    /*公钥*/
    private String publicKey = "";
    /*支付订单*/
    private List<RecordBean> record;
    /*SDK版本*/
    private String sdkVersion = "";

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getApplicationId() {
        return this.applicationId;
    }

    public String getChannelsId() {
        return this.channelsId;
    }

    public String getDistributionChannels() {
        return this.distributionChannels;
    }

    public String getIccid() {
        return this.iccid;
    }

    public String getIdfa() {
        return this.idfa;
    }

    public String getImei() {
        return this.imei;
    }

    public String getImsi() {
        return this.imsi;
    }

    public String getMac() {
        return this.mac;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public String getOp() {
        return this.op;
    }

    public String getOperators() {
        return this.operators;
    }

    public String getProvince() {
        return this.province;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public List<RecordBean> getRecord() {
        return this.record;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setChannelsId(String channelsId) {
        this.channelsId = channelsId;
    }

    public void setDistributionChannels(String distributionChannels) {
        this.distributionChannels = distributionChannels;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setRecord(List<RecordBean> record) {
        this.record = record;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
