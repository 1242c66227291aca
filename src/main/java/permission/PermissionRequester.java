/*
 * Builds a permission request fluently from a fragment. start checks each configured permission
 * against the activity, collects the denied ones, and then reports success, goes through the
 * rationale listener, or launches the system request. ask registers a one-shot launcher on the
 * activity's result registry under a fresh key, launches it and splits the returned map into
 * granted and denied lists for the callback. The static helpers detect permissions that will no
 * longer be asked for and build the settings and rationale dialogs. callback must be set before
 * start, since the success and result paths call it without a null check.
 */
package permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for runtime permissions for a fragment. All granted: onSucceed at once; otherwise the
 * rationale listener first when Android asks for one, then the system dialog.
 */
public class PermissionRequester {

    /**
     * Reported as requestCode in every callback and rationale call made here; the result registry
     * never receives it.
     */
    public static final int REQUEST_CODE = 100;

    /**
     * Shared by all instances so each registry key differs: successive asks get 0, 1, 2 and so on,
     * giving keys permission#0, permission#1.
     */
    private static final AtomicInteger nextKey = new AtomicInteger();

    public Fragment fragment;
    /**
     * Empty by default, so start with no permissions finds none denied and calls onSucceed with an
     * empty list.
     */
    public String[] permissions = new String[0];
    public PermissionCallback callback;
    public RationaleListener rationaleListener;

    public static PermissionRequester request(Fragment fragment) {
        PermissionRequester requester = new PermissionRequester();
        requester.fragment = fragment;
        return requester;
    }

    public PermissionRequester permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequester callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionRequester rationale(RationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    public void start() {
        // requireActivity throws if the fragment is not attached, so start must run while it is.
        final FragmentActivity activity = fragment.requireActivity();
        final List<String> denied = new ArrayList<>();
        // OR-ed over the denied permissions: a single one for which Android wants a rationale is
        // enough to go through the listener.
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        // Nothing is denied, so no dialog is shown, and onSucceed receives the whole configured
        // list.
        if (denied.isEmpty()) {
            callback.onSucceed(REQUEST_CODE, Arrays.asList(permissions));
        } else if (showRationale && rationaleListener != null) {
            rationaleListener.showRequestPermissionRationale(REQUEST_CODE, new RationaleRequest() {
                @Override
                public void resume() {
                    ask(activity);
                }

                @Override
                public void cancel() {
                    // Reports the list collected before the dialog, because no system request ran.
                    callback.onFailed(REQUEST_CODE, denied);
                }
            });
        } else {
            ask(activity);
        }
    }

    private void ask(FragmentActivity activity) {
        // Registered without a lifecycle, so it may be made after the fragment is created; it is
        // unregistered once the answer arrives.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // Keys must be unique within the registry, hence the counter; the one-element array lets
        // the lambda reach the launcher that register returns.
        launcher[0] = activity.getActivityResultRegistry().register("permission#" + nextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    // Unregistered on the first answer, so each launcher serves exactly one
                    // request.
                    launcher[0].unregister();
                    List<String> grant = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    // Loops over the configured permissions rather than the map, so a permission
                    // absent from the result counts as denied. For example, the result {READ:
                    // true} for [READ, WRITE] gives onFailed with [WRITE].
                    for (String permission : permissions) {
                        if (Boolean.TRUE.equals(result.get(permission))) {
                            grant.add(permission);
                        } else {
                            denied.add(permission);
                        }
                    }
                    if (denied.isEmpty()) {
                        callback.onSucceed(REQUEST_CODE, grant);
                    } else {
                        callback.onFailed(REQUEST_CODE, denied);
                    }
                });
        // Requests every configured permission, including those already granted, not just the
        // denied list from start.
        launcher[0].launch(permissions);
    }

    /**
     * True when a denied permission will no longer be asked for ("don't ask again").
     */
    public static boolean hasAlwaysDenied(Activity activity, List<String> deniedPermissions) {
        // Returns on the first permission that is still not granted and for which Android wants no
        // rationale; an empty list gives false.
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Offers the app's system settings page, opened for result with requestCode.
     */
    public static AlertDialog settingsDialog(final Activity activity, final int requestCode) {
        // Not cancelable, so the user must pick a button; the negative button has no listener and
        // only dismisses the dialog.
        return new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage("存储权限已被禁止，请在设置中开启后再使用。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page through a package URI built from the
                        // activity's package name; the result returns to that activity with
                        // requestCode.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public static AlertDialog rationaleDialog(Activity activity, final RationaleRequest rationale) {
        // Each button forwards to the RationaleRequest. With the request built in start, continue
        // launches the system request and cancel reports onFailed with the denied list.
        return new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage("扫描手机中的文件需要存储权限，请允许。")
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.resume();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.cancel();
                    }
                })
                .create();
    }
}
