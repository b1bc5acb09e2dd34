/*
 * Extracts native libraries from a plugin APK into a library directory. install first builds an
 * ordered list of usable ABIs. It takes the device's supported ABIs in the device's order and
 * keeps those that appear as lib/<abi>/ folders in the host app's own APK, falling back to
 * VersionInfo.DEFAULT_ABI when none match. It then opens the plugin APK and tries each ABI in
 * turn, stopping at the first one copyAbiLibs accepts. Exceptions from zip and file I/O pass
 * through sneakyThrow unchanged, so callers see the original exception type.
 */
package com.vivo.unionsdk.dynamic.install;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.version.VersionInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class NativeLibExtractor {

    public static void install(Context context, String apkPath, String libPath) {
        File libDirectory = new File(libPath);
        libDirectory.mkdirs();
        // The ABI list comes from the host app's own APK (its sourceDir), while the files are
        // copied from apkPath.
        ArrayList<String> availableAbis = listAvailableAbis(context);
        extractForAbi(apkPath, libDirectory, availableAbis);
    }
    
    private static void extractForAbi(String apkPath, File libDirectory, ArrayList<String> availableAbis) {
        try (ZipFile apkFile = new ZipFile(apkPath)) {
            // The first ABI whose libraries the plugin contains wins, in device preference order;
            // e.g. device [arm64-v8a, armeabi-v7a] with both folders present tries arm64-v8a
            // first. If no ABI returns true, nothing is copied and no error is raised.
            for (String abi : availableAbis) {
                if (copyAbiLibs(apkFile, abi, libDirectory)) {
                    LOG.d("NativeLibsInstaller", "use abi=" + abi);
                    break;
                }
            }
        } catch (Exception e) {
            // Rethrows the original exception, e.g. an IOException from opening the zip, so
            // extraction stops and the caller's catch sees it.
            throw sneakyThrow(e);
        }
    }

    // 这里返回可以使用的abi
    private static ArrayList<String> listAvailableAbis(Context context) {
        ArrayList<String> apkAbis = new ArrayList<>();
        try (ZipFile apkFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            final Enumeration<? extends ZipEntry> entries = apkFile.entries();
            while (entries.hasMoreElements()) {
                final ZipEntry ze = entries.nextElement();
                String filename = ze.getName();
                if (filename.startsWith("lib/") && filename.endsWith(".so")) {
                    String[] subNames = filename.split("/");
                    if (subNames.length == 3 && !apkAbis.contains(subNames[1])) {
                        apkAbis.add(subNames[1]);
                    }
                }
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        LOG.d("NativeLibsInstaller", "app abi=" + apkAbis);

        ArrayList<String> deviceAbis = new ArrayList<>();
        // 获取设备支持的abi
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // SUPPORTED_ABIS lists the most preferred ABI first, and that order becomes the try
            // order in extractForAbi.
            deviceAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            // Before Lollipop only a primary ABI and an optional secondary ABI are available.
            deviceAbis.add(Build.CPU_ABI);
            if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                deviceAbis.add(Build.CPU_ABI2);
            }
        }
        LOG.d("NativeLibsInstaller", "device abi=" + deviceAbis);

        ArrayList<String> availableAbis = new ArrayList<>();
        // Iterating deviceAbis keeps the device's order; apkAbis only filters it.
        for (String abi : deviceAbis) {
            if (apkAbis.contains(abi)) {
                availableAbis.add(abi);
            }
        }
        // When the host APK has no .so folder for any device ABI, DEFAULT_ABI is tried alone.
        if (availableAbis.isEmpty()) {
            availableAbis.add(VersionInfo.DEFAULT_ABI);
        }
        LOG.d("NativeLibsInstaller", "available abi=" + availableAbis);
        return availableAbis;
    }

    private static boolean copyAbiLibs(ZipFile apkFile, String abi, File libDirectory) {
        LOG.d("NativeLibsInstaller", "Try to copy plugin's cup arch: " + abi);
        boolean okSo = false;
        boolean hasThirdPartyAbi = false;
        byte[] buffer = null;
        String abiPrefix = "lib/" + abi + "/";
        final Enumeration<? extends ZipEntry> entries = apkFile.entries();
        while (entries.hasMoreElements()) {
            final ZipEntry ze = entries.nextElement();
            String filename = ze.getName();
            // Entries may come in any order: names not starting with 'l' are skipped. An empty
            // entry name would throw here.
            char startChar = filename.charAt(0);
            if (startChar != 'l') {
                continue;
            }
            // Once any lib/ entry has been seen the flag stays set; later names starting with 'l'
            // then reach the .so check, but only those under abiPrefix are copied.
            if (hasThirdPartyAbi || filename.startsWith("lib/")) {
                hasThirdPartyAbi = true;
                if (filename.endsWith(".so")) {
                    if (!filename.startsWith(abiPrefix)) {
                        continue; // 其他abi
                    }
                    // The first matching .so marks this ABI as usable.
                    if (buffer == null) {
                        LOG.d("NativeLibsInstaller", "Found plugin's cup arch dir: " + abi);
                        okSo = true;
                        buffer = new byte[8192];
                    }

                    // Keeps only the last path segment, e.g. lib/armeabi-v7a/libfoo.so becomes
                    // libfoo.so in libDirectory.
                    String libName = filename.substring(filename.lastIndexOf('/') + 1);
                    File soFile = new File(libDirectory, libName);
                    LOG.d("NativeLibsInstaller", "copy so " + ze.getName() + " of " + abi);

                    try {
                        FileUtils.copyToFile(apkFile.getInputStream(ze), soFile, true);
                    } catch (Exception e) {
                        throw sneakyThrow(e);
                    }
                }
            }
        }
        // With no lib/ entry the plugin has no native code, so the first ABI tried counts as
        // success.
        if (!hasThirdPartyAbi) {
            LOG.d("NativeLibsInstaller", "Fast skip all!");
            return true;
        }
        return okSo;
    }

    // 原样抛出受检异常, 无需在方法上声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
