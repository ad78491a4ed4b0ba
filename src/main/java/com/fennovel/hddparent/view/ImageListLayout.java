/*
 * Shows a list of image URLs as a grid of ImageViews and opens a full-screen preview when one is
 * tapped. setImageUrls rebuilds the children and starts one Glide bitmap load per URL. Each
 * finished load writes aspectRatio and calls requestLayout. onMeasure then picks the column count
 * and cell size from the child count, the available width and aspectRatio. It fixes each child's
 * layout params to that size and wraps the view's own size unless the parent gave an exact one.
 * onLayout places the children row by row using the columns, childWidth and childHeight that
 * onMeasure stored.
 */
package com.fennovel.hddparent.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.main.alarm.notice.detail.PhotosPreviewActivity;
import com.fennovel.hddparent.tools.NonFastClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表视图
 */
public class ImageListLayout extends ViewGroup {
    /**
     * Converted to pixels once in the constructor and stored in spacing.
     */
    public final float defaultSpacingDp = 8F;

    /**
     * 单张图片的时候图片宽度占总宽度的比例
     */
    public final float singleImageRatio = 0.7714286f;
    /**
     * 1 (square) until the first bitmap is ready and onResourceReady writes it. onMeasure
     * divides by it.
     */
    public float aspectRatio = 1f;
    /**
     * Gap in pixels used both between columns and between rows.
     */
    public float spacing;

    /**
     * Set by onMeasure on every pass (1, 2 or 3), then read by computeHeight, computeWidth and
     * onLayout, so those depend on a measure having run first.
     */
    public int columns;
    /**
     * 图片的宽度
     */
    public int childWidth;
    /**
     * 图片的高度
     */
    public int childHeight;

    /**
     * All constructors chain to the three-argument one, so spacing is set however the view is
     * created.
     */
    public ImageListLayout(@NonNull Context context) {
        this(context, null);
    }

