package com.vivo.unionsdk;

/**
 * Which signed-in account is meant.
 */
public enum AccountType {
    /**
     * The only value; AccountHelper does not read the type it is given.
     */
    DEFAULT
}
