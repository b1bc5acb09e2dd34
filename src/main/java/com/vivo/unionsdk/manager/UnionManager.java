/*
 * Bridges LocalSdkClient to the companion app. Each feature builds a Command with its fields, send
 * stamps it with appId and hands it to CommandClient with the game's package name, and a listener
 * turns the answer Bundle into the game's callback. init must run first, since send needs the
 * context, package name and app id it stores. Registered callbacks are held in fields until reset,
 * and capability checks re-read the app's version through isApkAvailable.
 */
package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountStore;
import com.vivo.unionsdk.cmd.Command;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LocalSdkClient's side of the companion app: every feature goes to the app as a command and the
 * app's answer (on the main thread) goes to the game's callback. No answer (app missing) is a failure.
 */
public class UnionManager {
    private static final String TAG = "UnionManager";
    private static final UnionManager INSTANCE = new UnionManager();

    /** What the installed app can do, by its version code (-1: not installed). */
    static class ApkCapability {
        final int versionCode;

        ApkCapability(int versionCode) {
            this.versionCode = versionCode;
        }

        /**
         * The thresholds rise by feature: for example, 6100 supports vibrate and cool light but
         * not the secretary, and -1 supports none.
         */
        boolean supportsVibrate() {
            return versionCode >= 6000;
        }

        boolean supportsCoolLight() {
            return versionCode >= 6100;
        }

        boolean supportsSecretary() {
            return versionCode >= 6200;
        }
    }

    Context context;
    String packageName;
    /**
     * Means "not installed" until init or any isApkAvailable call reads the real version.
     */
    ApkCapability apkCapability = new ApkCapability(-1);
    VibrateStatusCallback vibrateStatusCallback;
    private String appId;
    private VivoAccountCallback accountCallback;
    private MissOrderEventHandler orderResultHandler;
    private SecretaryHandler secretaryHandler;

