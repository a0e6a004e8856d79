package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout;

/**
 * The type Watch onboarding layout binding.
 */
public final class WatchOnboardingLayoutBinding implements ViewBinding {

    /**
     * Binding for watch_onboarding_layout. The root and the container field are the same
     * RoundedFrameLayout instance.
     */
    @NonNull
    private final RoundedFrameLayout rootView;
    /**
     * The Button.
     */
    @NonNull
    public final AppCompatButton button;
    /**
     * The Close button.
     */
    @NonNull
    public final AppCompatImageView closeButton;
    /**
     * The Container.
     */
    @NonNull
    public final RoundedFrameLayout container;
    /**
     * The Image view error screen 2 icon.
     */
    @NonNull
    public final AppCompatImageView imageViewErrorScreen2Icon;
    /**
     * The Text description.
     */
    @NonNull
    public final AppCompatTextView textDescription;
    /**
     * The Text title.
     */
    @NonNull
    public final AppCompatTextView textTitle;

    /**
     * Instantiates a new Watch onboarding layout binding.
     *
     * @param rootView                  the root view
     * @param button                    the button
     * @param closeButton               the close button
     * @param container                 the container
     * @param imageViewErrorScreen2Icon the image view error screen 2 icon
     * @param textDescription           the text description
     * @param textTitle                 the text title
     */
    private WatchOnboardingLayoutBinding(@NonNull RoundedFrameLayout rootView, @NonNull AppCompatButton button, @NonNull AppCompatImageView closeButton, @NonNull RoundedFrameLayout container, @NonNull AppCompatImageView imageViewErrorScreen2Icon, @NonNull AppCompatTextView textDescription, @NonNull AppCompatTextView textTitle) {
        this.rootView = rootView;
        this.button = button;
        this.closeButton = closeButton;
        this.container = container;
        this.imageViewErrorScreen2Icon = imageViewErrorScreen2Icon;
        this.textDescription = textDescription;
        this.textTitle = textTitle;
    }

    @NonNull
    @Override
    public RoundedFrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate watch onboarding layout binding.
     *
     * @param inflater the inflater
     * @return the watch onboarding layout binding
     */
    @NonNull
    public static WatchOnboardingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent: no parent layout params and nothing attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate watch onboarding layout binding.
     *
     * @param inflater       the inflater
     * @param parent         the parent
     * @param attachToParent the attach to parent
     * @return the watch onboarding layout binding
     */
    @NonNull
    public static WatchOnboardingLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflated with attach false, so root is the layout's own view and parent is used only for
        // layout params.
        View root = inflater.inflate(R.layout.watch_onboarding_layout, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind watch onboarding layout binding.
     *
     * @param rootView the root view
     * @return the watch onboarding layout binding
     */
    @NonNull
    public static WatchOnboardingLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, and any null breaks out with id set to that view's id. The
        // message names the first missing view, and later views are not searched.
        missingId: {
            id = ru.gdemoideti.parent.R.id.button;
            AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.close_button;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // container is not looked up; it is the root itself. The cast runs once button and
            // close_button are found, so a root of the wrong type throws ClassCastException even
            // if a later view would also be missing.
            RoundedFrameLayout container = (RoundedFrameLayout) rootView;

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

            // All five child views were found non-null here, matching the @NonNull fields.
            return new WatchOnboardingLayoutBinding((RoundedFrameLayout) rootView, button,
                    closeButton, container, imageViewErrorScreen2Icon, textDescription, textTitle);
        }
        // Reached only through a break. id is never the container's, since the root needs no
        // lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
