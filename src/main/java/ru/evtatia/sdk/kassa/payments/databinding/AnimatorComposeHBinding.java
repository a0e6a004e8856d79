/*
 * Stores a ViewAnimator root and a ComposeView handed in by the caller, with getRoot giving back
 * the animator. No lookup or validation happens, so whatever references are passed are kept
 * unchanged.
 */
package ru.evtatia.sdk.kassa.payments.databinding;

import android.view.View;
import android.widget.ViewAnimator;

import androidx.compose.ui.platform.ComposeView;

import androidx.viewbinding.ViewBinding;

public final class AnimatorComposeHBinding implements ViewBinding {
    public final ViewAnimator rootView;

    public final ComposeView composeView;

    public AnimatorComposeHBinding(ViewAnimator rootView, ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
