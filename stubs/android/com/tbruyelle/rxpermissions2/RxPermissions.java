// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2, not served by any registry
// here): permissions already granted are answered at once; the others are requested from the
// system through a headless fragment, and each answer is emitted when the user gives it.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Finds or adds (with commitNow) a headless RequestFragment under TAG, so every RxPermissions on
 * one FragmentManager shares it. requestEach emits already-granted permissions first, then appends
 * a PublishSubject that the fragment fills when the system answers. Request codes cycle through 1
 * to 255, and each code's subject leaves pending once answered. requestEachCombined collects every
 * answer into one Permission, granted only if all were granted.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final RequestFragment requests;

    public RxPermissions(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public RxPermissions(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    private RxPermissions(FragmentManager manager) {
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        requests = fragment;
    }

    /** 每个权限发一个结果：已授予的立即发，其余向系统申请，用户答复后发 */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> granted = new ArrayList<>();
        List<String> ask = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requests.requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(new Permission(permission, true, false));
            } else {
                ask.add(permission);
            }
        }
        return ask.isEmpty() ? Observable.fromIterable(granted)
                : Observable.fromIterable(granted).concatWith(requests.ask(ask.toArray(new String[0])));
    }

    /** 所有权限合成一个结果：全部授予才算授予；任一未授予且可说明时 shouldShow 为真 */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).toList().toObservable().map(answers -> {
            boolean granted = true;
            boolean shouldShow = false;
            for (Permission p : answers) {
                granted &= p.granted;
                shouldShow |= p.shouldShowRequestPermissionRationale;
            }
            return new Permission(String.join(", ", permissions), granted, shouldShow);
        });
    }

    /** 无界面的 Fragment：向系统申请权限，收到用户的答复后交给等着的订阅者 */
    public static class RequestFragment extends Fragment {

        final SparseArray<PublishSubject<Permission>> pending = new SparseArray<>();
        int lastRequestCode;

        @SuppressWarnings("deprecation")
        Observable<Permission> ask(String[] permissions) {
            PublishSubject<Permission> answers = PublishSubject.create();
            lastRequestCode = lastRequestCode % 0xff + 1;
            pending.put(lastRequestCode, answers);
            requestPermissions(permissions, lastRequestCode);
            return answers;
        }

        /** 申请被打断时数组为空：不发结果，只结束 */
        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            PublishSubject<Permission> answers = pending.get(requestCode);
            if (answers == null) {
                return;
            }
            pending.remove(requestCode);
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                answers.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            answers.onComplete();
        }
    }
}
