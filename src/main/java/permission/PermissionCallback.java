/*
 * Receives the outcome of a permission request: the granted list on success, otherwise the denied
 * list.
 */
package permission;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionCallback {
    void onSucceed(int requestCode, @NonNull List<String> grantPermissions);

    void onFailed(int requestCode, @NonNull List<String> deniedPermissions);
}
