package com.vivo.unionsdk.network;

/**
 * What a BaseRequest makes of a server's JSON answer.
 */
public class HttpResult {
}
