/*
 * Entry point shared by the SDK clients. initSdk reads the option map into configInfo, pushes the
 * privacy settings to PrivacyManager, and checks that the call is on the main thread, has an app
 * id and runs in the configured process. In any other process it returns after setting
 * otherProcess. Otherwise it starts the process-wide managers, asks ConfigCenter for a model list,
 * reports stage 1 and loads the plugin package named by "apkPath". Subclasses read otherProcess
 * and configInfo after calling super.initSdk. Many interface methods here are empty and are meant
 * to be overridden.
 */
package com.vivo.unionsdk.dynamic.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ContextHolder;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigCenter;
import com.vivo.unionsdk.dynamic.client.call.CallFactory;
import com.vivo.unionsdk.dynamic.client.hook.PluginLoader;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.manager.AuthenticationManager;
import com.vivo.unionsdk.manager.PrivacyManager;
import com.vivo.unionsdk.manager.stage.StageReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseClient implements ISdkClient {
    /**
     * Filled by initSdk from the caller's map. Subclasses hand the same object on to their own
     * managers.
     */
    protected VivoConfigInfo configInfo = new VivoConfigInfo();
    /**
     * Set to true only by checkProcess when the current process name differs from the target name.
     * Nothing here clears it, so later calls keep seeing the first result.
     */
    protected boolean otherProcess;

    @Override
    public void initSdk(Context context, String appId, Map map, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // The map must be parsed first, because the privacy call on the next line and checkProcess
        // both read values from configInfo.
        this.configInfo.fromMap(map);
        this.configInfo.setInitCallback(initCallback);
        PrivacyManager.getInstance().setPrivacyConfig(this.configInfo.isPassPrivacy(), this.configInfo.getAppType());
        // Throws IllegalArgumentException if called off the main thread or with an empty appId, so
        // a bad call fails before any manager is started. The boolean result is ignored; the
        // otherProcess field carries the outcome.
        checkProcess(context, appId, this.configInfo);
        if (this.otherProcess) {
            return;
        }
        Wave.init();
        MiitHelper.initMiitLibrary();
        MiitIds.getDeviceAvalidIds(context);
        ContextHolder.init(context);
        ChannelInfoManager.getInstance().init(context);
        ConfigCenter.getInstance().init(context);
        // Only starts an asynchronous config request; ModelListCallback handles the reply later.
        loadModelList(context);
        AuthenticationManager.getInstance().setAppId(appId);
        // Stage 1 marks a finished base init; registerLoginInfo compares later stages against it.
        StageReporter.getInstance().report(1);
        // The plugin path is cast to String, so a non-string "apkPath" value throws
        // ClassCastException. The callback gets this client, the map, the context and
        // sdkInitCallback so that loading can finish asynchronously.
        PluginLoader.load(context, (String) map.get("apkPath"), new PluginLoadCallback(this, map, context, sdkInitCallback));
    }

    /**
     * With no processName configured, the package name is used. Example: package
     * "com.example.game" running in "com.example.game:push" gives a mismatch, so otherProcess
     * becomes true and the method returns false.
     */
    private boolean checkProcess(Context context, String appId, VivoConfigInfo vivoConfigInfo) {
        if (Looper.myLooper() == context.getMainLooper()) {
            if (!TextUtils.isEmpty(appId)) {
                String processName = vivoConfigInfo.getProcessName();
                if (TextUtils.isEmpty(processName)) {
                    processName = context.getPackageName();
                }
                // An app type of -1 is replaced with 1 before init continues.
                if (vivoConfigInfo.getAppType() == -1) {
                    vivoConfigInfo.setAppType(1);
                }
                boolean sameProcess = true;
                String currentProcessNameNew = Helpers.getCurrentProcessNameNew(context);
                LOG.d("BaseClient", "initSdk, process = " + processName + ", currentProcessName = " + currentProcessNameNew);
                if (!processName.equals(currentProcessNameNew)) {
                    this.otherProcess = true;
                    sameProcess = false;
                }
                return sameProcess;
            }
            throw new IllegalArgumentException("appId must not be null!");
        }
        throw new IllegalArgumentException("initSdk must in main thread!");
    }

    private void loadModelList(Context context) {
        // The config key depends only on the device check, so one install always asks for the same
        // list.
        String key = Helpers.isVivoMobile() ? "H5ModelList" : "APKModelList";
        ConfigCenter.getInstance().requestConfig(context.getPackageName(), new ModelListCallback(this, key, context));
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // The caller's package name fills both the source and the target package parameters of the
        // jump.
        HashMap params = new HashMap();
        params.put("j_type", "1");
        params.put("t_from", activity.getPackageName());
        params.put("pkgName", activity.getPackageName());
        params.put("origin", "841");
        params.put("union_origin", "118");
        JumpUtils.jumpToGameCenter(activity, "vivogame://game.vivo.com/openjump", activity.getPackageName(), params);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback signPayResultCallback) {
    }

    @Override
    public void sendCommand(Context context, String command, String data, VivoCallback vivoCallback) {
    }

    @Override
    public void registerLoginInfo(Activity activity, String openId, String userName, String token, String extra) {
        // Stages 3 and 4 are reported together, and only while the last recorded stage is 2 or
        // lower.
        if (StageReporter.getInstance().getLastStage() <= 2) {
            StageReporter.getInstance().report(3);
            StageReporter.getInstance().report(4);
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback channelInfoCallback) {
        ChannelInfoManager.getInstance().getChannelInfo(channelInfoCallback);
    }

    @Override
    public void showCoolLight(int level) {
    }

    @Override
    public void gameVibrate(int effectId) {
    }

    @Override
    public void cancelVibrate() {
    }

    @Override
    public void doAuthentication(AuthenticCallback authenticCallback, Activity activity, String token) {
        AuthenticationManager.getInstance().doAuthentication(authenticCallback, activity, token);
    }

    @Override
    public void doCall(SdkCall sdkCall) {
        // CallFactory chooses a handler from the call object, and that handler runs against this
        // client.
        CallFactory.create(sdkCall).execute(this, sdkCall);
    }

    @Override
    public String getVersion() {
        return "4.7.6.3";
    }

    @Override
    public void onCrash(Throwable th) {
        StabilityReporter.getInstance().report(th, true);
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        PrivacyManager.getInstance().onPrivacyAgreed(context);
    }
}
