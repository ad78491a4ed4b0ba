// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2, not served by any registry
// here): answers from the permission state the system holds now (ContextCompat.checkSelfPermission
// and ActivityCompat.shouldShowRequestPermissionRationale); no request dialog is shown.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private FragmentActivity getActivity() {
        return activity != null ? activity : fragment.requireActivity();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private Permission check(String permission) {
        boolean granted = isGranted(permission);
        return new Permission(permission, granted,
                !granted && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission));
    }

    /** 每个权限发一个结果 */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> result = new ArrayList<>();
        for (String permission : permissions) {
            result.add(check(permission));
        }
        return Observable.fromIterable(result);
    }

    /** 所有权限合成一个结果：全部授予才算授予；任一未授予且可说明时 shouldShow 为真 */
    public Observable<Permission> requestEachCombined(String... permissions) {
        boolean granted = true;
        boolean shouldShow = false;
        for (String permission : permissions) {
            Permission p = check(permission);
            granted &= p.granted;
            shouldShow |= p.shouldShowRequestPermissionRationale;
        }
        return Observable.just(new Permission(String.join(", ", permissions), granted, shouldShow));
    }
}