    public static UnionManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, boolean otherProcess, VivoConfigInfo configInfo) {
        // Falls back to the given context when it has no application context; the package name is
        // read from the given context either way.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.packageName = context.getPackageName();
        this.appId = appId;
        AccountStore.getInstance().init(context);
        // Fills apkCapability at init so the logged version is current; the boolean result is not
        // used here.
        isApkAvailable();
        LOG.d(TAG, "init, apk version = " + apkCapability.versionCode);
    }

    /**
     * True when the app is installed; warn logs it when not.
     */
    boolean checkApkReady(boolean warn) {
        boolean ready = isApkAvailable();
        if (!ready && warn) {
            LOG.w(TAG, "the companion app is not installed");
        }
        return ready;
    }

    /**
     * Re-reads the app's version each time: it may have been installed, updated or removed since init.
     */
    boolean isApkAvailable() {
        // A fresh ApkCapability replaces the old one on every call, so later capability checks see
        // the current version.
        apkCapability = new ApkCapability(Helpers.getApkVersionCode(context));
        return apkCapability.versionCode != -1;
    }

    public void notifyVibrateStatus(int status) {
        if (vibrateStatusCallback != null) {
            vibrateStatusCallback.onReceivedVibrateStatus(status);
        }
    }

    public void notifySecretaryEnable(boolean enable, int code) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(enable, code);
        }
    }

    // With no app the command goes unanswered and the listener gets an empty answer (a failure).
    private void send(Command command, Command.ResultListener listener) {
        checkApkReady(true);
        // Every command is stamped with the appId stored by init before it is sent with the game's
        // package name.
        command.put("appId", appId).setListener(listener);
        CommandClient.getInstance().sendCommandToServer(packageName, command);
    }

    /**
     * Each value becomes text through String.valueOf, so a null value becomes the string "null"
     * and a nested Bundle becomes its toString text.
     */
    private static Map toMap(Bundle bundle) {
        Map map = new HashMap();
        for (String key : bundle.keySet()) {
            map.put(key, String.valueOf(bundle.get(key)));
        }
        return map;
    }

    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        this.orderResultHandler = handler;
        // The app answers with the orders whose result the game has not confirmed yet.
        send(new Command("queryMissOrders"), this::onOrderResults);
    }

    public void queryOrderResult(String cpOrderNumber) {
        // Answers to both order queries go to the same onOrderResults handler.
        send(new Command("queryOrderResult").put("cpOrderNumber", cpOrderNumber), this::onOrderResults);
    }

    private void onOrderResults(Bundle answer) {
        ArrayList<Bundle> orders = answer.getParcelableArrayList("orders");
        // A missing or empty orders list, or no registered handler, ends here without calling the
        // handler.
        if (orderResultHandler == null || orders == null || orders.isEmpty()) {
            return;
        }
        List list = new ArrayList();
        for (Bundle order : orders) {
            list.add(toMap(order));
        }
        orderResultHandler.process(list);
    }

    public void reportOrderComplete(List list) {
        ArrayList<String> orders = new ArrayList<>();
        for (Object order : list) {
            // Each element is sent as its String.valueOf text, whatever its type.
            orders.add(String.valueOf(order));
        }
        Command command = new Command("reportOrderComplete");
        command.getParams().putStringArrayList("orders", orders);
        send(command, null);
    }

    public void exit(Activity activity, VivoExitCallback callback) {
        send(new Command("exit"), a -> {
            // getBoolean gives false when confirm is absent, so an empty answer counts as a
            // cancel.
            if (a.getBoolean("confirm")) {
                callback.onExitConfirm();
            } else {
                callback.onExitCancel();
            }
        });
    }

    public void login(Activity activity) {
        send(new Command("login"), a -> {
            // A missing code reads as -1, so an empty answer is a login cancel. On success the
            // account is saved in AccountStore before the callback is called, so the store already
            // holds it when the game reacts.
            if (a.getInt("code", -1) != 0) {
                if (accountCallback != null) {
                    accountCallback.onVivoAccountLoginCancel();
                }
                return;
            }
            AccountInfo info = new AccountInfo();
            info.setOpenId(a.getString("openId"));
            info.setVivoToken(a.getString("authToken"));
            info.setUserName(a.getString("userName"));
            AccountStore.getInstance().saveUserInfo(packageName, info);
            if (accountCallback != null) {
                accountCallback.onVivoAccountLogin(info.getUserName(), info.getOpenId(), info.getVivoToken());
            }
        });
    }

    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        this.accountCallback = callback;
    }

    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Absent fields read as false and null, which is what the game gets from an empty answer.
        send(new Command("community"), a -> callback.onCommunityResult(a.getBoolean("hasCommunity"), a.getString("url"), a.getString("msg")));
    }

    public void reportRoleInfo(VivoRoleInfo role) {
        send(new Command("reportRoleInfo").put("roleId", role.getRoleId()).put("roleLevel", role.getRoleLevel())
                .put("roleName", role.getRoleName()).put("serviceAreaId", role.getServiceAreaId())
                .put("serviceAreaName", role.getServiceAreaName()), null);
    }

    private Command payCommand(String type, VivoPayInfo info) {
        // Shared by payV2, payForGame, payWithhold and payNowV2, which differ only by type, plus
        // serviceType for payNowV2.
        return new Command("pay").put("type", type).put("productName", info.getProductName())
                .put("productDesc", info.getProductDesc()).put("orderAmount", info.getOrderAmount())
                .put("cpOrderNumber", info.getCpOrderNumber()).put("notifyUrl", info.getNotifyUrl())
                .put("vivoSignature", info.getVivoSignature()).put("extInfo", info.getExtInfo());
    }

    private void pay(Command command, VivoPayCallback callback) {
        // An empty answer gives code -1 and a null map. Otherwise every answer field, code
        // included, is passed on as text; for example, code 0 also arrives in the map as "0".
        send(command, a -> callback.onVivoPayResult(a.getInt("code", -1), a.isEmpty() ? null : toMap(a)));
    }

    public void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        pay(payCommand("payV2", info), callback);
    }

    public void payForGame(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        pay(payCommand("payForGame", info), callback);
    }

    public void payWithhold(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        pay(payCommand("payWithhold", info), callback);
    }

    public void payNowV2(Activity activity, VivoPayInfo info, VivoPayCallback callback, int serviceType) {
        pay(payCommand("payNowV2", info).put("serviceType", String.valueOf(serviceType)), callback);
    }

    public void recharge(Activity activity, VivoRechargeInfo info, VivoPayCallback callback) {
        // Recharge reuses the pay command with type "recharge" and only four fields from
        // VivoRechargeInfo.
        pay(new Command("pay").put("type", "recharge").put("productName", info.getProductName())
                .put("orderAmount", info.getOrderAmount()).put("cpOrderNumber", info.getCpOrderNumber())
                .put("vivoSignature", info.getVivoSignature()), callback);
    }

    public void paySign(Activity activity, SignPayInfo info, SignPayResultCallback callback) {
        // The code reads as -1 when the answer lacks it.
        send(new Command("paySign").put("cpOrderNumber", info.getCpOrderNumber()).put("vivoSignature", info.getVivoSignature()),
                a -> callback.onSignPayResult(a.getInt("code", -1), a.getString("msg")));
    }

    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        // The status reads as -1 when the answer lacks it.
        send(new Command("fillRealName"), a -> callback.onRealNameStatus(a.getInt("status", -1)));
    }

    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        send(new Command("getRealNameInfo"), a -> {
            // Any code other than 0, including a missing one, gives onGetRealNameInfoFailed; a
            // missing age reads as 0 through getInt's default.
            if (a.getInt("code", -1) == 0) {
                callback.onGetRealNameInfoSucc(a.getBoolean("realName"), a.getInt("age"));
            } else {
                callback.onGetRealNameInfoFailed();
            }
        });
    }

    public void sendCommand(Context context, String command, String data, VivoCallback callback) {
        send(new Command("sendCommand").put("command", command).put("data", data), a -> {
            // A null callback is allowed; the answer is then dropped.
            if (callback != null) {
                callback.onVivoCallback(a.getInt("code", -1), a.getString("data"));
            }
        });
    }

    public void registerLoginInfo(Activity activity, String openId, String userName, String token, String extra) {
        send(new Command("registerLoginInfo").put("openId", openId).put("userName", userName)
                .put("token", token).put("extra", extra), null);
    }

    /**
     * Drops the callbacks held for this session.
     */
    public void reset() {
        // Only callbacks are cleared; context, package name, app id and apkCapability stay, so
        // commands can still be sent without running init again.
        accountCallback = null;
        orderResultHandler = null;
        secretaryHandler = null;
        vibrateStatusCallback = null;
    }

    public void jumpTo(VivoConstants.JumpType jumpType) {
        // The jump type is sent as its enum constant name.
        send(new Command("jumpTo").put("type", jumpType.name()), null);
    }

    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        // The handler is stored before the runnable is posted, so notifySecretaryEnable reaches it
        // whenever the app reports.
        this.secretaryHandler = handler;
        ThreadUtils.runOnUiThread(new SecretaryRunnable(this));
    }

    /**
     * Like the vibrate calls below, this only posts a runnable built with this manager to the UI
     * thread and returns at once.
     */
    public void showCoolLight(int level) {
        ThreadUtils.runOnUiThread(new CoolLightRunnable(this, level));
    }

    public void queryVibrateStatus(VibrateStatusCallback callback) {
        ThreadUtils.runOnUiThread(new QueryVibrateRunnable(this, callback));
    }

    public void gameVibrate(int effectId) {
        ThreadUtils.runOnUiThread(new GameVibrateRunnable(this, effectId));
    }

    public void cancelVibrate() {
        ThreadUtils.runOnUiThread(new CancelVibrateRunnable(this));
    }
}
