package org.nordatra.db;

import android.net.Uri;

/** Where the app's key-value store is shared as a content provider: its authority and the URI built from it. */
public interface KeyValueParamsProvider {

    Uri getUri();

    String getAuthority();
}
