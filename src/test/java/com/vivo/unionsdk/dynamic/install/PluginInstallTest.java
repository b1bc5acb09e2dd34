/*
 * Tests plugin installation with real archives that the aapt tool builds in the cache directory.
 * It covers the result codes of UpgradeDownloader.handleVersion, the stored VersionManager
 * registry with its caps and edit batching, and native library extraction, class loading and
 * uninstall. apk writes a manifest whose meta-data come from a "NAME=value" string and packages
 * it; zip then adds each entry as a file whose content is its own name.
 */
package com.vivo.unionsdk.dynamic.install;

import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.*;

import android.content.Context;

import com.vivo.unionsdk.VersionDatabase;
import com.vivo.unionsdk.dynamic.loader.*;
import com.vivo.unionsdk.dynamic.upgrade.request.UpgradeDownloader;
import com.vivo.unionsdk.dynamic.version.*;
import com.vivo.unionsdk.dynamic.version.upgrade.info.UpgradeInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.FileUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PluginInstallTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final File dir = ctx.getCacheDir();

    @Test
    public void handleVersionRefusesBadAndUnsigned() throws Exception {
        UpgradeInfo info = new UpgradeInfo();
        info.version = 4800;
        // handleVersion is private and static, so it is reached by reflection and invoked with a
        // null receiver.
        Method handle = UpgradeDownloader.class.getDeclaredMethod("handleVersion", Context.class, String.class, UpgradeInfo.class);
        handle.setAccessible(true);
        // t.zip holds only t.so and no manifest, which gives 3; an APK with SDK_MODULE_A but no
        // API_VERSION gives 2.
        assertEquals(3, handle.invoke(null, ctx, zip(dir, "t.zip", "t.so").getPath(), info));
        assertEquals(2, handle.invoke(null, ctx, apk(dir, "n.apk", "SDK_MODULE_A=a").getPath(), info));
        String path = apk(dir, "p.apk", "API_VERSION=1").getPath();
        // With API_VERSION present, a fileMd5 that does not match gives 4.
        info.fileMd5 = "0";
        assertEquals(4, handle.invoke(null, ctx, path, info));
        info.fileMd5 = FileUtils.digest(new File(path), "MD5"); // all holds but SIGN256
        assertEquals(5, handle.invoke(null, ctx, path, info));
    }

    @Test
    public void registryCapsAndReadBack() throws Exception {
        VersionManager m = fresh();
        for (int i = 1; i <= 6; i++) {
            m.register(version("4.8." + i, 4800 + i)); // the sixth purges 4.8.1
        }
        m.removeVersion("4.8.6");
        // r10 to r20 add eleven removed names to 4.8.6. Trimming to ten drops 4.8.6 when r19 is
        // removed and r10 when r20 is, which leaves r11 to r20.
        for (int i = 10; i <= 20; i++) {
            m.register(version("r" + i, i));
            m.removeVersion("r" + i); // above 10 removed names the lowest goes: 4.8.6, then r10
        }
        VersionDatabase db = VersionDatabase.getInstance(ctx);
        // Between beginEdit and commitEdit the new version is not yet listed; a fresh manager
        // built after the commit reads it back.
        db.beginEdit();
        m.register(version("4.9.0", 4900));
        assertFalse(db.getInstalledVersions().contains("4.9.0"));
        db.commitEdit();
        VersionManager back = fresh();
        assertEquals("4.9.0", back.getLatest().versionName);
        // The TreeSet orders the names so the text is stable; 4.8.1, 4.8.6 and all r names are
        // absent.
        assertEquals("[4.8.2, 4.8.3, 4.8.4, 4.8.5, 4.9.0]", new TreeSet<>(db.getInstalledVersions()).toString());
        assertTrue(back.isRemoved("r11") && back.isRemoved("r20") && !back.isRemoved("r10") && !back.isRemoved("4.8.6"));
    }

    @Test
    public void extractLoadUninstall() throws Exception {
        File plugin = apk(dir, "q.apk", "API_VERSION=1 SDK_MODULE_PAY=com.example.Pay", "res/r", // entries unsorted
                "lib/armeabi-v7a/b.so", "lib/armeabi/a.so", "lib/x86/c.so");
        // The host's own sourceDir becomes a zip carrying h.so for x86 and armeabi-v7a.
        ctx.getApplicationInfo().sourceDir = zip(dir, "h1", "lib/x86/h.so", "lib/armeabi-v7a/h.so").getPath();
        NativeLibExtractor.install(ctx, plugin.getPath(), dir + "/l1");
        // Of the plugin's three libraries, only lib/armeabi-v7a/b.so is extracted, and it is
        // stored in l1 under its bare file name.
        assertArrayEquals(new String[] {"b.so"}, new File(dir, "l1").list());
        VersionInfo v = version("4.8.0", 4800);
        v.apkPath = plugin.getPath();
        // Building the loader also fills extraParams in SdkInitManager with the module meta-data
        // and apkPath, but not with API_VERSION.
        ClassLoader loader = PluginInstaller.createClassLoader(ctx, v);
        Map map = getField(SdkInitManager.getInstance(), "extraParams");
        assertEquals(Arrays.asList("com.example.Pay", v.apkPath, null),
                Arrays.asList(map.get("SDK_MODULE_PAY"), map.get("apkPath"), map.get("API_VERSION")));
        assertSame(VivoPayInfo.class, loader.loadClass(VivoPayInfo.class.getName()));
        // The install folder is named after the hash code of the version name.
        File installed = new File(ctx.getFilesDir(), "vivounionsdk_update/" + "4.8.0".hashCode());
        PluginInstaller.uninstall(ctx, v);
        assertFalse(installed.exists() || plugin.exists());
    }

    private VersionManager fresh() {
        // Built through reflection, so each call gives a new manager, apart from getInstance, that
        // reads the stored registry.
        VersionManager m = callConstructor(VersionManager.class);
        callInstanceMethod(m, "initialize", ClassParameter.from(Context.class, ctx));
        return m;
    }

    public static VersionInfo version(String name, int code) {
        VersionInfo info = new VersionInfo();
        info.versionName = name;
        info.versionCode = code;
        info.apkPath = "/none/" + name;
        info.digest = "";
        return info;
    }

    // An APK by aapt with meta-data "NAME=value ...", then the entries.
    public static File apk(File dir, String name, String meta, String... entries) throws Exception {
        dir.mkdirs();
        // The regex turns each pair into a meta-data element: "API_VERSION=1" becomes <meta-data
        // android:name="API_VERSION" android:value="1"/>, and dots in the value allow class names.
        Files.write(new File(dir, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"p.q\"><application>"
                + meta.replaceAll("(\\w+)=([\\w.]+)", "<meta-data android:name=\"$1\" android:value=\"$2\"/>")
                + "</application></manifest>").getBytes());
        run(dir, "aapt", "package", "-f", "-M", "AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", name);
        return zip(dir, name, entries);
    }

    // Adds files named as the entries (lib/<abi>/x.so) to the zip.
    static File zip(File dir, String name, String... entries) throws Exception {
        for (String entry : entries) {
            File file = new File(dir, entry);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), entry.getBytes());
            // Run from dir, so the path stored in the archive is the relative entry name, such as
            // lib/x86/c.so.
            run(dir, "aapt", "add", name, entry);
        }
        return new File(dir, name);
    }

    private static void run(File dir, String... cmd) throws Exception {
        assertEquals(0, new ProcessBuilder(cmd).directory(dir).start().waitFor());
    }
}
