/*
 * Builds Universal Image Loader display options. The static presets pick a placeholder drawable
 * for empty, loading and failed images, decode as RGB_565, cache in memory and on disk, and
 * display with rounded or plain corners. Two factories build a fresh options object on each call.
 * The presets are public static and not final, so each is one shared instance that any code can
 * replace.
 */
package com.ixdevex.wallet.frame.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ixdevex.wallet.R;

public class ImageLoaderUtil {

    /**
     * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap memory
     * but drops alpha; corners are rounded with radius 5.
     */
    public static  DisplayImageOptions mDefaultIconLoaderOptions = new DisplayImageOptions.Builder()
            //uri为空时加载的图片
            .showImageForEmptyUri(R.drawable.empty_photo2)
            //datas下的图片还没下好前显示的图片
            .showImageOnLoading(R.drawable.empty_photo2)
            //加载时品质
            .bitmapConfig(Bitmap.Config.RGB_565)
            //加载失败时显示的图片
            .showImageOnFail(R.drawable.empty_photo2)
            .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(5)).build();


    /**
     * Same settings as the default icon preset, kept as a separate instance so it can be changed
     * on its own.
     */
    public static  DisplayImageOptions mDefaultCompanyIconLoaderOptions = new DisplayImageOptions.Builder()
            //uri为空时加载的图片
            .showImageForEmptyUri(R.drawable.empty_photo2)
            //datas下的图片还没下好前显示的图片
            .showImageOnLoading(R.drawable.empty_photo2)
            //加载时品质
            .bitmapConfig(Bitmap.Config.RGB_565)
            //加载失败时显示的图片
            .showImageOnFail(R.drawable.empty_photo2)
            .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(5)).build();


    /**
     * Uses the default header drawable for all three placeholder states, so a missing or failed
     * avatar still shows a head image.
     */
    public static  DisplayImageOptions mDefaultPresonIconLoaderOptions = new DisplayImageOptions.Builder()
            //uri为空时加载的图片
            .showImageForEmptyUri(R.drawable.default_header_img)
            //datas下的图片还没下好前显示的图片
            .showImageOnLoading(R.drawable.default_header_img)
            //加载时品质
            .bitmapConfig(Bitmap.Config.RGB_565)
            //加载失败时显示的图片
            .showImageOnFail(R.drawable.default_header_img)
            .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(5)).build();


    /**
     * Sets no placeholder drawables, so empty, loading or failed images get no substitute from
     * these options; the corner radius is 15.
     */
    public static  DisplayImageOptions mDefaultImgWallOptions = new DisplayImageOptions.Builder()
            //缓存到内存
            .cacheInMemory(true)
            //加载时品质
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(15)).cacheOnDisk(true).build();


    public static  DisplayImageOptions mCompanyPtotoOptions = new DisplayImageOptions.Builder()
            //uri为空时加载的图片
            .showImageForEmptyUri(R.drawable.empty_photo)
            //datas下的图片还没下好前显示的图片
            .showImageOnLoading(R.drawable.empty_photo)
            //加载时品质
            .bitmapConfig(Bitmap.Config.RGB_565)
            //加载失败时显示的图片
            .showImageOnFail(R.drawable.empty_photo)
            .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(5)).build();

    /**
     * SimpleBitmapDisplayer shows the bitmap as it is, without rounded corners.
     */
    public static  DisplayImageOptions mBannerTopIconLoaderOptions = new DisplayImageOptions.Builder()
            //uri为空时加载的图片
            .showImageForEmptyUri(R.drawable.deflaut_banner)
            //datas下的图片还没下好前显示的图片
            .showImageOnLoading(R.drawable.deflaut_banner)
            //加载时品质
            .bitmapConfig(Bitmap.Config.RGB_565)
            //加载失败时显示的图片
            .showImageOnFail(R.drawable.deflaut_banner)
            .cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();

    /**
     * Returns a new options object on each call, with radius 15 corners; it sets no bitmap config,
     * so decoding uses the library default.
     */
    public static DisplayImageOptions getWorksImageLoaderOptions(int width, int height) {

        return new DisplayImageOptions.Builder()
                //uri为空时加载的图片
                .showImageForEmptyUri(R.drawable.empty_photo)
                //datas下的图片还没下好前显示的图片
                .showImageOnLoading(R.drawable.empty_photo)
                //加载失败时显示的图片
                .showImageOnFail(R.drawable.empty_photo)
                //缓存到内存和SD卡
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(15)).build();

    }

    /**
     * Only decoding options are set, so caching and placeholders stay at the library defaults.
     */
    public static DisplayImageOptions getLocalImgLoaderOptions(int width, int height) {

        return new DisplayImageOptions.Builder()
                .decodingOptions(initOptions(width, height))
                .build();

    }

    /**
     * Fills BitmapFactory options for a full decode: with inJustDecodeBounds false, the pixels are
     * decoded and not just the size.
     */
    public static BitmapFactory.Options initOptions(int width, int height) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // inPurgeable and inInputShareable are ignored on newer Android releases, so they matter
        // only on older ones.
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.outWidth = width;
        opts.outHeight = height;
        return opts;
    }
}
