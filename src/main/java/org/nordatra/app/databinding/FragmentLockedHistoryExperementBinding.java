/*
 * Inflates or wraps one layout whose root is a RelativeLayout, and exposes five of its child views
 * and the root as final fields. Both inflate overloads end in bind. bind looks up each child by id
 * in a fixed order and creates the object only when every lookup succeeds. If any child is
 * missing, it throws and names the first one not found.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentLockedHistoryExperementBinding implements ViewBinding {
    public final ImageView back;
    public final AppCompatButton buttonUnlock;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ImageView iv1;
    private final RelativeLayout rootView;
    @NonNull
    public final TextView title;

    private FragmentLockedHistoryExperementBinding(@NonNull RelativeLayout rootView, ImageView back, AppCompatButton buttonUnlock, @NonNull ImageView image, @NonNull ImageView iv1, @NonNull TextView title) {
        this.rootView = rootView;
        this.back = back;
        this.buttonUnlock = buttonUnlock;
        this.image = image;
        this.iv1 = iv1;
        this.title = title;
    }

    @NonNull
    public static FragmentLockedHistoryExperementBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the root's layout_ attributes produce no LayoutParams until a caller
        // adds the view to a container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentLockedHistoryExperementBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false here, so viewGroup only supplies layout params. The call
        // then returns the inflated layout root rather than the parent, which is the view bind
        // needs; attaching happens separately below.
        View inflate = layoutInflater.inflate(R.layout.fragment_locked_history_experement, viewGroup, false);
        if (attachToParent) {
            // When attachToParent is true, viewGroup must be non-null, or this call throws
            // NullPointerException.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentLockedHistoryExperementBinding bind(@NonNull View view) {
        // id always holds the id of the current lookup, so the exception below names the first
        // missing view in this order.
        int id = ru.gdemoideti.parent.R.id.back;
        ImageView back = ViewBindings.findChildViewById(view, id);
        if (back != null) {
            id = ru.gdemoideti.parent.R.id.button_unlock;
            AppCompatButton buttonUnlock = ViewBindings.findChildViewById(view, id);
            if (buttonUnlock != null) {
                id = org.nordatra.R.id.image;
                ImageView image = ViewBindings.findChildViewById(view, id);
                if (image != null) {
                    id = R.id.iv1;
                    ImageView iv1 = ViewBindings.findChildViewById(view, id);
                    if (iv1 != null) {
                        id = org.nordatra.R.id.title;
                        TextView title = ViewBindings.findChildViewById(view, id);
                        if (title != null) {
                            // The cast requires the layout root to be a RelativeLayout; any other
                            // root class throws ClassCastException.
                            return new FragmentLockedHistoryExperementBinding((RelativeLayout) view, back, buttonUnlock, image, iv1, title);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
