package com.vivo.unionsdk.open;

/**
 * A signed withholding agreement the game asks the user to sign.
 */
public class SignPayInfo {
    /**
     * Plain holder; nothing here checks the fields, and either may be null.
     */
    private String cpOrderNumber;
    private String vivoSignature;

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
