/*
 * Binds an already inflated payment option row, with no inflation of its own, and gathers its
 * divider, image, options icon and two text views. The divider View is wrapped in a
 * DividerBinding, so callers reach it as a nested binding. PaymentOptionItemBinding.inflate calls
 * bind on its item child, so a view missing here surfaces from that inflate.
 */
package ru.evtatia.sdk.kassa.payments.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ru.evtatia.sdk.kassa.payments.R;

import androidx.viewbinding.ViewBinding;
import unnamed.ViewFinder;

public final class PaymentOptionContentBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final DividerBinding divider;

    public final ImageView image;

    public final ImageView options;

    public final TextView primaryText;

    public final TextView secondaryText;

    public PaymentOptionContentBinding(ConstraintLayout rootView, DividerBinding divider,
                                       ImageView image, ImageView options,
                                       TextView primaryText, TextView secondaryText) {
        this.rootView = rootView;
        this.divider = divider;
        this.image = image;
        this.options = options;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * rootView must be a ConstraintLayout, or the cast at the end throws ClassCastException. That
     * cast is reached only after all five children are found.
     */
    public static PaymentOptionContentBinding bind(View rootView) {
        int id;
        {
            // Children are checked in the order divider, image, options, primaryText,
            // secondaryText. For example, if image and options exist but primaryText does not, id
            // is R.id.primaryText and secondaryText is never looked up.
            View divider;
            if ((divider = ViewFinder.find(rootView, R.id.divider)) != null) {
                // The wrapper is created as soon as the divider is found, before the remaining
                // checks, and is simply dropped if a later child is missing.
                DividerBinding dividerBinding = new DividerBinding(divider);
                ImageView image;
                if ((image = (ImageView) ViewFinder.find(rootView, R.id.image)) != null) {
                    ImageView options;
                    if ((options = (ImageView) ViewFinder.find(rootView, R.id.options)) != null) {
                        TextView primaryText;
                        if ((primaryText = (TextView) ViewFinder.find(rootView, R.id.primaryText)) != null) {
                            TextView secondaryText;
                            if ((secondaryText = (TextView) ViewFinder.find(rootView, R.id.secondaryText)) != null) {
                                return new PaymentOptionContentBinding((ConstraintLayout) rootView, dividerBinding,
                                        image, options, primaryText, secondaryText);
                            }
                            id = R.id.secondaryText;
                        } else {
                            id = R.id.primaryText;
                        }
                    } else {
                        id = R.id.options;
                    }
                } else {
                    id = R.id.image;
                }
            } else {
                id = R.id.divider;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
