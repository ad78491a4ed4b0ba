/*
 * Shows devices for multi-selection. Bound devices appear disabled with an "already bound" badge,
 * and unbound ones toggle a check icon when tapped. selectedDevices holds the selection across
 * rebinds, and convert draws each unbound row's icon from whether the row is in that list.
 * selectDevices preselects devices from outside the adapter, and getSelectedDevices exposes the
 * result.
 */
package com.fennovel.hddparent.pages.adapter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.BindDeviceBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceRecyclerAdapter extends BaseQuickAdapter<BindDeviceBean, BaseViewHolder> {

    /**
     * Membership is tested with contains and remove, so BindDeviceBean equality decides matches.
     * The list is not cleared when the adapter's data changes.
     */
    public List<BindDeviceBean> selectedDevices;

    public BindDeviceRecyclerAdapter() {
        super(R.layout.adapter_bind_device);
        selectedDevices = new ArrayList<>();
    }

    /**
     * A device is added only if it is in the current data, not already selected and not bound. A
     * null or empty argument returns without a refresh; otherwise notifyDataSetChanged redraws the
     * check icons.
     */
    public void selectDevices(List<BindDeviceBean> devices) {
        if (devices == null || devices.isEmpty()) return;
        for (BindDeviceBean device : devices) {
            if (getData().contains(device) && !selectedDevices.contains(device) && !device.isBind()) {
                selectedDevices.add(device);
            }
        }
        notifyDataSetChanged();
    }

    public List<BindDeviceBean> getSelectedDevices() {
        // Returns the live list, so changes made by the caller alter the adapter's selection.
        return selectedDevices;
    }

    /**
     * Counts unbound devices in the current data regardless of whether they are selected.
     */
    public int countUnbound() {
        int count = 0;
        for (BindDeviceBean device : this.getData()) {
            if (!device.isBind()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BindDeviceBean bindDeviceBean) {
        CircleImageView circleImageView = helper.getView(R.id.civ_bind_device_icon);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.img_loadfail);
        String imageUri = bindDeviceBean.getPhotoAddr();
        // An empty photo address falls back to the default profile drawable. The Object casts make
        // both branches one type, so the same load overload takes either.
        Glide.with(getContext()).asBitmap()
                .apply(requestOptions)
                .load(TextUtils.isEmpty(imageUri) ? (Object) R.drawable.icon_profile_picture_list : (Object) Uri.parse(imageUri)).into(circleImageView);
        helper.setText(R.id.tv_bind_device_name, bindDeviceBean.getName());
        helper.setText(R.id.tv_bind_device_imei,  "IMEI：" + bindDeviceBean.getImei());
        AppCompatTextView check = helper.getView(R.id.tv_bind_device_check);
        if (bindDeviceBean.isBind()) {
            // A disabled row does not react to taps.
            helper.itemView.setEnabled(false);
            check.setBackgroundResource(R.drawable.adapter_bind_device_check);
            check.setText(getContext().getString(R.string.adapter_bind_device_already_bound));
            // Padding values are raw pixels.
            check.setPaddingRelative(10, 4, 10, 4);
            check.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            // Clears badge text, background and padding that a recycled row may carry from an
            // earlier bound device.
            check.setText("");
            check.setBackground(null);
            check.setPaddingRelative(0, 0, 0, 0);
            setCheckIcon(helper, selectedDevices.contains(bindDeviceBean));
            helper.itemView.setEnabled(true);
            helper.itemView.setOnClickListener(v -> toggleSelection(helper, bindDeviceBean));
        }

    }

    /**
     * Updates the visible icon directly on the holder instead of calling notify, then updates the
     * selection list to match.
     */
    public final void toggleSelection(BaseViewHolder holder, BindDeviceBean device) {
        if (selectedDevices.contains(device)) {
            setCheckIcon(holder, false);
            deselect(device);
        } else {
            setCheckIcon(holder, true);
            select(device);
        }
    }

    public final void deselect(BindDeviceBean device) {
        selectedDevices.remove(device);
    }

    public final void select(BindDeviceBean device) {
        selectedDevices.add(device);
    }

    public final void setCheckIcon(BaseViewHolder holder, boolean selected) {
        AppCompatTextView check = holder.getView(R.id.tv_bind_device_check);
        if (selected) {
            check.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(getContext(), R.drawable.icon_multiple_select), null);
        } else {
            check.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(getContext(), R.drawable.icon_multiple_normal), null);
        }
    }

}
