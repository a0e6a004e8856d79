/*
 * Binds the item_add_more_children layout, whose root is itself a MaterialButton, so no child
 * lookup takes place. The root and btnAddMore refer to the same button object.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import org.nordatra.app.R;

/**
 * Both fields hold the same instance, so changes made through btnAddMore apply to the root
 * returned by getRoot.
 */
public final class ItemAddMoreChildrenBinding implements ViewBinding {

    @NonNull
    private final MaterialButton rootView;

    @NonNull
    public final MaterialButton btnAddMore;

    private ItemAddMoreChildrenBinding(@NonNull MaterialButton rootView, @NonNull MaterialButton btnAddMore) {
        this.rootView = rootView;
        this.btnAddMore = btnAddMore;
    }

    @Override
    @NonNull
    public MaterialButton getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAddMoreChildrenBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached button with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAddMoreChildrenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflated unattached so that the returned view is the button itself, which bind casts.
        View root = inflater.inflate(R.layout.item_add_more_children, parent, false);
        // A true attachToParent needs a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddMoreChildrenBinding bind(@NonNull View rootView) {
        // An explicit check on the annotated parameter: a null root throws NullPointerException
        // with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the layout root is not a MaterialButton.
        MaterialButton btnAddMore = (MaterialButton) rootView;

        return new ItemAddMoreChildrenBinding((MaterialButton) rootView, btnAddMore);
    }
}
