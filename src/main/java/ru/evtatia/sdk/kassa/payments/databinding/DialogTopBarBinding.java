/*
 * Inflates the ym_dialog_top_bar layout, adds it to the given parent and collects its back button,
 * logo and title views into one holder with final fields. The inflate method checks the required
 * children one at a time and stops at the first one not found, turning its resource ID into a name
 * for the exception message. The root itself doubles as contentLayout, so both fields point to the
 * same ConstraintLayout.
 */
package ru.evtatia.sdk.kassa.payments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ru.evtatia.sdk.kassa.payments.R;

import androidx.viewbinding.ViewBinding;
import unnamed.ViewFinder;

public final class DialogTopBarBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView backButton;

    public final ConstraintLayout contentLayout;

    public final ImageView logo;

    public final TextView paymentTitle;

    public DialogTopBarBinding(ConstraintLayout rootView, ImageView backButton,
                               ConstraintLayout contentLayout, ImageView logo,
                               TextView paymentTitle) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.contentLayout = contentLayout;
        this.logo = logo;
        this.paymentTitle = paymentTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static DialogTopBarBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent) {
        // The layout is inflated with attachToRoot false and then attached by addView. Because
        // addView runs before any lookup, a view that fails the checks below stays in parent when
        // the exception is thrown, and a null parent fails at addView.
        View root = inflater.inflate(R.layout.ym_dialog_top_bar, parent, false);
        parent.addView(root);
        // Holds the ID of the first missing child. For example, if backButton is found but logo is
        // not, id becomes R.id.logo and paymentTitle is never looked up.
        int id;
        {
            ImageView backButton;
            if ((backButton = (ImageView) ViewFinder.find(root, R.id.backButton)) != null) {
                ConstraintLayout contentLayout = (ConstraintLayout) root;
                ImageView logo;
                if ((logo = (ImageView) ViewFinder.find(root, R.id.logo)) != null) {
                    TextView paymentTitle;
                    if ((paymentTitle = (TextView) ViewFinder.find(root, R.id.paymentTitle)) != null) {
                        return new DialogTopBarBinding((ConstraintLayout) root, backButton, contentLayout,
                                logo, paymentTitle);
                    }
                    id = R.id.paymentTitle;
                } else {
                    id = R.id.logo;
                }
            } else {
                id = R.id.backButton;
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
