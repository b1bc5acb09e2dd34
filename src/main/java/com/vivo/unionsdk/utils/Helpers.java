package com.vivo.unionsdk.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.unionsdk.ContextHolder;
import com.vivo.unionsdk.dynamic.loader.SharedClassLoader;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Helpers {
    // The maker's companion app; features of LocalSdkClient go to it as commands.
    public static final String APK_PACKAGE_NAME = "com.vivo.sdkplugin";
    private static final String MAKER = "Acme";

    /**
     * Null, blank or out-of-range input gives def; outer spaces are dropped, so " 42 " gives 42
     * and "3000000000" gives def.
     */
    public static int stringToInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Tries the platform call, then the running process with this pid, and falls back to the
     * package name when neither finds one.
     */
    public static String getCurrentProcessNameNew(Context context) {
        String name = Application.getProcessName();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static boolean isVivoMobile() {
        return MAKER.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * True for an app the user installed, false for a system app.
     */
    public static boolean isThirdApp() {
        Context context = ContextHolder.getContext();
        // With no context yet, the app counts as user-installed.
        return context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /**
     * True when this code runs from a downloaded plugin.
     */
    public static boolean isDynamicEnv() {
        return Helpers.class.getClassLoader() instanceof SharedClassLoader;
    }

    /**
     * The companion app's version code, or -1 when it is not installed.
     */
    public static int getApkVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(APK_PACKAGE_NAME, 0);
            return info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Upper-case hex SHA-256 of the certificate that signed the APK, or null when it carries none.
     */
    public static String getSignatureSha256(String apkPath) {
        // Verification is on; without it getCertificates stays null.
        try (JarFile jar = new JarFile(apkPath, true)) {
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // Signature files under META-INF carry no certificates of their own, and
                // directories have no content to read.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // Certificates are known only once the entry was read to its end.
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                    }
                }
                // The first signed entry decides, and only its first certificate is hashed, so
                // several signers still give one digest.
                Certificate[] certs = entry.getCertificates();
                if (certs != null && certs.length > 0) {
                    MessageDigest md = MessageDigest.getInstance("SHA-256");
                    return FileUtils.toHex(md.digest(certs[0].getEncoded()));
                }
            }
        } catch (Exception e) {
            // A read or parse failure is logged and ends as null, the same as an unsigned APK.
            LOG.e("Helpers", "getSignatureSha256", e);
        }
        return null;
    }
}
