/*
 * Shows an explanation, then calls the request's resume or cancel.
 */
package permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, RationaleRequest rationale);
}
