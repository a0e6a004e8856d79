package org.nordatra.app.storage;

import android.net.Uri;

import org.nordatra.db.KeyValueParamsProvider;

/**
 * The content URI is built from the authority, so the two always agree.
 */
public class FmkKeyValueParamProvider implements KeyValueParamsProvider {

    @Override
    public Uri getUri() {
        return Uri.parse("content://"+getAuthority());
    }

    @Override
    public String getAuthority() {
        return "ru.gdemoideti.parent.key_value";
    }

}
