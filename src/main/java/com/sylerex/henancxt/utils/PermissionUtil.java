/*
 * Requests the fixed set of startup permissions through RxPermissions and reports a single
 * outcome. requestEach emits one Permission result for each requested name, and buffer collects
 * them into one list. onNext then sorts the denied entries into plain refusals and never-ask-again
 * refusals and calls exactly one RequestPermission callback. Errors in the stream go to the
 * supplied RxErrorHandler through ErrorHandleSubscriber.
 */
package com.sylerex.henancxt.utils;

import android.Manifest;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 运行时权限申请
 */

public class PermissionUtil {

    //启动时需要的权限：手机状态、定位、存储、相机
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    public interface RequestPermission {
        /**
         * 权限请求成功（全部允许）
         */
        void onRequestPermissionSuccess();

        /**
         * 权限请求失败
         */
        void onRequestPermissionFailure(List<String> permissions);

        /**
         * 权限请求失败且用户选择了不再询问
         */
        void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions);
    }

    /**
     * 申请启动需要的全部权限
     */
    public static void readAll(final RequestPermission requestPermission, RxPermissions rxPermissions, RxErrorHandler errorHandler) {
        rxPermissions.requestEach(PERMISSIONS)
                .buffer(PERMISSIONS.length)
                .subscribe(new ErrorHandleSubscriber<List<Permission>>(errorHandler) {
                    @Override
                    public void onNext(List<Permission> permissions) {
                        List<String> failurePermissions = new ArrayList<>();
                        List<String> askNeverAgainPermissions = new ArrayList<>();
                        for (Permission p : permissions) {
                            if (!p.granted) {
                                if (p.shouldShowRequestPermissionRationale) {
                                    //拒绝
                                    failurePermissions.add(p.name);
                                } else {
                                    //拒绝且不再询问
                                    askNeverAgainPermissions.add(p.name);
                                }
                            }
                        }
                        // Never-ask-again wins. If camera is refused but storage is refused with
                        // never-ask-again, only onRequestPermissionFailureWithAskNeverAgain is
                        // called, with the storage names, and the camera refusal is not reported.
                        if (askNeverAgainPermissions.size() > 0) {
                            requestPermission.onRequestPermissionFailureWithAskNeverAgain(askNeverAgainPermissions);
                        } else if (failurePermissions.size() > 0) {
                            requestPermission.onRequestPermissionFailure(failurePermissions);
                        } else {
                            requestPermission.onRequestPermissionSuccess();
                        }
                    }
                });
    }

}
