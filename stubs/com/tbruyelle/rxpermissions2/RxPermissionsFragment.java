package com.tbruyelle.rxpermissions2;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

/**
 * Stand-in for the unserved RxPermissions library: a fragment with no view that RxPermissions
 * adds to the activity, so the answers to its permission requests come back here.
 */
public class RxPermissionsFragment extends Fragment {

    interface ResultCallback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private final SparseArray<ResultCallback> callbacks = new SparseArray<>();
    private int nextRequestCode = 1;

    void request(String[] permissions, ResultCallback callback) {
        int requestCode = nextRequestCode++;
        callbacks.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ResultCallback callback = callbacks.get(requestCode);
        if (callback != null) {
            callbacks.remove(requestCode);
            callback.onResult(permissions, grantResults);
        }
    }
}
