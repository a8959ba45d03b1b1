/*
 * Reports the free space on external storage and whether that storage is mounted.
 */
package com.ixdevex.wallet.frame.common;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

@SuppressWarnings("deprecation")
public class StroageUtil {

    public static long getSdCardAvailableSize(){
        long size = 0;
        StatFs sf;
        File file = Environment.getExternalStorageDirectory();
        try{
            sf = new StatFs(file.getPath());
        }catch (Exception e){
            return size;
        }

        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        // The block counts and block size are multiplied as longs; for example, 1000 free blocks
        // of 4096 bytes give 4,096,000 bytes.
        size = availCount*blockSize;
        return size;
    }

    public static boolean checkSDCardStatus(){
        // A read-only mount has a different state, so it returns false.
        if(Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)){
            return true;
        }
        return false;
    }

}
