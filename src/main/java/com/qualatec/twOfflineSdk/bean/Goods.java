/*
 * Describes one sellable item: its id, name, description, price and options as strings, plus the
 * PayWay entries through which it can be bought. It is a plain holder of getters and setters with
 * no validation.
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.ArrayList;
import java.util.List;

public class Goods {
    private String desc;
    private String goodsId;
    private String goodsName;
    private String options = "";
    /**
     * Starts as an empty mutable list, and the getter hands out this same list, so edits by
     * callers change the item; setPayWayList swaps in whatever list is passed, null included.
     */
    private List<PayWay> payWayList = new ArrayList<>();
    private String price;

    public String getDesc() {
        return this.desc;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getOptions() {
        return this.options;
    }

    public List<PayWay> getPayWayList() {
        return this.payWayList;
    }

    public String getPrice() {
        return this.price;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setPayWayList(List<PayWay> payWayList) {
        this.payWayList = payWayList;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
