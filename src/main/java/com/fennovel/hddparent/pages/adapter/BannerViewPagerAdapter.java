/*
 * Feeds a banner carousel that appears endless. The item count is Integer.MAX_VALUE and each
 * position wraps onto the banner list by modulo. Each bound page loads its image through Glide
 * with rounded corners. A tap opens the banner's click URL with an ACTION_VIEW intent.
 */
package com.fennovel.hddparent.pages.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.BannerBean;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class BannerViewPagerAdapter extends RecyclerView.Adapter<BannerViewPagerAdapter.ViewHolder> {
    public List<BannerBean> banners;
    public Context context;
    /**
     * Goes up once for each bind whose image URL parsed and whose load was started, so the same
     * banner can be counted many times.
     */
    public int loadedCount = 0;

    public BannerViewPagerAdapter(Context context, List<BannerBean> banners) {
        this.banners = banners;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // An empty list binds nothing, which also avoids a modulo by zero on the next line.
        if (banners.size() > 0) {
            // With 3 banners, position 7 gives 7 % 3 = 1, the second banner.
            final BannerBean banner = banners.get(position % banners.size());
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(35));
            try {
                // An image URL that new URL rejects is only logged. No image is loaded and
                // loadedCount is not incremented, but the click listener is still set.
                Glide.with(context).load(new URL(banner.getImageUrl()))
                        .apply(options)
                        .into(holder.container);
                loadedCount++;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null click URL makes the tap do nothing.
                    if (!TextUtils.isEmpty(banner.getClickUrl())) {
                        Intent webIntent = new Intent();
                        webIntent.setAction(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(banner.getClickUrl()));
                        ActivityUtils.startActivity(webIntent);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_banner_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // This count does not depend on the list, so it stays huge even when banners is empty.
        return Integer.MAX_VALUE;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.banner_pic);
        }

    }

}
