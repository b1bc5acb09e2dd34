/*
 * Checks VersionInfo's JSON form. A full record survives toJson and fromJson with equal JSON and
 * compareTo 0. A record without "digest", or text that is not JSON, gives null. compareVersionTo
 * ranks a record above one with a lower versionCode and above null.
 */
package com.vivo.unionsdk.dynamic.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionInfoTest {
    @Test
    public void recordRoundTripsAndAMissingKeyGivesNull() throws Exception {
        VersionInfo info = new VersionInfo();
        info.versionName = "4.8.0";
        info.versionCode = 4800;
        info.apiVersion = VersionInfo.API_VERSION;
        info.apkPath = "/data/plugin.apk";
        info.digest = "AB12";
        info.from = -1;
        info.hasInstalled = true;

        VersionInfo back = VersionInfo.fromJson(VersionInfo.toJson(info));
        assertEquals(VersionInfo.toJson(info), VersionInfo.toJson(back));
        assertEquals(0, info.compareTo(back));

        JSONObject json = new JSONObject(VersionInfo.toJson(info));
        json.remove("digest");
        // Removing only digest, with all other fields present, is enough for fromJson to give
        // null.
        assertNull(VersionInfo.fromJson(json.toString()));
        assertNull(VersionInfo.fromJson("not json"));

        VersionInfo older = VersionInfo.fromJson(VersionInfo.toJson(info));
        // All fields match except versionCode, 4800 against 4799, so the comparison must come out
        // above zero.
        older.versionCode = 4799;
        assertTrue(info.compareVersionTo(older) > 0 && info.compareVersionTo(null) > 0);
    }
}
