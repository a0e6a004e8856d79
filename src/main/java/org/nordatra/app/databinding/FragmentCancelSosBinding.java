/*
 * Holds typed references to the cancel-SOS screen, whose root is a ConstraintLayout, with a
 * button, an icon and two text views. inflate creates the layout and delegates to bind, which
 * resolves each child by id in order and builds the binding only when all four exist. If any
 * lookup returns null, bind throws a NullPointerException naming the first missing resource.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentCancelSosBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final AppCompatImageView imageViewErrorScreen2Icon;

    @NonNull
    public final AppCompatTextView textDescription;

    @NonNull
    public final AppCompatTextView textTitle;

    /**
     * Only bind constructs this, after confirming every view is non-null.
     */
    private FragmentCancelSosBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton button, @NonNull AppCompatImageView imageViewErrorScreen2Icon,
            @NonNull AppCompatTextView textDescription, @NonNull AppCompatTextView textTitle) {
        this.rootView = rootView;
        this.button = button;
        this.imageViewErrorScreen2Icon = imageViewErrorScreen2Icon;
        this.textDescription = textDescription;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCancelSosBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so nothing is attached and no container layout params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCancelSosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView rather than by the inflater, so parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_cancel_sos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCancelSosBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so its last value survives a break and can be turned into
        // a resource name.
        int id;
        missingId: {
            // Three of the four ids come from another package's R class. The icon's id comes from
            // org.nordatra.app.R. Each must match the layout's id.
            id = ru.gdemoideti.parent.R.id.button;
            AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.imageViewErrorScreen2Icon;
            AppCompatImageView imageViewErrorScreen2Icon = ViewBindings.findChildViewById(rootView, id);
            if (imageViewErrorScreen2Icon == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.textDescription;
            AppCompatTextView textDescription = ViewBindings.findChildViewById(rootView, id);
            if (textDescription == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.textTitle;
            AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // Succeeds only if the root view really is a ConstraintLayout; otherwise
            // ClassCastException.
            return new FragmentCancelSosBinding((ConstraintLayout) rootView, button,
                    imageViewErrorScreen2Icon, textDescription, textTitle);
        }
        // For example, if button and the icon are found but textDescription is not, id still holds
        // textDescription's id and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
