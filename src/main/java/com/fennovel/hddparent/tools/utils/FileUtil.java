/*
 * Android file helpers for naming and reading content URIs, building file URIs that other apps can
 * open, and measuring, formatting and deleting the app's cache directories. getCacheSize and
 * clearCache cover the same directories: the internal cache, and, when external storage is
 * mounted, the external cache plus the app's external Downloads and Pictures directories. Both
 * work through the recursive getDirSize and deleteDir.
 */
package com.fennovel.hddparent.tools.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileUtil {

    /**
     * 获取文件名称
     *
     * @param context    上下文
     * @param fileSource 文件类型资源
     * @return 文件名称字符串
     */
    public static String getFileName(Context context, Uri fileSource) {

        // Stays empty when the query gives no cursor or no row.
        String fileDisplayName = "";
        String[] fileInfo = {OpenableColumns.DISPLAY_NAME};

        // Only the display-name column is requested.
        Cursor cursor = context.getContentResolver().query(fileSource, fileInfo, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                fileDisplayName = cursor.getString(index);
                cursor.close();
            }
        }

        return fileDisplayName;
    }

    /**
     * 获取指定资源路径
     *
     * @param context  上下文
     * @param fileUnknown 文件
     * @return 文件路径
     */
    public static Uri getFileUri(Context context, File fileUnknown) {
        // The authority has to match a FileProvider declared in the app manifest, or getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "com.zhonghuahe.moonparent.fileProvider", fileUnknown);
    }

    /**
     * 获取指定文件的兼容资源路径
     * <br/><br/>
     * <p>由于安卓版本不同造成的路径兼容，可以调用此方法
     *
     * @param context    上下文
     * @param fileSource 文件路径
     * @return 兼容后的文件路径URI
     */
    public static Uri getCompatUri(Context context, File fileSource) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileUtil.getFileUri(context, fileSource);
        } else {
            return Uri.fromFile(fileSource);
        }
    }

    /**
     * 获取缓存文件大小
     *
     * @param context 上下文
     * @return 应用缓存
     */
    public static String getCacheSize(Context context) {
        // The internal cache is always counted; the external directories only when storage is
        // mounted.
        long cacheSize = getDirSize(context.getCacheDir());

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            if (context.getExternalCacheDir() != null) {
                cacheSize += getDirSize(context.getExternalCacheDir());
            }

            File fileDownload = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

            if (fileDownload != null) {
                cacheSize += getDirSize(fileDownload);
            }

            File filePictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            if (filePictures != null) {
                cacheSize += getDirSize(filePictures);
            }
        }

        return formatFileSize(cacheSize);
    }

    /**
     * 清空缓存
     *
     * @param context 上下文
     * @return 是否清空成功
     */
    public static boolean clearCache(Context context) {

        boolean isClear = false;

        if (context.getCacheDir() != null) {
            // deleteDir also removes the directory itself, not just its contents.
            isClear = deleteDir(context.getCacheDir());
            if (!isClear) {
                // Returns false at the first directory that fails, leaving the later directories
                // untouched.
                return false;
            }
        }

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            if (context.getExternalCacheDir() != null) {
                isClear = deleteDir(context.getExternalCacheDir());
                if (!isClear) {
                    return false;
                }
            }

            File fileDownload = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

            if (fileDownload != null) {
                isClear = deleteDir(fileDownload);
                if (!isClear) {
                    return false;
                }
            }

            File filePictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            if (filePictures != null) {
                isClear = deleteDir(filePictures);
                if (!isClear) {
                    return false;
                }
            }
        }

        // isClear starts false, so the result is false when no directory was attempted; otherwise
        // it is true only because each attempted deletion succeeded.
        return isClear;
    }

    /**
     * 删除指定文件
     *
     * @param fileUnknown 未知的文件
     * @return 是否删除成功
     */
    public static boolean deleteFile(File fileUnknown) {
        // A missing file reports false, so deleteDir also fails on a path that does not exist.
        if (fileUnknown.exists()) {
            return fileUnknown.delete();
        } else {
            return false;
        }
    }

    /**
     * 删除指定文件夹及其中的全部内容
     *
     * @param dirFile 未知的文件夹
     * @return 是否删除成功
     */
    public static boolean deleteDir(File dirFile) {

        // A null directory counts as already deleted.
        if (dirFile == null) {
            return true;
        }

        // Children are removed depth-first before the directory itself, because File.delete does
        // not remove a non-empty directory; the walk stops at the first failure.
        if (dirFile.isDirectory()) {

            File[] children = dirFile.listFiles();

            // listFiles gives null on an I/O error, and in that case the loop is skipped and
            // deleting the directory itself is still attempted.
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        if (!deleteDir(child)) {
                            return false;
                        }
                    } else if (!deleteFile(child)) {
                        return false;
                    }
                }
            }
        }

        return deleteFile(dirFile);
    }

    /**
     * 获取指定文件大小
     *
     * @param fileUnknown 未知的文件
     * @return 文件大小
     */
    public static long getDirSize(File fileUnknown) {
        long dirSize = 0;

        // listFiles returns null for a plain file, so passing a single file yields 0 rather than
        // its length.
        File[] files = fileUnknown.listFiles();

        if (files != null) {
            for (File file : files) {

                if (file.isDirectory()) {
                    dirSize += getDirSize(file);
                } else {
                    dirSize += file.length();
                }
            }
        }

        return dirSize;
    }

    /**
     * 转换文件大小
     *
     * @param fileS 文件字节数
     * @return 文件大小
     */
    public static String formatFileSize(long fileS) {

        // The thresholds are 1024, 1024² and 1024³. Example: 1536 bytes is below 1048576, so 1536
        // / 1024 = 1.5, which is shown as "1.50KB".
        DecimalFormat df = new DecimalFormat("#0.00");
        String fileSizeString;

        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }

        return fileSizeString;
    }

    /**
     * 读取URI资源流中的字节数组数据
     *
     * @param context 上下文
     * @param fileUri 资源路径
     * @return 二进制数组
     */
    public static byte[] readUriBytes(Context context, Uri fileUri) {

        // Stays null when the stream cannot be opened or an IOException occurs.
        byte[] result = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            // A FileNotFoundException from openInputStream is an IOException, so it is caught
            // below and null is returned.
            inputStream = context.getContentResolver().openInputStream(fileUri);

            if (inputStream != null) {
                int len = 0;
                byte[] buffer = new byte[1024];

                // Reads 1024-byte chunks until read returns -1 at end of stream.
                while (-1 != (len = inputStream.read(buffer))) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }

                result = byteArrayOutputStream.toByteArray();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Closed in finally so the input stream is released even after a read failure.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
