package org.nordatra.auth;

import org.koin.java.KoinJavaComponent;

/**
 * Static access to the app's UserManager for code that has no injection.
 */
public final class UserManagerHolder {
    private UserManagerHolder() {
    }

    public static UserManager getInstance() {
        return KoinJavaComponent.get(UserManager.class);
    }
}
