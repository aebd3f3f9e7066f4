/*
 * Holds one payment method's settings: identifiers, keys, fee code, price, operator and province
 * filters, third-party switches and a sell-off value. Every string field starts empty except
 * selloff, which starts at "100", so unset values read as "" rather than null. clone builds a
 * fresh instance by copying each field through its setter and then decides selloff from
 * noselloffgoods and goodsID, so the copy can be changed without touching the original.
 */
package com.qualatec.twOfflineSdk.bean;

import com.qualatec.twOfflineSdk.tools.StringUtils;

public class PayWay {
    private String appId = "";
    private String appKey = "";
    private String currencyUnit = "";
    private String feeCode = "";
    private String goodsID = "";
    private String id = "";
    private String name = "";
    private String noselloffgoods = "";
    private String nothirdpay = "";
    private String operators = "";
    private String privatekey = "";
    private String province = "";
    private String mcccprovince = "";

    private String publickey = "";
    private String realPrice = "";
    /**
     * The default of "100" matches the value clone writes for excluded goods, so an untouched
     * instance and an excluded copy carry the same sell-off.
     */
    private String selloff = "100";
    private String showPay = "";

    private String usethirdpay = "";


    @Override
    public PayWay clone() {
        PayWay payWay = new PayWay();
        payWay.setAppId(this.appId);
        payWay.setAppKey(this.appKey);
        payWay.setCurrencyUnit(this.currencyUnit);
        payWay.setFeeCode(this.feeCode);
        payWay.setId(this.id);
        payWay.setName(this.name);
        payWay.setNoselloffgoods(this.noselloffgoods);
        payWay.setOperators(this.operators);
        payWay.setPrivatekey(this.privatekey);
        payWay.setProvince(this.province);
        payWay.setMcccprovince(this.mcccprovince);

        payWay.setPublickey(this.publickey);
        payWay.setNothirdpay(this.nothirdpay);
        payWay.setUsethirdpay(this.usethirdpay);
        payWay.setRealPrice(this.realPrice);
        payWay.setShowPay(this.showPay);
        payWay.setGoodsID(this.goodsID);
        // Goods listed in noselloffgoods are never discounted
        if (this.noselloffgoods == null || StringUtils.isInList(this.noselloffgoods, this.goodsID)) {
            payWay.setSelloff("100");
        } else {
            payWay.setSelloff(this.selloff);
        }
        return payWay;
    }

    public String getAppId(){return this.appId;}

    public String getAppKey(){return this.appKey;}

    public String getCurrencyUnit(){ return this.currencyUnit;}

    public String getFeeCode(){ return this.feeCode;}

    public String getGoodsID(){ return this.goodsID;}

    public String getId(){return this.id;}

    public String getMcccprovince(){return this.mcccprovince;}

    public String getName(){return this.name;}

    public String getNoselloffgoods(){return this.noselloffgoods;}

    public String getNothirdpay(){return this.nothirdpay;}

    public String getOperators(){return this.operators;}

    public String getPrivatekey(){return this.privatekey;}

    public String getProvince(){return this.province;}

    public String getPublickey(){return this.publickey;}

    public String getRealPrice(){return this.realPrice;}

    public String getSelloff(){return this.selloff;}

    public String getShowPay(){return this.showPay;}

    public String getUsethirdpay(){return this.usethirdpay;}

    public void setAppId(String appId) {this.appId = appId;}

    public void setAppKey(String appKey) {this.appKey = appKey;}

    public void setCurrencyUnit(String currencyUnit) {this.currencyUnit = currencyUnit;}

    public void setFeeCode(String feeCode) {this.feeCode = feeCode;}

    public void setGoodsID(String goodsID) {this.goodsID = goodsID;}

    public void setId(String id) {this.id = id;}

    public void setMcccprovince(String mcccprovince) {this.mcccprovince = mcccprovince;}

    public void setName(String name) {this.name = name;}

    public void setNoselloffgoods(String noselloffgoods) {this.noselloffgoods = noselloffgoods;}

    public void setNothirdpay(String nothirdpay) {this.nothirdpay = nothirdpay;}

    public void setOperators(String operators) {this.operators = operators;}

    public void setPrivatekey(String privatekey) {this.privatekey = privatekey;}

    public void setProvince(String province) {this.province = province;}

    public void setPublickey(String publickey) {this.publickey = publickey;}

    public void setRealPrice(String realPrice) {this.realPrice = realPrice;}

    /**
     * This sets the value on this instance only; clone may still write "100" into the copy,
     * depending on noselloffgoods and goodsID.
     */
    public void setSelloff(String selloff) {this.selloff = selloff;}

    public void setShowPay(String showPay) {this.showPay = showPay;}

    public void setUsethirdpay(String usethirdpay) {this.usethirdpay = usethirdpay;}


}
