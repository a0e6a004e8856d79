/*
 * Keeps a ViewAnimator as the binding root and a ComposeView beside it, both taken straight from
 * the constructor. getRoot returns the animator, never the compose view.
 */
package ru.evtatia.sdk.kassa.payments.databinding;

import android.view.View;
import android.widget.ViewAnimator;

import androidx.compose.ui.platform.ComposeView;

import androidx.viewbinding.ViewBinding;

public final class AnimatorComposeGBinding implements ViewBinding {
    public final ViewAnimator rootView;

    public final ComposeView composeView;

    public AnimatorComposeGBinding(ViewAnimator rootView, ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
