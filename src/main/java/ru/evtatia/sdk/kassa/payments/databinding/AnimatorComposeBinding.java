/*
 * Holds a ViewAnimator root and a ComposeView passed in by the caller, and returns the animator
 * from getRoot. Nothing is inflated or looked up here, so both references are stored exactly as
 * given.
 */
package ru.evtatia.sdk.kassa.payments.databinding;

import android.view.View;
import android.widget.ViewAnimator;

import androidx.compose.ui.platform.ComposeView;

import androidx.viewbinding.ViewBinding;

public final class AnimatorComposeBinding implements ViewBinding {
    public final ViewAnimator rootView;

    public final ComposeView composeView;

    public AnimatorComposeBinding(ViewAnimator rootView, ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
