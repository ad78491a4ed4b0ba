/*
 * Static helpers for bitmaps, drawable sizes, dp-to-pixel conversion, text metrics and an endless
 * spin animation. decodeScaledBitmap chains the others: it decodes a resource, converts the
 * requested dp size to pixels with dpToPx and rounding, and stretches the bitmap to that size with
 * scaleBitmap.
 */
package com.fennovel.hddparent.tools.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.DrawableRes;

public class ViewUtil {

    public static Bitmap decodeScaledBitmap(Resources resources, @DrawableRes int resid, int dpWidth, int dpHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the full resource; the result is kept in options and passed straight to
        // scaleBitmap.
        options.inBitmap = BitmapFactory.decodeResource(resources, resid, options);
        return scaleBitmap(options.inBitmap, Math.round(dpToPx(resources, dpWidth)),
                Math.round(dpToPx(resources, dpHeight)));
    }

    public static int getScreenWidth(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 获取图片的高度
     */
    public static int getDrawableHeight(Resources resources, @DrawableRes int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: no bitmap is returned, and only the outWidth and outHeight fields
        // are filled.
        options.inJustDecodeBounds = true;
        // 返回为空
        BitmapFactory.decodeResource(resources, resId, options);
        return options.outHeight;
    }

    /**
     * 获取图片的宽度
     */
    public static int getDrawableWidth(Resources resources, @DrawableRes int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        return options.outWidth;
    }

    /**
     * Returns the width at index 0 and the height at index 1, from a single decode.
     */
    public static int[] getDrawableSize(Resources resources, @DrawableRes int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        int[] size = new int[2];
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }

    public static void startRotateAnimation(View view, int durationMillis) {
        if (view != null) {
            view.clearAnimation();
            /// 0=ABSOLUTE; 1=RELATIVE
            RotateAnimation ra_img = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            ra_img.setDuration(durationMillis);// 动画执行的时间
            ra_img.setFillAfter(true);
            ra_img.setRepeatMode(Animation.RESTART);
            ra_img.setInterpolator(new LinearInterpolator());
            ra_img.setRepeatCount(Animation.INFINITE);
            view.startAnimation(ra_img);
        }
    }

    public static float dpToPx(Resources resources, int dp) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The result is not rounded, e.g. 15 dp at density 2.75 gives 41.25 px.
        return dp * metrics.density;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        // The x and y factors are separate, so the aspect ratio is not kept; e.g. 200x100 scaled
        // to 100x100 gives 0.5 and 1.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is on, so the scaled result is smoothed.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public static float measureTextWidth(TextPaint paint, String text) {
        return paint.measureText(text);
    }

    public static float getTextHeight(TextPaint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Measures from ascent to descent; ascent is negative, so subtracting it gives a positive
        // height.
        return fm.descent - fm.ascent;
    }

    public static int dpToPxRounded(Resources resources, int dp) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        double px = metrics.density * dp;
        // Adds 0.5 then truncates to round to the nearest pixel: density 2.75 and 3 dp give 8.25 +
        // 0.5 = 8.75, so 8.
        return (int) (px + .5);
    }
}
