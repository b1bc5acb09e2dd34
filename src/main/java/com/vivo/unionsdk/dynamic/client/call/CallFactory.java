/*
 * Picks a call handler by call name: "getRealNameInfo" gets a RealNameCallHandler and any other
 * name a DefaultCallHandler.
 */
package com.vivo.unionsdk.dynamic.client.call;

import com.vivo.unionsdk.open.template.SdkCall;

public class CallFactory {
    public static CallHandler create(SdkCall call) {
        CallHandler callHandler;
        if(call.getCall().equals("getRealNameInfo")){
            callHandler = new RealNameCallHandler();
        }else{
            callHandler = new DefaultCallHandler();
        }
        return callHandler;
    }
}
