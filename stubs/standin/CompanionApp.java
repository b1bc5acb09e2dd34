/*
 * Stand-in for the maker's companion app (package com.vivo.sdkplugin), which LocalSdkClient hands
 * its features to as commands. Tests install it under that package with a version code and register
 * this provider under the app's command authority; it answers each command (ContentProvider.call,
 * arg = the calling game's package) from what it is sent and what it holds: the accounts it issued,
 * the orders it recorded (unpaid until a test calls markPaid), and its settings.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CompanionApp extends ContentProvider {
    public static final String PACKAGE = "com.vivo.sdkplugin";

    /** Names of the commands received, in order, and the last parameters of each. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Bundle> last = new ConcurrentHashMap<>();
    // What the app holds: per game package the account it signed in; orders by cpOrderNumber.
    public final Map<String, Bundle> accounts = new ConcurrentHashMap<>();
    public final Map<String, Bundle> orders = new ConcurrentHashMap<>();
    // The app's settings.
    public volatile int versionCode;
    public volatile int vibrateStatus;
    public volatile boolean secretaryEnabled = true;
    public volatile boolean exitConfirm = true;
    public volatile boolean realName;
    public volatile int age;

    /** Installs the app with this version code and registers its command provider. */
    public static CompanionApp install(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        CompanionApp app = Robolectric.buildContentProvider(CompanionApp.class).create(PACKAGE + ".command").get();
        app.versionCode = versionCode;
        return app;
    }

    /** The test's own call: the user paid this order. */
    public void markPaid(String cpOrderNumber) {
        orders.get(cpOrderNumber).putString("status", "PAID");
    }

    @Override
    public Bundle call(String method, String pkg, Bundle extras) {
        received.add(method);
        last.put(method, extras);
        Bundle answer = new Bundle();
        Bundle account = accounts.get(pkg);
        switch (method) {
            case "login":
                if (account == null) {
                    account = new Bundle();
                    account.putString("openId", "open-" + (accounts.size() + 1));
                    account.putString("userName", "player" + (accounts.size() + 1));
                    accounts.put(pkg, account);
                }
                account.putString("authToken", UUID.randomUUID().toString());
                answer.putAll(account);
                answer.putInt("code", 0);
                break;
            case "pay":
                String cp = extras.getString("cpOrderNumber");
                if (account == null || cp == null || extras.getString("orderAmount") == null) {
                    answer.putInt("code", -2);
                    break;
                }
                Bundle order = orders.get(cp);
                if (order == null) {
                    order = new Bundle();
                    order.putString("cpOrderNumber", cp);
                    order.putString("orderAmount", extras.getString("orderAmount"));
                    order.putString("pkg", pkg);
                    order.putString("status", "UNPAID");
                    orders.put(cp, order);
                }
                answer.putAll(order);
                answer.putInt("code", "PAID".equals(order.getString("status")) ? 0 : -1);
                break;
            case "queryMissOrders":
            case "queryOrderResult":
                ArrayList<Bundle> list = new ArrayList<>();
                for (Bundle o : orders.values()) {
                    boolean missed = "PAID".equals(o.getString("status")) && !o.getBoolean("completed");
                    if (pkg.equals(o.getString("pkg")) && (method.equals("queryOrderResult")
                            ? o.getString("cpOrderNumber").equals(extras.getString("cpOrderNumber")) : missed)) {
                        list.add(o);
                    }
                }
                answer.putParcelableArrayList("orders", list);
                break;
            case "reportOrderComplete":
                for (String number : extras.getStringArrayList("orders")) {
                    if (orders.containsKey(number)) {
                        orders.get(number).putBoolean("completed", true);
                    }
                }
                break;
            case "paySign":
                answer.putInt("code", -1);
                answer.putString("msg", "UNSIGNED " + extras.getString("cpOrderNumber"));
                break;
            case "exit":
                answer.putBoolean("confirm", exitConfirm);
                break;
            case "fillRealName":
                // 0: already verified, 1: the user left the form unfilled.
                answer.putInt("status", realName ? 0 : 1);
                break;
            case "getRealNameInfo":
                answer.putInt("code", account == null ? -1 : 0);
                answer.putBoolean("realName", realName);
                answer.putInt("age", age);
                break;
            case "community":
                answer.putBoolean("hasCommunity", true);
                answer.putString("url", "https://community.example/game/" + pkg);
                break;
            case "sendCommand":
                boolean known = "getVersion".equals(extras.getString("command"));
                answer.putInt("code", known ? 0 : -1);
                answer.putString("data", known ? String.valueOf(versionCode) : "unknown command");
                break;
            case "queryVibrateStatus":
                answer.putInt("status", vibrateStatus);
                break;
            case "showSecretary":
                answer.putBoolean("enable", secretaryEnabled);
                answer.putInt("code", secretaryEnabled ? 0 : 4);
                break;
            default:
                // reportRoleInfo, registerLoginInfo, jumpTo, gameVibrate, cancelVibrate, showCoolLight: recorded only.
                answer.putInt("code", 0);
        }
        return answer;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
