/*
 * Runs the SDK inside the game's own process. It first runs the shared base init, then starts
 * UnionManager with the app id and the parsed config. Nearly every other method forwards straight
 * to the UnionManager singleton, and user info comes from AccountStore. Only initSdk and
 * registerOrderResultEventHandler check otherProcess; every other call is forwarded whatever
 * process it runs in. Overrides such as registerLoginInfo, reset and the vibration methods replace
 * the base behaviour rather than adding to it, because none of them calls super.
 */
package com.vivo.unionsdk.dynamic.client;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountStore;
import com.vivo.unionsdk.manager.UnionManager;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

public class LocalSdkClient extends BaseClient {
    @Override
    public void initSdk(Context context, String appId, Map map, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // Must run first: it sets otherProcess and fills configInfo, and both are read just below.
        // It also throws on a wrong thread or an empty app id.
        super.initSdk(context, appId, map, sdkInitCallback, initCallback);
        if (this.otherProcess) {
            LOG.d("BaseClient", "ignore init for other process");
        } else {
            // The third argument is fixed to false for this in-process client.
            UnionManager.getInstance().init(context, appId, false, this.configInfo);
        }
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // Handlers are registered only in the target process. In any other process the call is
        // silently dropped.
        if (!this.otherProcess) {
            UnionManager.getInstance().registerOrderResultEventHandler(context, missOrderEventHandler);
        }
    }

    @Override
    public void queryOrderResult(String cpOrderNumber) {
        // Unlike handler registration, this is forwarded without a process check.
        UnionManager.getInstance().queryOrderResult(cpOrderNumber);
    }

    @Override
    public void reportOrderComplete(List orderNumbers, boolean success) {
        UnionManager.getInstance().reportOrderComplete(orderNumbers);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback vivoExitCallback) {
        UnionManager.getInstance().exit(activity, vivoExitCallback);
    }

    @Override
    public void login(Activity activity) {
        // Login is fully delegated; this class keeps no account state of its own.
        UnionManager.getInstance().login(activity);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        UnionManager.getInstance().registerAccountCallback(activity, vivoAccountCallback);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback vivoCommunityCallback) {
        UnionManager.getInstance().requestCommunityInfo(vivoCommunityCallback);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        // Replaces the empty base implementation, so role info actually reaches UnionManager here.
        UnionManager.getInstance().reportRoleInfo(vivoRoleInfo);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        UnionManager.getInstance().payV2(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        UnionManager.getInstance().payForGame(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        UnionManager.getInstance().payWithhold(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback signPayResultCallback) {
        UnionManager.getInstance().paySign(activity, signPayInfo, signPayResultCallback);
    }

    @Override
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback) {
        UnionManager.getInstance().fillRealNameInfo(activity, fillRealNameCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int serviceType) {
        UnionManager.getInstance().payNowV2(activity, vivoPayInfo, vivoPayCallback, serviceType);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback vivoPayCallback) {
        UnionManager.getInstance().recharge(activity, vivoRechargeInfo, vivoPayCallback);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        UnionManager.getInstance().getRealNameInfo(activity, vivoRealNameInfoCallback);
    }

    @Override
    public void sendCommand(Context context, String command, String data, VivoCallback vivoCallback) {
        UnionManager.getInstance().sendCommand(context, command, data, vivoCallback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String openId, String userName, String token, String extra) {
        // Because super is not called, the stage 3 and 4 reports made by
        // BaseClient.registerLoginInfo do not happen for this client.
        UnionManager.getInstance().registerLoginInfo(activity, openId, userName, token, extra);
    }

    @Override
    public void reset() {
        // Replaces the base no-op; any reset state lives in UnionManager.
        UnionManager.getInstance().reset();
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionManager.getInstance().jumpTo(jumpType);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        UnionManager.getInstance().registerSecretaryHandler(context, secretaryHandler);
    }

    @Override
    public void showCoolLight(int level) {
        // This and the three vibration methods below forward to UnionManager instead of the empty
        // base versions.
        UnionManager.getInstance().showCoolLight(level);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback vibrateStatusCallback) {
        UnionManager.getInstance().queryVibrateStatus(vibrateStatusCallback);
    }

    @Override
    public void gameVibrate(int effectId) {
        UnionManager.getInstance().gameVibrate(effectId);
    }

    @Override
    public void cancelVibrate() {
        UnionManager.getInstance().cancelVibrate();
    }

    @Override
    public AccountInfo getUserInfo(String pkgName) {
        // Reads from AccountStore rather than UnionManager, keyed by the given package name.
        return AccountStore.getInstance().getUserInfo(pkgName);
    }
}
