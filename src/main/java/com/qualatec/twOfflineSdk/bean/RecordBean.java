/*
 * Records one payment order: goods, quantity, amount, currency, order number, request time, status
 * and payment method id. Every value, numbers and times included, is kept as a String with no
 * parsing or checks, so any arithmetic on money or goodsNum needs the caller to convert it. The
 * format is whatever the setter received, and all fields start as null.
 */
package com.qualatec.twOfflineSdk.bean;

public class RecordBean {
    private String currencyUnit;    /*计费货币*/
    private String goodsId;     /*商品id*/
    private String goodsNum;        /*购买数量*/
    private String money;           /*交易金额*/
    private String orderNumber;     /*订单号*/
    private String payRequestTime;  /*下单时间*/
    /**
     * Status is free text here, and this class enforces no set of allowed values.
     */
    private String payStat;         /*支付状态*/
    private String payTypeId;       /*支付方式ID*/

    public String getCurrencyUnit() {
        return this.currencyUnit;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public String getGoodsNum() {
        return this.goodsNum;
    }

    public String getMoney() {
        return this.money;
    }

    public String getOrderNumber() {
        return this.orderNumber;
    }

    public String getPayRequestTime() {
        return this.payRequestTime;
    }

    public String getPayStat() {
        return this.payStat;
    }

    public String getPayTypeId() {
        return this.payTypeId;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPayRequestTime(String payRequestTime) {
        this.payRequestTime = payRequestTime;
    }

    public void setPayStat(String payStat) {
        this.payStat = payStat;
    }

    public void setPayTypeId(String payTypeId) {
        this.payTypeId = payTypeId;
    }
}
