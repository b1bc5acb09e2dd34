/*
 * Sets up the SDK client on top of BaseClient and answers the game-facing calls, either by handing
 * them to shared managers or by replying at once with fixed values. initSdk stores the context and
 * appId, sets up the account manager and account store, and reports a start event. Order recovery
 * must go in this order: initSdk, then registerOrderResultEventHandler, then queryOrderResult or
 * reportOrderComplete. Login and order work is posted to worker or UI threads through small task
 * classes that hold this client. The real-name query goes through HttpClient with a listener and
 * parser, and Response decides whether that reply succeeded.
 */
package com.vivo.unionsdk.dynamic.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountStore;
import com.vivo.sdkplugin.order.OrderResultManager;
import com.vivo.unionsdk.AccountType;
import com.vivo.unionsdk.account.AccountHelper;
import com.vivo.unionsdk.manager.AccountManager;
import com.vivo.unionsdk.net.HttpClient;
import com.vivo.unionsdk.network.HttpResult;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.StatisticsReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkClient extends BaseClient {
    /**
     * Set only by initSdk in the main process, so it stays null before init and in a secondary
     * process; the reporting calls and jumpTo use it.
     */
    Context context;
    String appId;
    /**
     * Wall-clock milliseconds taken at init and sent as the "startTime" value of the start event.
     */
    long startTime;
    /**
     * Created by registerOrderResultEventHandler; while null, queryOrderResult throws and
     * reportOrderComplete does nothing.
     */
    OrderResultManager orderResultHandler;

    @Override
    public void initSdk(final Context context, String appId, Map map, SdkInitCallback callback, InitCallback initCallback) {
        // The superclass call comes first because the lines below read the inherited otherProcess
        // and configInfo fields.
        super.initSdk(context, appId, map, callback, initCallback);
        // Returning here leaves context null, so the order calls below treat a secondary process
        // as having nothing to do.
        if (otherProcess) {
            LOG.d("BaseClient", "ignore init for other process");
            return;
        }

        AccountManager.getInstance().init(context, configInfo);
        this.context = context;
        this.appId = appId;
        AccountStore.getInstance().init(this.context);

        startTime = System.currentTimeMillis();
        // The start event is a flat string map with a fixed key and a placeholder value, stamped
        // with the init time.
        Map<String, String> initParam = new HashMap<String, String>();
        initParam.put("startTime", String.valueOf(startTime));
        initParam.put("key", "108");
        initParam.put("value", "--");
        StatisticsReporter.reportEvent(initParam, this.context, 1, this.context.getPackageName(), null);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler callback) {
        // This checks the instance context rather than the argument, so the rule is that initSdk
        // must have run first in this process; a secondary process, which stores none, returns below.
        if (this.context == null && !otherProcess) {
            throw new RuntimeException("Must call initSdk first");
        }

        if (otherProcess) {
            return;
        }
        // A second registration replaces the earlier manager and callback. PayManager is also told
        // that a miss-order handler now exists.
        orderResultHandler = new OrderResultManager(this.context, callback);
        PayManager.getInstance().setMissOrderHandlerRegistered(true);
    }

    @Override
    public void queryOrderResult(String cpOrderNumber) {
        // Throws rather than ignoring the call, so a missing registration shows up at once.
        if (orderResultHandler == null) {
            throw new RuntimeException("Must call registerOrderResultEventHandler first");
        }

        // The query runs as a task on the UI thread, and the action report is sent after it has
        // been posted.
        ThreadUtils.runOnUiThread(new QueryOrderResultTask(this, cpOrderNumber));
        StatisticsReporter.reportAction(context, "9028", "1");
    }

    @Override
    public void reportOrderComplete(List orderNumbers, boolean success) {
        // Without a registered handler the whole call is silently skipped, and nothing is
        // reported.
        if (orderResultHandler != null) {
            ThreadUtils.runOnUiThread(new ReportOrderCompleteTask(this, orderNumbers));
            // Joins the order numbers with commas, for example ["A","B"] becomes "A,B". Each
            // element is cast to String, and an empty list gives "", which skips the report.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < orderNumbers.size(); i++) {
                sb.append((String) orderNumbers.get(i));
                if (i < orderNumbers.size() - 1) {
                    sb.append(",");
                }
            }
            boolean ok = orderResultHandler.completeOrders(orderNumbers);
            if (!TextUtils.isEmpty(sb.toString())) {
                // The report's value is "1" or "0" and comes from completeOrders' result.
                StatisticsReporter.reportActionWithExtra(context, "9030", ok ? "1" : "0", sb.toString());
            }
        }
    }

    @Override
    public void exit(Activity activity, final VivoExitCallback callback) {
        // If either the activity or the callback is null, no dialog is shown and the callback is
        // never called.
        if (activity != null && callback != null) {
            // The dialog cannot be cancelled and ignores touches outside it, so the user must
            // press one of the two buttons, and each button's listener holds the callback.
            AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle("确定要退出游戏吗？")
                    .setNegativeButton("取消", new ExitCancelListener(this, callback))
                    .setPositiveButton("确认退出", new ExitConfirmListener(this, callback))
            .setCancelable(false).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    @Override
    public void login(Activity activity) {
        // Login work runs on a worker thread rather than the caller's thread.
        ThreadUtils.runOnWorkerThread(new LoginTask(this, activity));
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        AccountManager.getInstance().registerAccountCallback(activity, callback);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Always answers at once with false and empty strings, without any lookup.
        callback.onCommunityResult(false, "", "");
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        PayManager.getInstance().pay(activity, payInfo, callback);
    }

    @Override
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        // Reports and returns the fixed status 5 without collecting any real-name data.
        StatisticsReporter.reportAction(context, "236", String.valueOf(5));
        callback.onRealNameStatus(5);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int serviceType) {
        PayManager.getInstance().payNow(activity, payInfo, callback, serviceType);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        // Always fails at once with code -11 and a null payload, and no recharge is started.
        callback.onVivoPayResult(-11, null);
    }

    @Override
    public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        Map<String, String> map = new HashMap();
        // Uses the default account's open id and token, then adds the general account parameters
        // to the same map.
        AccountInfo accountInfo = AccountHelper.getAccountInfo(AccountType.DEFAULT);
        map.put("openid", accountInfo.getOpenId());
        map.put("vivotoken", accountInfo.getVivoToken());
        UrlHelpers.appendAccountGeneralParams(activity, map);

        // RealNameInfoParser turns the reply into a result, and RealNameInfoListener passes it on
        // to the caller's callback.
        HttpClient.request("https://usrsysjoint.example/realNameAuth/isAuthed", map, new RealNameInfoListener(this,
                callback), new RealNameInfoParser(this));
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // Shows the same short toast for every jumpType and uses the context stored by initSdk.
        Toast.makeText(context, "非Acme手机暂不支持此功能", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler callback) {
        // A null handler throws; any other handler is told at once that the feature is off, with
        // code 4.
        if (callback == null) {
            throw new RuntimeException("SecretaryUnreadHandler not null");
        }
        callback.onSecretaryEnable(false, 4);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        // Always reports the fixed status 3 without asking the device.
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public AccountInfo getUserInfo(String pkgName) {
        return AccountManager.getInstance().getUserInfo();
    }

    /**
     * The result counts as a success only when the HTTP code is 200 and the error code is not -1.
     * For example, 200 with error 0 succeeds, 200 with -1 fails, and 500 fails. An HTTP code that
     * was never set stays 0, so the result fails.
     */
    static class Response extends HttpResult {
        int errorCode;
        int httpCode;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setHttpCode(int httpCode) {
            this.httpCode = httpCode;
        }

        public boolean isSuccess() {
            return httpCode == 200 && errorCode != -1;
        }
    }
}