    public ImageListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageListLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // For example, 8 dp on a screen with density 3 gives 24 pixels.
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                defaultSpacingDp, context.getResources().getDisplayMetrics());
    }

    /**
     * onMeasure has already written exact pixel sizes into lp.width and lp.height, so
     * getChildMeasureSpec returns an EXACTLY spec of that size and the parent spec does not change
     * the result.
     */
    @Override
    public void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        LayoutParams lp = child.getLayoutParams();
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.height);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Returns the grid height including vertical padding, or just the padding when there are no
     * children.
     */
    public final int computeHeight(int childHeight) {
        int height = getPaddingTop() + getPaddingBottom();

        int childCount = getChildCount();
        if (childCount > 0) {
            // 取出索引的最后一个，然后除以每行显示的列数，就是图片的所占行数
            int rowSize = (childCount - 1) / columns;
            // Rows are (count - 1) / columns + 1, with one spacing between each pair. For example,
            // 5 children in 3 columns with childHeight 104 and spacing 24 give rowSize 1, so 2*104
            // + 24 = 232 plus padding. The float sum is narrowed back to int by the compound
            // assignment.
            height += ((rowSize + 1) * childHeight + rowSize * spacing);
        }
        return height;
    }

    /**
     * Every child gets the same childWidth by childHeight box; i % columns picks the column and i
     * / columns picks the row.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 遍历取出每一个子控件，然后定位
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            // 当前child索引所显示的列数
            int columnIndex = i % columns;
            // 当前child索引所显示的行数
            int rowIndex = i / columns;
            // For example, child 4 with 3 columns is column 1, row 1, so left = paddingLeft + (104
            // + 24) * 1 = 128 when childWidth is 104 and spacing is 24. The float product is
            // truncated to int.
            int left = (int) (getPaddingLeft() + (childWidth + spacing) * columnIndex);
            int top = (int) (getPaddingTop() + (childHeight + spacing) * rowIndex);
            int right = left + childWidth;
            int bottom = top + childHeight;
            childView.layout(left, top, right, bottom);
        }
    }

    /**
     * Cell size comes from the width spec, so a width of 0 gives 0-sized cells.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets a first measured size; the final one comes from the second super.onMeasure at the
        // end, using the adjusted specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取子控件的个数
        int childCount = getChildCount();
        // 获取控件宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // 当有且只有一个child（取出第0张图片）的时候进行设置
        if (childCount == 1) {
            columns = 1;

            // The single-image width ignores padding. For example, width 700 gives (int)(700 *
            // 0.7714286) = 540.
            childWidth = (int) (width * singleImageRatio);
            // For a portrait image the scaled width becomes the height, so a tall picture does not
            // grow beyond that size. With aspectRatio 0.75 this gives height 540 and width 405.
            if(aspectRatio < 1) {
                childHeight = childWidth;
                childWidth = (int) (childHeight * aspectRatio);
            }else {
                // For landscape or square images the width stays and the height follows. With
                // aspectRatio 1.5 this gives width 540 and height 360.
                childHeight = (int) (childWidth / aspectRatio);
            }


        } else {
            // 两张或四张图片时每行两列，否则每行三列
            if (childCount < 3 || childCount == 4) {
                // Two columns for 2 or 4 children, and also for 0 children, where no cells are
                // used.
                columns = 2;
            } else {
                // Whatever the column count, the cell width below is one third of the inner width
                // minus two spacings. For example, (360 - 0 - 48) / 3 = 104 with no padding and
                // spacing 24, so a two-column grid keeps the same cell size as a three-column one.
                columns = 3;
            }
            // 减去两边的所有间距
            childWidth = (int) (((width - getPaddingStart() - getPaddingEnd()) - 2 * spacing) / 3.0f);
            // 高=宽/比例
            childHeight = (int) (childWidth / aspectRatio);
        }
        // 给每一个child进行设置
        for (int i = 0; i < getChildCount(); i++) {
            // Layout params are overwritten on each pass, so any size set from outside is replaced
            // by the computed cell size.
            View childView = getChildAt(i);

            LayoutParams lp = childView.getLayoutParams();
            lp.width = childWidth;
            lp.height = childHeight;

            // measure child
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }

        // A wrap-content or unbounded height becomes exactly the grid height; an exact height from
        // the parent is kept even if it clips rows.
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(computeHeight(childHeight), MeasureSpec.EXACTLY);
                break;

            case MeasureSpec.EXACTLY:
                break;

            default:
                break;
        }

        // A width that is not exact shrinks to the occupied columns, for example 2*104 + 24 = 232
        // plus padding for two columns.
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(computeWidth(childWidth), MeasureSpec.EXACTLY);
                break;

            case MeasureSpec.EXACTLY:
                break;

            default:
                break;
        }

        // Re-measures with the rewritten specs so the measured size matches the computed grid.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * When there are fewer children than columns only their cells are counted; otherwise a full
     * row of columns is counted.
     */
    public final int computeWidth(int childWidth) {
        int width = getPaddingLeft() + getPaddingRight();

        int childCount = getChildCount();
        if (childCount > 0) {
            if (childCount < columns) {
                width += ((childWidth * childCount) + (childCount - 1) * spacing);
            } else {
                width += ((childWidth * columns) + (columns - 1) * spacing);
            }
        }
        return width;
    }

    /**
     * Clears the previous children first, so passing null or an empty list leaves an empty view
     * whose height is only its padding.
     */
    public void setImageUrls(List<String> urls) {
        removeAllViews();
        if ((urls == null) || urls.size() == 0) {
            return;
        }
        final int count = urls.size();
        for (int i = 0; i < urls.size(); i++) {
            // Children are added in list order, and onLayout fills the grid in that same order.
            ImageView img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Captured per iteration so each click opens the preview at that image's index.
            final int position = i;
            img.setOnClickListener(new NonFastClickListener() {
                @Override
                public void onSingleClick(View v) {
                    //点击查看大图
                    Intent intent = new Intent(getContext(), PhotosPreviewActivity.class);
                    intent.putExtra("com.zhonghuahe.moonparent.selectPosition", position);
                    // The copy is made at click time, so the preview sees the caller's list as it
                    // is then.
                    intent.putStringArrayListExtra("com.zhonghuahe.moonparent.preview", new ArrayList<>(urls));
                    // The preview receives both the tapped index and the full URL list.
                    ActivityUtils.startActivity(intent);
                }
            });
            addView(img);

            // Every image shows the loading placeholder until its bitmap arrives, and the error
            // drawable if the load fails.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)   //不做磁盘缓存
                    .placeholder(R.drawable.icon_photoloading)
                    .error(R.drawable.icon_photolose);
            //异步加载图片
            Glide.with(getContext())
                    .asBitmap()
                    .apply(options)
                    .load(Uri.parse(urls.get(i)))
                    .into(new CustomTarget<Bitmap>() {
                        // Runs once per finished load, in any order. aspectRatio is shared by all
                        // children, so only a single-image list uses the bitmap's own ratio.
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            //加载完成后，异步获取原图的宽高比例计算显示方式。 如果是单张图片，取原图比例， 否则比例为1
                            aspectRatio = count == 1 ? resource.getWidth() * 1f / resource.getHeight() : 1;
                            img.setImageBitmap(resource);
                            // Needed so onMeasure runs again with the new ratio; without it the
                            // cell keeps the size computed before the bitmap arrived.
                            requestLayout();
                        }

                        // Empty, so the bitmap already set on the ImageView is left in place when
                        // Glide clears this target.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }
}
