/*
 * Holds six child views of a layout, built either from an existing root through bind or by
 * inflating the layout into a parent through inflate. bind resolves ids in order and throws a
 * NullPointerException naming the first one missing. The root is kept as a plain View, so bind
 * accepts a root of any type.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

import org.nordatra.tenetds.R;
import org.nordatra.tenetds.classic.UniversalBlockImage;

public final class UniversalBlockBinding implements ViewBinding {
    /**
     * Typed as a plain View; after inflate this is the parent passed in, not the inflated layout's
     * own top view.
     */
    @NonNull
    private final View root;

    @NonNull
    public final AppCompatImageView divider;

    @NonNull
    public final UniversalBlockImage firstIllustration;

    @NonNull
    public final UniversalBlockImage secondIllustration;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final MaterialTextView subtitle;

    @NonNull
    public final ViewSwitcher viewSwitcher;

    private UniversalBlockBinding(@NonNull View rootView,
                                   @NonNull AppCompatImageView divider,
                                   @NonNull UniversalBlockImage firstIllustration,
                                   @NonNull UniversalBlockImage secondIllustration,
                                   @NonNull MaterialButton secondaryButton,
                                   @NonNull MaterialTextView subtitle,
                                   @NonNull ViewSwitcher viewSwitcher) {
        this.root = rootView;
        this.divider = divider;
        this.firstIllustration = firstIllustration;
        this.secondIllustration = secondIllustration;
        this.secondaryButton = secondaryButton;
        this.subtitle = subtitle;
        this.viewSwitcher = viewSwitcher;
    }

    /**
     * Returns whatever view bind received, which for inflate is the parent ViewGroup.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static UniversalBlockBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A break leaves id at the failed lookup and falls through to the throw; success returns
        // inside the block, so the throw runs only for a missing view.
        missingId:
        {
            id = R.id.divider;
            AppCompatImageView divider = ViewFinder.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.firstIllustration;
            UniversalBlockImage firstIllustration = ViewFinder.findChildViewById(rootView, id);
            if (firstIllustration == null) {
                break missingId;
            }

            id = R.id.secondIllustration;
            UniversalBlockImage secondIllustration = ViewFinder.findChildViewById(rootView, id);
            if (secondIllustration == null) {
                break missingId;
            }

            id = R.id.secondaryButton;
            MaterialButton secondaryButton = ViewFinder.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.subtitle;
            MaterialTextView subtitle = ViewFinder.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.viewSwitcher;
            ViewSwitcher viewSwitcher = ViewFinder.findChildViewById(rootView, id);
            if (viewSwitcher == null) {
                break missingId;
            }

            // No cast is needed because the root field is a plain View, so this step cannot fail.
            return new UniversalBlockBinding(rootView, divider, firstIllustration,
                    secondIllustration, secondaryButton, subtitle, viewSwitcher);
        }
        // The message carries the resource name of the last id tried, e.g. the subtitle id if only
        // that lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static UniversalBlockBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Fails with the message "parent" before anything is inflated, since this method always
        // attaches the layout to a parent.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the inflated views to parent; its return value is
        // ignored, and bind then searches from parent.
        inflater.inflate(R.layout.view_universal_block, parent);
        // A lookup failure here throws after the views are already attached to parent.
        return UniversalBlockBinding.bind(parent);
    }
}
