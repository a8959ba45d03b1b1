/*
 * Starts camera, gallery and crop activities and turns the Uri they return into a file path.
 * Camera and crop outputs go to timestamped JPEG files in getTempDir, and the camera's target is
 * kept in the static mPhotoPath so the caller can read it when the result comes back. getPath
 * resolves document Uris by their provider authority and otherwise falls back to getUriPath; both
 * use getDataColumn for content Uris, and any failure gives null.
 */
package com.ixdevex.wallet.frame.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册选取和裁剪。
 * 请求码：拍照2306，相册2305；裁剪的请求码由调用方传入（拍照后0，相册后2307）。
 */
public class PhotoUtils {
    private static final int REQUEST_CAMERA = 2306;
    private static final int REQUEST_GALLERY = 2305;

    /**
     * 拍照输出文件的Uri（file://）
     */
    public static Uri mPhotoPath;

    /**
     * 拍照，照片写到临时文件mPhotoPath，结果请求码2306
     */
    public static void goCamera(Activity activity) {
        // The millisecond timestamp keeps file names distinct between calls.
        File file = new File(getTempDir(activity), "camera_" + System.currentTimeMillis() + ".jpg");
        // One static field shared by all callers; a second goCamera call before the first result
        // arrives replaces it.
        mPhotoPath = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to this file instead of returning a
        // thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoPath);
        // Lets the camera app read and write the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 从相册选取图片，结果请求码2305
     */
    public static void selectPhoto(Activity activity) {
        // GET_CONTENT with CATEGORY_OPENABLE asks for content that can be opened as a stream; the
        // returned Uri is meant for getPath.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 裁剪图片。结果写到新的临时文件（上传后会被删除），不会改动原图。
     */
    public static void cropImageUri(Activity activity, Uri uri, int requestCode) {
        File out = new File(getTempDir(activity), "crop_" + System.currentTimeMillis() + ".jpg");
        Uri outUri = Uri.fromFile(out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT, the result is written to the file rather than
        // returned as a Bitmap in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The request code comes from the caller, so crop results can be told apart by source.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * file://或content://的Uri转文件路径；uri为null或无法解析时返回null，不抛异常
     */
    public static String getUriPath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            String scheme = uri.getScheme();
            // A Uri with no scheme is treated as a plain path.
            if (scheme == null || "file".equalsIgnoreCase(scheme)) {
                return uri.getPath();
            }
            if ("content".equalsIgnoreCase(scheme)) {
                return getDataColumn(activity, uri, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Schemes other than file and content, and every caught exception, end here as null.
        return null;
    }

    /**
     * 解析相册返回的Uri（API 19起可能是document Uri）为文件路径
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document Uris exist only from API 19; on older devices, and for non-document Uris, it
        // falls through to getUriPath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(activity, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // docId has the form volume:relative-path; only the primary volume maps to
                // external storage, and other volumes give null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A raw: id already holds the file path after the 4-character prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(activity, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                // Media ids look like type:rowid; only images are looked up, by _id in the
                // external images table.
                if (!"image".equals(split[0]) || split.length < 2) {
                    return null;
                }
                return getDataColumn(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "_id=?", new String[]{split[1]});
            }
            // Document Uris from any other provider give null instead of a _data query.
            return null;
        }
        return getUriPath(activity, uri);
    }

    // 查询MediaStore的_data列
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // The _data column holds the file path; a provider without it makes getColumnIndexOrThrow
        // throw, which is caught and gives null.
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Runs on every path, the early return included, so the cursor is always closed.
                cursor.close();
            }
        }
        return null;
    }

    // 临时图片目录：外部缓存目录（相机和裁剪程序可写），没有时用内部缓存目录
    private static File getTempDir(Context context) {
        // External cache can be null when external storage is not available.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
