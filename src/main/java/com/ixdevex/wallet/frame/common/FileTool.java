/*
 * Deletes a file by path and reports success, turning an empty path, a directory, a missing file
 * or any exception into false.
 */
package com.ixdevex.wallet.frame.common;

import java.io.File;

/**
 * 文件工具
 */
public class FileTool {

    /**
     * 删除文件，不抛异常
     *
     * @return 文件已被删除时返回true
     */
    public static boolean deleteFile(String path) {
        if (!StringUtils.isNotEmpty(path)) {
            return false;
        }
        try {
            File file = new File(path);
            // isFile is false for directories and missing paths, so only regular files are ever
            // deleted.
            return file.isFile() && file.delete();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
