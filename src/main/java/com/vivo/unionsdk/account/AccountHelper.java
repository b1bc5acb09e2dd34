package com.vivo.unionsdk.account;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.AccountType;
import com.vivo.unionsdk.manager.AccountManager;

public class AccountHelper {
    /**
     * The signed-in account, or null before any login. DEFAULT is the only type.
     */
    public static AccountInfo getAccountInfo(AccountType type) {
        // The type is not read; every call returns the manager's single account.
        return AccountManager.getInstance().getUserInfo();
    }
}
