/*
 * Holds the current device, admin record and a map position in one process-wide object, reached
 * through getInfo(). The derived helpers read adminBean and treat a null adminBean as no data. The
 * unaudited count then becomes 0, the admin check false, and unread updates are ignored.
 */
package com.fennovel.hddparent.tools;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.fennovel.hddparent.pages.entity.AdminBean;
import com.fennovel.hddparent.pages.entity.DeviceBean;

public class Information {
    public static Information instance;
    //设备信息
    public DeviceBean deviceBean;
    public AdminBean adminBean;
    public LatLng latLng;

    public static Information getInfo() {
        if (instance == null) {
            synchronized (Information.class) {
                if (instance == null) {
                    instance = new Information();
                }
            }
        }
        return instance;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public void setAdminBean(AdminBean adminBean) {
        this.adminBean = adminBean;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public AdminBean getAdminBean() {
        return adminBean;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public int getUnauditedTotalCount() {
        if (adminBean == null) {
            return 0;
        }

        // The count is stored as text: "3" gives 3, and null or empty gives 0.
        String unauditedTotal = adminBean.getUnauditedTotal();

        if(!TextUtils.isEmpty(unauditedTotal)) {
            return Integer.parseInt(unauditedTotal);
        }
        return 0;
    }

    public boolean isAdmin() {
        // Only the exact string "1" counts as admin; null or any other value does not.
        return adminBean != null && TextUtils.equals(adminBean.getIsAdmin(),"1");
    }

    public void setUnreadCount(int count) {
        if (adminBean != null) {
            // The count is stored as a string, so 5 becomes "5".
            adminBean.setUnreadNoticeCount(count + "");
        }
    }
}
