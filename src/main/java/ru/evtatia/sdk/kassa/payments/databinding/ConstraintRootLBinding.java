/*
 * Wraps a single caller-supplied ConstraintLayout as a binding whose root is that layout. With no
 * factory method, construction is the only way in, and the reference is stored as given.
 */
package ru.evtatia.sdk.kassa.payments.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ConstraintRootLBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public ConstraintRootLBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
