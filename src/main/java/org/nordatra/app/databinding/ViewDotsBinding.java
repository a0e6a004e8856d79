/*
 * Binds view_dots, a FrameLayout root with a LinearLayout named container and a plain View named
 * slider. inflate delegates to bind, which looks up the two children in order and returns a
 * binding only when both are present.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ViewDotsBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final LinearLayout container;

    /**
     * Typed as plain View, so only base View methods apply without a cast.
     */
    public final View slider;

    private ViewDotsBinding(FrameLayout rootView, LinearLayout container, View slider) {
        this.rootView = rootView;
        this.container = container;
        this.slider = slider;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ViewDotsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewDotsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false returns the layout root itself. A true attachToParent needs a
        // non-null parent for the addView call.
        View root = inflater.inflate(R.layout.view_dots, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewDotsBinding bind(View rootView) {
        int id;
        missingId: {
            // container's id is read from org.nordatra.auth.R and slider's from
            // ru.gdemoideti.parent.R. Either one missing under rootView makes bind throw.
            id = org.nordatra.auth.R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.slider;
            View slider = ViewBindings.findChildViewById(rootView, id);
            if (slider == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast to succeed.
            return new ViewDotsBinding((FrameLayout) rootView, container, slider);
        }
        // id names container if both views are missing, because container is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
