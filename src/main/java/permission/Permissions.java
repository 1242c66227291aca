package permission;

import android.Manifest;

/**
 * Groups of runtime permissions asked together.
 */
public class Permissions {
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
