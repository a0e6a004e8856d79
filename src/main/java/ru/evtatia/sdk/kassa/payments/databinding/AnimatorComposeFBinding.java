/*
 * Pairs a caller-supplied ViewAnimator root with a ComposeView and exposes the animator through
 * getRoot. There is no inflate or bind method, so the caller must find both views before
 * constructing it.
 */
package ru.evtatia.sdk.kassa.payments.databinding;

import android.view.View;
import android.widget.ViewAnimator;

import androidx.compose.ui.platform.ComposeView;

import androidx.viewbinding.ViewBinding;

public final class AnimatorComposeFBinding implements ViewBinding {
    public final ViewAnimator rootView;

    public final ComposeView composeView;

    public AnimatorComposeFBinding(ViewAnimator rootView, ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
