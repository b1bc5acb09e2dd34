/*
 * Holds a top-up's fields as plain text behind accessors. Nothing here checks them, so a null
 * stays null.
 */
package com.vivo.unionsdk.open;

/**
 * A top-up the game asks for.
 */
public class VivoRechargeInfo {
    private String productName;
    /**
     * Kept as text; this class enforces no unit or format.
     */
    private String orderAmount;
    private String cpOrderNumber;
    private String vivoSignature;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public String getVivoSignature() {
        return vivoSignature;
    }

    public void setVivoSignature(String vivoSignature) {
        this.vivoSignature = vivoSignature;
    }
}
