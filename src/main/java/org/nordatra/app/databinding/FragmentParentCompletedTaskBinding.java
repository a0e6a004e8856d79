/*
 * Binds the fragment_parent_completed_task layout, whose root must be a LinearLayout, to its
 * single required child, a CardView resolved through ru.gdemoideti.parent.R. inflate creates the
 * layout and passes its root to bind, which either returns the binding or throws naming the
 * missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentParentCompletedTaskBinding implements ViewBinding {
    public final CardView completedTaskScoreContainer;
    private final LinearLayout rootView;

    private FragmentParentCompletedTaskBinding(LinearLayout rootView, CardView completedTaskScoreContainer) {
        this.rootView = rootView;
        this.completedTaskScoreContainer = completedTaskScoreContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentParentCompletedTaskBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must not be null. It is otherwise used only to resolve the
     * root's LayoutParams.
     */
    public static FragmentParentCompletedTaskBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_parent_completed_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With only one lookup, the id is used directly in the message and needs no tracking variable.
     */
    public static FragmentParentCompletedTaskBinding bind(View rootView) {
        CardView completedTaskScoreContainer = ViewBindings.findChildViewById(rootView, ru.gdemoideti.parent.R.id.completedTaskScoreContainer);
        if (completedTaskScoreContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ru.gdemoideti.parent.R.id.completedTaskScoreContainer)));
        }
        // A root that is not a LinearLayout throws ClassCastException here, after the lookup has
        // already succeeded.
        return new FragmentParentCompletedTaskBinding((LinearLayout) rootView, completedTaskScoreContainer);
    }
}
