/*
 * Gives empty bodies to the five Session.SessionCallback events (started, stopped, paused, resumed
 * and destroyed), so a subclass overrides only the events it handles.
 */
package unnamed;

import androidx.annotation.NonNull;

public class NoOpSessionCallback implements Session.SessionCallback {
    @Override
    public void onStarted(@NonNull Session session) {

    }

    @Override
    public void onStopped(@NonNull Session session) {

    }

    @Override
    public void onPaused(@NonNull Session session) {

    }

    @Override
    public void onResumed(@NonNull Session session) {

    }

    @Override
    public void onDestroyed(@NonNull Session session) {

    }
}
