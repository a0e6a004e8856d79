package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;

/**
 * block_new_events_available is included by id and has no bound children, so this binding only wraps the
 * root FrameLayout.
 */
public final class BlockNewEventsAvailableBinding implements ViewBinding {
    private final FrameLayout rootView;

    private BlockNewEventsAvailableBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static BlockNewEventsAvailableBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BlockNewEventsAvailableBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.block_new_events_available, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockNewEventsAvailableBinding bind(View rootView) {
        // Casting null would succeed and yield a binding whose getRoot() returns null, so null is
        // rejected here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a FrameLayout.
        return new BlockNewEventsAvailableBinding((FrameLayout) rootView);
    }
}
