/*
 * Part of the server stand-in (see StubServer): the plugin upgrade server and its download server.
 * It offers the newest plugin APK in StubServer.pluginFolder, named <versionCode>_<versionName>.apk;
 * size and MD5 are computed from the file, needUpdate from the versionCode the client sent.
 */
package standin;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

class UpgradeEndpoints {
    static void install(StubServer server) {
        server.handle("/sdk/checkUpgrade", request -> {
            int clientCode = parseInt(request.params.get("versionCode"));
            File newest = null;
            File[] files = server.pluginFolder == null ? null : server.pluginFolder.listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().matches("\\d+_.+\\.apk") && (newest == null || code(file) > code(newest))) {
                    newest = file;
                }
            }
            StringBuilder answer = new StringBuilder("{\"needUpdate\":" + (newest != null && code(newest) > clientCode));
            if (newest != null) {
                String name = newest.getName();
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(newest.toPath()))) {
                    md5.append(String.format("%02x", b & 0xff));
                }
                answer.append(",\"version\":").append(code(newest))
                        .append(",\"versionName\":").append(quote(name.substring(name.indexOf('_') + 1, name.length() - 4)))
                        .append(",\"downloadUrl\":").append(quote("https://upgrade.example/sdk/download/" + name))
                        .append(",\"fileSize\":").append(newest.length())
                        .append(",\"fileMd5\":\"").append(md5).append('"');
            }
            return StubServer.Response.json(answer.append('}').toString());
        });
        server.handle("/sdk/download/", request -> {
            String name = request.path.substring("/sdk/download/".length());
            File file = server.pluginFolder == null ? null : new File(server.pluginFolder, name);
            if (name.contains("/") || name.startsWith(".") || file == null || !file.isFile()) {
                return new StubServer.Response(404, "text/plain", new byte[0]);
            }
            return new StubServer.Response(200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
        });
    }

    private static int code(File apk) {
        return parseInt(apk.getName().substring(0, apk.getName().indexOf('_')));
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
