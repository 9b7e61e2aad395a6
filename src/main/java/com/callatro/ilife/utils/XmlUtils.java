package com.callatro.ilife.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class XmlUtils {
    /**
     * Downloads urlStr to savePath/fileName on a background thread. Throws at once when the
     * folder cannot be made; download errors are logged.
     */
    public static void downLoadFromUrl(String urlStr, String fileName, String savePath) throws IOException {
        File dir = new File(savePath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + savePath);
        }
        File target = new File(dir, fileName);
        new Thread(() -> {
            File tmp = new File(dir, fileName + ".part");
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(urlStr).build()).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                }
                if (!tmp.renameTo(target)) throw new IOException("cannot write " + target);
                LogUtil.debug("downloaded " + urlStr + " to " + target);
            } catch (Exception e) {
                tmp.delete();
                LogUtil.debug("download failed " + urlStr + ": " + e);
            }
        }).start();
    }
}
