/*
 * Holds an order's text fields, which PayManager reads. Every field but extInfo must be non-empty,
 * or the order is refused with PAY_PARAM_ERROR before any request is made.
 */
package com.vivo.unionsdk.open;

/**
 * An order the game asks the user to pay; orderAmount is in cents.
 */
public class VivoPayInfo {
    private String productName;
    private String productDesc;
    /**
     * Kept as text and sent unchanged, so "600" stands for a 6.00 order; nothing here checks that
     * it is numeric.
     */
    private String orderAmount;
    private String cpOrderNumber;
    private String notifyUrl;
    private String vivoSignature;
    /**
     * Optional; PayManager puts it into the order parameters even when it is null.
     */
    private String extInfo;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public void setCpOrderNumber(String cpOrderNumber) {
        this.cpOrderNumber = cpOrderNumber;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getVivoSignature() {
        return vivoSignature;
    }

    public void setVivoSignature(String vivoSignature) {
        this.vivoSignature = vivoSignature;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
