/*
 * Stores string values as files, one per key, under the app's files directory. get builds the
 * single instance lazily from the application context, put writes a key's UTF-8 bytes over its
 * file, and getAsString reads them back. Both share the instance lock, and I/O failures are
 * printed and swallowed, so callers see only a missing value.
 */
package com.ixdevex.wallet.frame.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 持久化的字符串缓存，每个key一个文件（files/ACache目录下），进程重启后仍然可读。
 * 所有读写都在同一个实例上同步，主线程和后台线程都可以调用。
 */
public class ACache {
    private static final String DIR_NAME = "ACache";
    private static ACache mInstance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * 获取缓存实例（使用application context的files目录）
     */
    public static synchronized ACache get(Context ctx) {
        if (mInstance == null) {
            // The application context keeps the static instance from holding an Activity; ctx is
            // used only when getApplicationContext returns null.
            Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            mInstance = new ACache(new File(app.getFilesDir(), DIR_NAME));
        }
        return mInstance;
    }

    /**
     * 保存字符串
     */
    public synchronized void put(String key, String value) {
        // Creates the directory on every write; the result is ignored, and a failure shows up as
        // an exception from the stream below.
        cacheDir.mkdirs();
        try (OutputStream out = new FileOutputStream(getFile(key))) {
            // FileOutputStream has already truncated the file, so if this write fails the key
            // reads back as empty or partial text.
            out.write(value.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取字符串，不存在时返回null
     */
    public synchronized String getAsString(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads in 8 KB chunks until read returns -1, so values longer than the buffer are
            // read in full.
            for (int len; (len = in.read(buf)) != -1; ) {
                bos.write(buf, 0, len);
            }
            return new String(bos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 文件名用key的MD5，任意key都是合法文件名
    private File getFile(String key) {
        return new File(cacheDir, MD5Util.MD5Encode(key, "UTF-8"));
    }
}
