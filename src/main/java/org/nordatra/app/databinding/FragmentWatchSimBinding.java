/*
 * Binds a layout with a FrameLayout root and ten required children to typed fields: image buttons,
 * text views, an input LinearLayout, an AppCompatEditText and an image named loadView. inflate
 * creates the tree and hands it to bind. bind checks the ten ids in a fixed order and either
 * returns a holder with every field set or throws an exception that names the first absent id.
 * Callers then read the public final fields and show the view returned by getRoot.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentWatchSimBinding implements ViewBinding {
    /**
     * Private root, exposed through getRoot as a FrameLayout; it is the view bind receives, cast
     * to this type.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final AppCompatImageView clearCodeButton;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final AppTextView description;

    @NonNull
    public final LinearLayout inputLayout;

    @NonNull
    public final AppCompatImageView loadView;

    @NonNull
    public final AppTextView nextButton;

    @NonNull
    public final AppTextView simDescription;

    @NonNull
    public final AppCompatEditText simEditText;

    @NonNull
    public final AppTextView title;

    private FragmentWatchSimBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView clearCodeButton,
            @NonNull AppCompatImageView closeButton, @NonNull AppTextView description,
            @NonNull LinearLayout inputLayout, @NonNull AppCompatImageView loadView,
            @NonNull AppTextView nextButton, @NonNull AppTextView simDescription,
            @NonNull AppCompatEditText simEditText, @NonNull AppTextView title) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.clearCodeButton = clearCodeButton;
        this.closeButton = closeButton;
        this.description = description;
        this.inputLayout = inputLayout;
        this.loadView = loadView;
        this.nextButton = nextButton;
        this.simDescription = simDescription;
        this.simEditText = simEditText;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWatchSimBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent and no attaching, so the root has no container
        // layout params until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWatchSimBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only for layout params and never attaches; when
        // attachToParent is true the root is added below, which fails on a null parent.
        View root = inflater.inflate(R.layout.fragment_watch_sim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding always runs on the freshly inflated root, so inflate throws the same way bind
        // does when the layout lacks a required id.
        return bind(root);
    }

    @NonNull
    public static FragmentWatchSimBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup; after a break it identifies the missing view in the
        // exception message.
        int id;
        // The ten lookups run in field order and stop at the first miss, so only that one id is
        // reported even if several are absent.
        missingId: {
            id = ru.gdemoideti.parent.R.id.backButton;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.clearCodeButton;
            AppCompatImageView clearCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (clearCodeButton == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.closeButton;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.description;
            AppTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.inputLayout;
            LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.loadView;
            AppCompatImageView loadView = ViewBindings.findChildViewById(rootView, id);
            if (loadView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.nextButton;
            AppTextView nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.simDescription;
            AppTextView simDescription = ViewBindings.findChildViewById(rootView, id);
            if (simDescription == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.simEditText;
            // The lookup result type comes from the variable, so a view with this id that is not
            // an AppCompatEditText fails with ClassCastException at this assignment.
            AppCompatEditText simEditText = ViewBindings.findChildViewById(rootView, id);
            if (simEditText == null) {
                break missingId;
            }

            id = org.nordatra.R.id.title;
            AppTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Runs only after all ten views are found; casting the root throws ClassCastException
            // if it is not a FrameLayout.
            return new FragmentWatchSimBinding((FrameLayout) rootView, backButton, clearCodeButton,
                    closeButton, description, inputLayout, loadView, nextButton, simDescription,
                    simEditText, title);
        }
        // Resolves the failing id to its resource name, such as package:id/entry, so the message
        // names the view and not a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
