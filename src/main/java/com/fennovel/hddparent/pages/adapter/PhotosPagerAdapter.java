/*
 * Pages through photo paths or URLs in a ViewPager, creating one ImageView per page that Glide
 * fills from the list entry. Every page click calls the same no-argument listener. instantiateItem
 * adds the view to the container and returns it as the page key, destroyItem removes that view,
 * and isViewFromObject matches them by identity, so the three must stay consistent.
 */
package com.fennovel.hddparent.pages.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 照片预览翻页，点击照片回调
 */
public class PhotosPagerAdapter extends PagerAdapter {

    public Context mContext;
    public List<String> photoList;
    public IOnItemClickListener itemClickListener;

    /**
     * The list is kept by reference; after changing it the caller must call notifyDataSetChanged
     * so the pager re-reads getCount.
     */
    public PhotosPagerAdapter(Context context, List<String> photoList) {
        this.mContext = context;
        this.photoList = photoList;
    }

    public void setOnItemClickListener(IOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return photoList == null ? 0 : photoList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page gets a new ImageView; views are not reused between pages.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(mContext).load(photoList.get(position)).into(imageView);
        imageView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick();
            }
        });
        // The view is added filling the container in both directions.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }

    public interface IOnItemClickListener {
        void onItemClick();
    }
}
