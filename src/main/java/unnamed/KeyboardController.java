/*
 * A strategy object fixed at construction does the work, and hide and show only forward to it. The
 * API 30 strategy subclasses the input method manager one and calls its methods as a fallback or,
 * for show, as a second step, so both mechanisms can run there. KeyboardImpl is the common base,
 * and LegacyImpl holds the view both strategies start from.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controls the visibility of the soft keyboard, using the insets controller on API 30 and
 * above and the input method manager otherwise.
 */
public final class KeyboardController {

    private final KeyboardImpl impl;

    /**
     * Create the appropriate implementation for controlling the keyboard.
     *
     * @param view A view that is a part of the window.
     */
    public KeyboardController(@NonNull View view) {
        this.impl =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? new InsetsApi30Impl(view)
                        : new LegacyImpl(view);
    }

    /**
     * Controller-only path: the inherited view is null, so the input method manager steps in both
     * strategies do nothing and only the controller acts.
     */
    @Deprecated
    KeyboardController(@NonNull WindowInsetsController wic) {
        this.impl = new InsetsApi30Impl(wic);
    }

    /**
     * Hide the keyboard.
     */
    public void hide() {
        impl.hide();
    }

    /**
     * Show the keyboard.
     */
    public void show() {
        impl.show();
    }

    private static class LegacyImpl extends KeyboardImpl {
        private final View view;

        LegacyImpl(View view) {
            this.view = view;
        }

        private static void showKeyboard(View view) {
            InputMethodManager imm =
                    (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }

        @Override
        void hide() {
            // A null view, as set by the controller-only constructor, makes hide and show no-ops.
            if (view == null) {
                return;
            }

            InputMethodManager imm =
                    (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        @Override
        void show() {
            if (view == null) {
                return;
            }

            // focusedView is the view that should receive the keyboard
            View focusedView = null;

            // A view that is itself a text editor, or is rendered in edit mode, takes focus and
            // receives the keyboard; otherwise the window's currently focused view is used.
            if (view.isInEditMode() || view.onCheckIsTextEditor()) {
                focusedView = view;
                focusedView.requestFocus();
            } else {
                focusedView = view.getRootView().findFocus();
            }

            // If no such view is found, fall back to the content view.
            if (focusedView == null) {
                focusedView = view.getRootView().findViewById(android.R.id.content);
            }

            // Without window focus, nothing is shown and nothing is retried.
            if (focusedView != null && focusedView.hasWindowFocus()) {
                final View finalFocusedView = focusedView;
                // Posting defers showSoftInput to the view's message queue, so it runs after the
                // current call returns rather than inside it.
                finalFocusedView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                showKeyboard(finalFocusedView);
                            }
                        });
            }
        }
    }

    private static class InsetsApi30Impl extends LegacyImpl {
        /**
         * The same view as the inherited field when built from a view; null when built from a
         * controller.
         */
        private View view2;
        private WindowInsetsController wic;

        InsetsApi30Impl(@NonNull View view) {
            super(view);
            this.view2 = view;
        }

        InsetsApi30Impl(WindowInsetsController wic) {
            super(null);
            this.wic = wic;
        }

        @Override
        void hide() {
            // An explicitly supplied controller wins; otherwise the view's controller is used, and
            // when neither exists the legacy hide runs.
            WindowInsetsController w = wic != null ?
                    wic : (view2 != null ? view2.getWindowInsetsController() : null);

            if (w != null) {
                // Set by the listener only while it is registered; it stays false unless the
                // listener reports the IME type among the controllable insets before the check
                // below.
                AtomicBoolean imeVisible = new AtomicBoolean(false);

                WindowInsetsController.OnControllableInsetsChangedListener listener =
                        (controller, typeMask) -> updateImeVisibility(imeVisible, controller, typeMask);

                // Records whether the IME is among the controllable insets types.
                w.addOnControllableInsetsChangedListener(listener);

                // When the IME was not reported as controllable, the keyboard is also hidden
                // through the input method manager, using the view's window token.
                if (!imeVisible.get()) {
                    // hide through the input method manager
                    if (view2 != null) {
                        ((InputMethodManager) view2.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(view2.getWindowToken(), 0);
                    }
                }
                w.removeOnControllableInsetsChangedListener(listener);

                // The controller hide runs whenever a controller exists, after the listener has
                // been removed.
                w.hide(WindowInsets.Type.ime());
            } else {
                super.hide();
            }
        }

        private static void updateImeVisibility(AtomicBoolean imeVisible,
                WindowInsetsController controller, int typeMask) {
            // Example: a mask containing the IME bit sets true; a mask of only other inset types
            // sets false.
            imeVisible.set((typeMask & WindowInsets.Type.ime()) != 0);
        }

        @Override
        void show() {
            if (view2 != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    ((InputMethodManager) view2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
                }
            }

            WindowInsetsController win = wic != null ?
                    wic : (view2 != null ? view2.getWindowInsetsController() : null);

            if (win != null) {
                win.show(WindowInsets.Type.ime());
            }

            // The inherited show then also runs the focus lookup and the posted showSoftInput, so
            // with a view both mechanisms request the keyboard.
            super.show();
        }
    }

    /**
     * Base methods throw a NullPointerException through throw null; both subclasses override them.
     */
    private static class KeyboardImpl {
        void hide() {
            throw null;
        }

        void show() {
            throw null;
        }
    }
}
