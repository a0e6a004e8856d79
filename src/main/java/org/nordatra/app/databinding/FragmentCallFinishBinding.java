/*
 * Holds typed references to the views of the call-finish screen, whose root is a LinearLayout. The
 * inflate methods create the layout and pass the new view to bind; callers that already have an
 * inflated view call bind directly. bind looks up ten required child views by id and builds an
 * instance only when every one is found. If one is absent, binding ends with a
 * NullPointerException that names its resource.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentCallFinishBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout audioLayout;

    @NonNull
    public final AppCompatImageView iconLeft;

    @NonNull
    public final AppCompatImageView iconLeft1;

    @NonNull
    public final AppCompatImageView iconRight;

    @NonNull
    public final AppCompatImageView iconRight1;

    @NonNull
    public final TextView phoneTextView;

    @NonNull
    public final RelativeLayout signalLayout;

    @NonNull
    public final TextView title1TextView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final AppCompatImageView turnView;

    /**
     * Private, so instances come only from bind, which has already checked each argument for null.
     */
    private FragmentCallFinishBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout audioLayout, @NonNull AppCompatImageView iconLeft,
            @NonNull AppCompatImageView iconLeft1, @NonNull AppCompatImageView iconRight,
            @NonNull AppCompatImageView iconRight1, @NonNull TextView phoneTextView,
            @NonNull RelativeLayout signalLayout, @NonNull TextView title1TextView,
            @NonNull TextView titleTextView, @NonNull AppCompatImageView turnView) {
        this.rootView = rootView;
        this.audioLayout = audioLayout;
        this.iconLeft = iconLeft;
        this.iconLeft1 = iconLeft1;
        this.iconRight = iconRight;
        this.iconRight1 = iconRight1;
        this.phoneTextView = phoneTextView;
        this.signalLayout = signalLayout;
        this.title1TextView = title1TextView;
        this.titleTextView = titleTextView;
        this.turnView = turnView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCallFinishBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached; the
        // caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCallFinishBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so attaching happens only through the
        // explicit addView below, while a non-null parent still lets the inflater build layout
        // params for that container. When attachToParent is true, parent must not be null or
        // addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_call_finish, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCallFinishBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the id of the view that was
        // missing.
        int id;
        missingId: {
            // Ids here come partly from another package's R class and partly from
            // org.nordatra.app.R. Each must equal the id used in the layout, or the lookup returns
            // null and binding fails.
            id = ru.gdemoideti.parent.R.id.audioLayout;
            RelativeLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
            if (audioLayout == null) {
                break missingId;
            }

            id = R.id.iconLeft;
            AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
            if (iconLeft == null) {
                break missingId;
            }

            id = R.id.iconLeft1;
            AppCompatImageView iconLeft1 = ViewBindings.findChildViewById(rootView, id);
            if (iconLeft1 == null) {
                break missingId;
            }

            id = R.id.iconRight;
            AppCompatImageView iconRight = ViewBindings.findChildViewById(rootView, id);
            if (iconRight == null) {
                break missingId;
            }

            id = R.id.iconRight1;
            AppCompatImageView iconRight1 = ViewBindings.findChildViewById(rootView, id);
            if (iconRight1 == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.phoneTextView;
            TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
            if (phoneTextView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.signalLayout;
            RelativeLayout signalLayout = ViewBindings.findChildViewById(rootView, id);
            if (signalLayout == null) {
                break missingId;
            }

            id = R.id.title1TextView;
            TextView title1TextView = ViewBindings.findChildViewById(rootView, id);
            if (title1TextView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.turnView;
            AppCompatImageView turnView = ViewBindings.findChildViewById(rootView, id);
            if (turnView == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed. The cast requires the root to be a
            // LinearLayout, otherwise a ClassCastException is thrown here.
            return new FragmentCallFinishBinding((LinearLayout) rootView, audioLayout, iconLeft,
                    iconLeft1, iconRight, iconRight1, phoneTextView, signalLayout, title1TextView,
                    titleTextView, turnView);
        }
        // Reached only by a break, so the first missing view in lookup order is reported. For
        // example, if audioLayout is found but iconLeft is not, the message carries iconLeft's
        // resource name. getResourceName throws Resources.NotFoundException if the id has no
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
