package org.nordatra.auth;

import androidx.lifecycle.LiveData;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the device's account: the stored user, registration and reloads from the server.
 */
public interface UserManager {

    /** The stored user; null until the device is registered. */
    @Nullable
    User getUser();

    boolean isRegistered();

    /** Registers the device on the server when it has no user yet, then returns the user. */
    @Nullable
    User register();

    /** Emits the user after every change (null after sign-out). */
    LiveData<User> getUserObserver();

    /** Stores the user (null signs out) and notifies observers; reason is for the log. */
    void updateUserData(@Nullable User user, String reason);

    default void updateUserData(@Nullable User user) {
        updateUserData(user, "unknown");
    }

    /** Loads the user from the server; null when the server no longer knows it. */
    @Nullable
    User reloadUserData(String reason);

    @Nullable
    User reloadUserByToken(String token, String reason);

    void reloadUserDataInBackground(String reason);

    /** Reloads the user by a token from another source when it differs from the stored one. */
    void updateUserTokenIfNeeded(String token, String origin);

    default void updateUserTokenIfNeeded(String token) {
        updateUserTokenIfNeeded(token, "unknown");
    }
}
