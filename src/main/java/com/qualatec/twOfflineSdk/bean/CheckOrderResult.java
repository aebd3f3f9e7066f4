/*
 * Public mutable pair of order number and pay code strings.
 */
package com.qualatec.twOfflineSdk.bean;

public class CheckOrderResult {
    public String orderNumber;
    public String payCode;
}
