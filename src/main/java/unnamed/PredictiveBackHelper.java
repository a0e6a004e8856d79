package unnamed;

import android.os.Build;
import android.view.View;
import android.window.BackEvent;
import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/** Helper class that allows to add predictive back capabilities to a specific View/Activity. */
public final class PredictiveBackHelper {

    @Nullable private final BackCallbackHandler callbackImpl;
    @NonNull private final BackHandler backCallbackOwner;
    @NonNull private final View view;

    public PredictiveBackHelper(@NonNull BackHandler backCallbackOwner, @NonNull View view) {
        this.callbackImpl = createCallbackHandler();
        this.backCallbackOwner = backCallbackOwner;
        this.view = view;
    }

    /**
     * API 34 and up get animation callbacks, API 33 gets only invoke. Below 33 this returns null,
     * and every public method then does nothing.
     */
    @Nullable
    private static BackCallbackHandler createCallbackHandler() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 34) {
            return new BackCallbackApi34();
        } else if (sdk >= 33) {
            return new BackCallbackApi33();
        }
        return null;
    }

    /**
     * Registers the back callback, if it is not registered yet, with the desired priority.
     *
     * <p>When overlay is set to `true`, the callback is registered with `PRIORITY_OVERLAY`;
     * otherwise it is registered with `PRIORITY_DEFAULT`.
     */
    private void updateCallback(boolean overlay) {
        if (callbackImpl != null) {
            callbackImpl.register(backCallbackOwner, view, overlay);
        }
    }

    /**
     * Surfaces whether the current platform supports predictive back.
     *
     * @return true if the device can support predictive back, false if not.
     */
    public boolean isAvailable() {
        return callbackImpl != null;
    }

    /** Register the back callback with default priority if possible. */
    public void disableBackCallback() {
        updateCallback(false);
    }

    /** Register the back callback with overlay priority if possible. */
    public void enableBackCallback() {
        updateCallback(true);
    }

    /** Release an existing back callback if possible. */
    public void releaseCallback() {
        if (callbackImpl != null) {
            callbackImpl.unregister(view);
        }
    }

    /**
     * An interface that knows how to register and unregister back callbacks.
     *
     * <p>Multiple implementations of BackCallbackHandler exist with different capabilities based on
     * the SDK version (e.g. whether predictive back animations are possible). Those are then
     * interacted with in PredictiveBackHelper.
     */
    private interface BackCallbackHandler {
        void register(BackHandler backHandler, View view, boolean overlay);

        void unregister(View view);
    }

    /**
     * Allows to add support for back callbacks and their priority on API 33+ via the {@link
     * OnBackInvokedDispatcher}.
     */
    @RequiresApi(33)
    private static class BackCallbackApi33 implements BackCallbackHandler {
        @Nullable private OnBackInvokedCallback registeredCallback;

        BackCallbackApi33() {}

        @Override
        public void register(
                @NonNull BackHandler backHandler, @NonNull View view, boolean overlay) {
            // An existing registration is kept with its first priority. To change priority,
            // release first and then register again.
            if (isRegistered()) {
                return;
            }

            // If the view has no dispatcher, nothing is registered and a later call can try again.
            OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
            if (dispatcher == null) {
                return;
            }

            int priority =
                    overlay
                            ? OnBackInvokedDispatcher.PRIORITY_OVERLAY
                            : OnBackInvokedDispatcher.PRIORITY_DEFAULT;

            registeredCallback = createCallback(backHandler);
            dispatcher.registerOnBackInvokedCallback(priority, registeredCallback);
        }

        @Override
        public void unregister(@NonNull View view) {
            // Without a dispatcher the field is not cleared, so isRegistered stays true.
            OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
            if (dispatcher == null) {
                return;
            }
            dispatcher.unregisterOnBackInvokedCallback(registeredCallback);
            registeredCallback = null;
        }

        OnBackInvokedCallback createCallback(@NonNull BackHandler backHandler) {
            return backHandler::invoke;
        }

        boolean isRegistered() {
            return registeredCallback != null;
        }
    }

    @RequiresApi(34)
    private static class BackCallbackApi34 extends BackCallbackApi33 {
        protected BackCallbackApi34() {
            super();
        }

        @Override
        OnBackInvokedCallback createCallback(@NonNull BackHandler backHandler) {
            // Start, progress and cancel are dropped once the callback is unregistered. Invoke is
            // always forwarded.
            return new OnBackAnimationCallback() {
                @Override
                public void onBackStarted(@NonNull BackEvent backEvent) {
                    if (!isRegistered()) {
                        return;
                    }
                    backHandler.start(new BackEventCompat(backEvent));
                }

                @Override
                public void onBackProgressed(@NonNull BackEvent backEvent) {
                    if (!isRegistered()) {
                        return;
                    }
                    backHandler.progress(new BackEventCompat(backEvent));
                }

                @Override
                public void onBackInvoked() {
                    backHandler.invoke();
                }

                @Override
                public void onBackCancelled() {
                    if (!isRegistered()) {
                        return;
                    }
                    backHandler.cancel();
                }
            };
        }
    }
}
