/*
 * Gets a profile picture from the gallery or the camera and hands it to ClipImageActivity for
 * cropping, all through the given activity's startActivityForResult. The constructor reserves two
 * image URIs up front: sourceUri is where the camera writes its photo, and cropUri is a second
 * target whose name ends in _CROP. Results return to that activity's onActivityResult under
 * request codes 4001 (pick), 4002 (camera) and 4003 (crop), so the activity has to handle those
 * codes.
 */
package com.fennovel.hddparent.tools.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.fennovel.hddparent.MyApplication;
import com.fennovel.hddparent.clipimage.ClipImageActivity;
import com.fennovel.hddparent.tools.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProfilePictureHelper {

    public Activity mActivity;
    public Uri sourceUri;
    public Uri cropUri;

    public ProfilePictureHelper(Activity activity) {
        // mActivity must be set before createImageUri runs, because the pre-Q branch reads the
        // activity's external files directory.
        mActivity = activity;

        // Both names come from the same clock second, so only the _CROP suffix keeps the two files
        // apart.
        sourceUri = createImageUri(false);
        cropUri = createImageUri(true);
    }

    public void pickImage() {
        Intent picIntent = new Intent(Intent.ACTION_PICK);
        picIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(picIntent, 4001);
    }

    public void takePhoto() {
        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to sourceUri instead of returning a
        // thumbnail in the result intent.
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
        photoIntent.putExtra("return-data", false);
        photoIntent.putExtra("noFaceDetection", true);
        mActivity.startActivityForResult(photoIntent, 4002);
    }

    @SuppressLint("SimpleDateFormat")
    public final Uri createImageUri(boolean isCropImage) {
        // The name is IMG_ plus a yyyyMMdd_HHmmss timestamp, with _CROP inserted before .jpg for a
        // crop target.
        String imageName = (isCropImage) ? "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + "_CROP.jpg"
                : "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";

        // From Android 10 (Q) a MediaStore row is inserted under Pictures and the URI insert
        // returns is used; earlier versions build a path in the app-specific Pictures directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

            return MyApplication.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            File outputImage = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + imageName);

            // The crop target is a plain file URI, while the camera source goes through
            // FileUtil.getCompatUri, which returns a FileProvider URI from Android N up.
            return (isCropImage) ? Uri.fromFile(outputImage) : FileUtil.getCompatUri(mActivity, outputImage);
        }
    }

    public void startCrop(Uri cropSource) {
        Intent intent = new Intent();
        intent.setClass(mActivity, ClipImageActivity.class);
        intent.putExtra("type", 3);
        intent.setData(cropSource);
        mActivity.startActivityForResult(intent, 4003);
    }

    public Uri getSourceUri() {
        return sourceUri;
    }
}
