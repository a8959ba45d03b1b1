/*
 * Sets up app-wide services when Android creates the process: the xUtils framework, the global
 * image loader and, outside test builds, a crash handler. onCreate stores the running instance in
 * a static field so getInstance can hand it to code without a Context.
 */
package com.ixdevex.wallet;

import android.app.Application;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.AppCrashHandler;
import com.ixdevex.wallet.frame.common.StringUtils;

import org.xutils.x;

public class WalletApplication extends Application {

    private static WalletApplication application = null;

    /**
     * Returns the object stored by onCreate. The null branch builds an instance itself only if
     * this is called before onCreate has run.
     */
    public static WalletApplication getInstance() {
        if (application == null) {
            application = new WalletApplication();
        }
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        initXutils();
        initImageLoader();
        initGreenDao();
        String isTest = Constant.IS_TEST;
        // The crash handler is installed only when Constant.IS_TEST is exactly "false". An empty
        // value, "true" or any other text skips it.
        if (StringUtils.isNotEmpty(isTest) && "false".equals(isTest)) {
            initCrashConfig();
        }
    }

    private void initXutils() {
        // xUtils needs the application context before any of its network or database helpers are
        // used.
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志
    }

    private void initImageLoader() {
        // 这里主要是进行初始化
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).threadPriority(Thread.NORM_PRIORITY - 2)
                // 不缓存多尺寸
                .denyCacheImageMultipleSizesInMemory()
                // 自定义内存缓存大小
                .memoryCache(new LruMemoryCache(5 * 1024 * 1024))
                // 缓存大小
                .memoryCacheSize(5 * 1024 * 1024)
                // 自定义磁盘大小
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // This must run before any displayImage call, such as the banner images, because
        // ImageLoader is a singleton that fails until init. The memory cache holds 5 × 1024 × 1024
        // = 5,242,880 bytes. LIFO means the most recently requested image loads first.
        ImageLoader.getInstance().init(config);
    }

    private void initGreenDao() {

    }

    private void initCrashConfig() {
        AppCrashHandler.getInstance().init(this);
    }
}
