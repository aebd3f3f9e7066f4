/*
 * Gathers one application's payment setup: application, merchant, channel, operator and version
 * identifiers, the list of Goods on sale, and a single PayWay held as the current carrier option.
 * Goods in turn carry their own PayWay lists. Values pass through plain getters and setters with
 * no checks, and every string field starts as null.
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.ArrayList;
import java.util.List;

public class PayConfig {
    private String applicationId;
    private String applicationName;
    private String channelsId;
    /**
     * Stays null until setCurCarrierPayWay is called, and nothing here ties it to any PayWay
     * inside goodsList.
     */
    private PayWay curCarrierPayWay;
    /**
     * Holds an empty mutable list at construction; getGoodsList returns this list directly rather
     * than a copy, and setGoodsList replaces the reference.
     */
    private List<Goods> goodsList = new ArrayList<>();
    private String merchantId;
    private String merchantName;
    private String operator;
    private String versionCode;

    public String getApplicationId() {
        return this.applicationId;
    }

    public String getApplicationName() {
        return this.applicationName;
    }

    public String getChannelsId() {
        return this.channelsId;
    }

    public PayWay getCurCarrierPayWay() {
        return this.curCarrierPayWay;
    }

    public List<Goods> getGoodsList() {
        return this.goodsList;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public String getOperator() {
        return this.operator;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setChannelsId(String channelsId) {
        this.channelsId = channelsId;
    }

    public void setCurCarrierPayWay(PayWay curCarrierPayWay) {
        this.curCarrierPayWay = curCarrierPayWay;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
