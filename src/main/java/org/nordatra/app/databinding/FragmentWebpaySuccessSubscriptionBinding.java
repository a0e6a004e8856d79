/*
 * Binds a layout with a LinearLayout root and four required children, a LinearLayout named
 * btnNext, an IconBlock and two TextViews, to typed public fields. inflate creates the tree and
 * hands it to bind, which finds each child by id in a fixed order and returns a fully set holder,
 * or throws an exception naming the first missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentWebpaySuccessSubscriptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A LinearLayout, not a Button, so the click target is a container, and its children are not
     * bound here.
     */
    @NonNull
    public final LinearLayout btnNext;

    @NonNull
    public final IconBlock iconBlock;

    @NonNull
    public final TextView tvSubTitle;

    @NonNull
    public final TextView tvTitle;

    private FragmentWebpaySuccessSubscriptionBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout btnNext, @NonNull IconBlock iconBlock,
            @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.iconBlock = iconBlock;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWebpaySuccessSubscriptionBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent for layout params; the caller later adds getRoot to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWebpaySuccessSubscriptionBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false for the inflater; the parent only supplies layout params, and the
        // flag below adds the root, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_webpay_success_subscription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWebpaySuccessSubscriptionBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so a break leaves the failing id for the message.
        int id;
        missingId: {
            id = R.id.btnNext;
            LinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.iconBlock;
            // The IconBlock type is enforced when the result is assigned, so a view of another
            // class at this id throws ClassCastException rather than being reported as missing.
            IconBlock iconBlock = ViewBindings.findChildViewById(rootView, id);
            if (iconBlock == null) {
                break missingId;
            }

            id = R.id.tvSubTitle;
            TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Runs only when all four lookups succeed; casting the root throws ClassCastException
            // if it is not a LinearLayout.
            return new FragmentWebpaySuccessSubscriptionBinding((LinearLayout) rootView, btnNext,
                    iconBlock, tvSubTitle, tvTitle);
        }
        // Resolves the failing id to its resource name so the message names the view instead of
        // showing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
