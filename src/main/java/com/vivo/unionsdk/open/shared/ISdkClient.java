/*
 * Declares what a game can ask of a client: init, account, payment, real-name, community,
 * vibration and command calls. Most methods are void and answer through the callback passed with
 * them. doCall covers calls made by name through SdkCall. Instances come from IClientPolicy,
 * either the degrade client or a full client built with a version, activity records and an app
 * type.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/**
 * What a game calls on the SDK's client.
 */
public interface ISdkClient {
    void initSdk(Context context, String appId, Map params, SdkInitCallback sdkInitCallback, InitCallback initCallback);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void queryOrderResult(String cpOrderNumber);

    /**
     * One success flag covers every order number in the list.
     */
    void reportOrderComplete(List orderNumbers, boolean success);

    void exit(Activity activity, VivoExitCallback callback);

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    /**
     * Like payV2 but with an extra integer serviceType.
     */
    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int serviceType);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void sendCommand(Context context, String command, String data, VivoCallback callback);

    void registerLoginInfo(Activity activity, String openId, String userName, String token, String extra);

    void reset();

    /**
     * Takes one of VivoConstants.JumpType: FORUM or WELFARE.
     */
    void jumpTo(VivoConstants.JumpType jumpType);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void showCoolLight(int level);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void gameVibrate(int effectId);

    void cancelVibrate();

    /**
     * Along with getVersion, answers by return value instead of a callback.
     */
    AccountInfo getUserInfo(String pkgName);

    void jumpGameCenter(Activity activity);

    void getChannelInfo(ChannelInfoCallback callback);

    /**
     * The callback comes first here, before the activity and token, unlike the other methods.
     */
    void doAuthentication(AuthenticCallback callback, Activity activity, String token);

    /**
     * Runs the call named by SdkCall.getCall with the activity and callback it carries. Both are
     * null when the SdkCall was built with the one-argument constructor.
     */
    void doCall(SdkCall call);

    String getVersion();

    /**
     * Passes a Throwable to the client; nothing is returned.
     */
    void onCrash(Throwable th);

    void onPrivacyAgreed(Context context);
}
