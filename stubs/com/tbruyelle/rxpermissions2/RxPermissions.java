package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Stand-in for the unserved RxPermissions library: asks Android for runtime permissions and
 * reports each answer as an Observable. Permissions already held are reported granted at once;
 * the others are asked for together through a headless fragment (which goes through
 * ActivityCompat.requestPermissions), and reported when the answer comes back.
 * The activity must be a FragmentActivity (the app passes its AppCompatActivity screens).
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * One {@link Permission} per name, in the order asked, then completes. Subscribe on the main
     * thread.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                final List<String> unrequested = new ArrayList<>();
                for (String permission : permissions) {
                    if (isGranted(permission)) {
                        emitter.onNext(new Permission(permission, true, false));
                    } else {
                        unrequested.add(permission);
                    }
                }
                if (unrequested.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                getFragment().request(unrequested.toArray(new String[0]), new RxPermissionsFragment.ResultCallback() {
                    @Override
                    public void onResult(String[] names, int[] grantResults) {
                        for (int i = 0; i < names.length; i++) {
                            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                            emitter.onNext(new Permission(names[i], granted,
                                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, names[i])));
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
