package com.ixdevex.wallet.frame.common;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通过UIL加载本地图片
 */
public class LoadLocalImageUtil {
    private static LoadLocalImageUtil instance;

    private LoadLocalImageUtil() {
    }

    public static synchronized LoadLocalImageUtil getInstance() {
        if (instance == null) {
            instance = new LoadLocalImageUtil();
        }
        return instance;
    }

    /**
     * 显示drawable资源图片
     */
    public void displayFromDrawable(int imageId, ImageView imageView) {
        // UIL requires ImageLoader.init to have run before displayImage is called.
        ImageLoader.getInstance().displayImage("drawable://" + imageId, imageView);
    }
}
