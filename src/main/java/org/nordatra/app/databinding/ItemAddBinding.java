/*
 * Binds the item_add layout, a FrameLayout root holding one AppTextView reached through the add
 * field. A caller inflates the layout here or passes an inflated root to bind, which throws,
 * naming the id, if that text view is missing.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

/**
 * The single field is final and is set only when bind finds the view.
 */
public final class ItemAddBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppTextView add;

    private ItemAddBinding(@NonNull FrameLayout rootView, @NonNull AppTextView add) {
        this.rootView = rootView;
        this.add = add;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAddBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root with no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Inflated unattached even when attaching, so that bind receives the item's own root
        // rather than the parent.
        View root = inflater.inflate(R.layout.item_add, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, this block exits early only when add is absent.
        missingId: {
            id = R.id.add;
            AppTextView add = ViewBindings.findChildViewById(rootView, id);
            if (add == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new ItemAddBinding((FrameLayout) rootView, add);
        }
        // Converts the id to a name so the message ends in id/add rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
