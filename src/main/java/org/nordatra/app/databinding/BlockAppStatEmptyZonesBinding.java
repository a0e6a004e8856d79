package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;

/**
 * block_app_stat_empty_zones is included by id and has no bound children, so this binding only
 * wraps the root FrameLayout.
 */
public final class BlockAppStatEmptyZonesBinding implements ViewBinding {
    private final FrameLayout rootView;

    private BlockAppStatEmptyZonesBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static BlockAppStatEmptyZonesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BlockAppStatEmptyZonesBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.block_app_stat_empty_zones, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockAppStatEmptyZonesBinding bind(View rootView) {
        // Casting null would succeed and yield a binding whose getRoot() returns null, so null is
        // rejected here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a FrameLayout.
        return new BlockAppStatEmptyZonesBinding((FrameLayout) rootView);
    }
}
