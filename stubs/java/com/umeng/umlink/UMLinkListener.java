// Stands in for the Umeng links SDK's listener for install params and opened links.
package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

public interface UMLinkListener {
    void onInstall(HashMap<String, String> params, Uri uri);

    void onLink(String path, HashMap<String, String> params);

    void onError(String error);
}
