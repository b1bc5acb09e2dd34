/*
 * Holds the three strings of one signed-in account; AccountStore fills them from a stored JSON
 * record and reads them back one by one when it saves the account.
 */
package com.vivo.sdkplugin.account;

/**
 * A signed-in account.
 */
public class AccountInfo {
    private String openId;
    private String vivoToken;
    private String userName;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getVivoToken() {
        return vivoToken;
    }

    public void setVivoToken(String vivoToken) {
        this.vivoToken = vivoToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
