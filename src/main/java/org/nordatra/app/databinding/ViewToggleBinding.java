package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * The type View toggle binding.
 */
public final class ViewToggleBinding implements ViewBinding {

    /**
     * Binding for a layout inflated straight into a caller's container. The container itself
     * serves as the root, so there is no form without a parent.
     */
    @NonNull
    private final View rootView;
    /**
     * The Left view.
     */
    @NonNull
    public final TextView leftView;
    /**
     * The Right view.
     */
    @NonNull
    public final TextView rightView;
    /**
     * The Toggle layout.
     */
    @NonNull
    public final FrameLayout toggleLayout;

    /**
     * Instantiates a new View toggle binding.
     *
     * @param rootView    the root view
     * @param leftView    the left view
     * @param rightView   the right view
     * @param toggleLayout the toggle layout
     */
    private ViewToggleBinding(@NonNull View rootView, @NonNull TextView leftView,
                              @NonNull TextView rightView, @NonNull FrameLayout toggleLayout) {
        this.rootView = rootView;
        this.leftView = leftView;
        this.rightView = rightView;
        this.toggleLayout = toggleLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflate view toggle binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @return the view toggle binding
     */
    @NonNull
    public static ViewToggleBinding inflate(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        // A null parent throws NullPointerException, because the views are added into it and then
        // looked up under it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent, so bind searches parent
        // rather than the return value.
        inflater.inflate(R.layout.view_toggle, parent);
        return bind(parent);
    }

    /**
     * Bind view toggle binding.
     *
     * @param rootView the root view
     * @return the view toggle binding
     */
    @NonNull
    public static ViewToggleBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching. A break skips the return with id still
        // holding the first view not found, and the exception message names it.
        missingId: {
            id = ru.gdemoideti.parent.R.id.leftView;
            TextView leftView = ViewBindings.findChildViewById(rootView, id);
            if (leftView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.rightView;
            TextView rightView = ViewBindings.findChildViewById(rootView, id);
            if (rightView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.toggleLayout;
            FrameLayout toggleLayout = ViewBindings.findChildViewById(rootView, id);
            if (toggleLayout == null) {
                break missingId;
            }

            return new ViewToggleBinding(rootView, leftView, rightView, toggleLayout);
        }
        // getResourceName gives the missing id in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
