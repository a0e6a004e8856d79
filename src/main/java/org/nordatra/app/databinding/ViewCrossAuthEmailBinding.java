/*
 * Binds view_cross_auth_email, a LinearLayout root holding an EmailEditTextLayout, a CheckBox with
 * a terms text, a next button, a FrameLayout named acceptStubButton, two AppTextView headings and
 * two more text views. inflate delegates to bind, which returns a binding only after finding all
 * nine children and otherwise throws with the first missing id's name. Several ids are snake_case
 * while their fields are camelCase, and bind maps each id to its field by hand.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.screen.email.requestCode.EmailEditTextLayout;
import org.nordatra.uikit.components.AppTextView;

public final class ViewCrossAuthEmailBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final FrameLayout acceptStubButton;

    public final CheckBox check;

    public final AppCompatButton confirmationEmailNext;

    /**
     * Uses the app's own EmailEditTextLayout class, so the view at cross_auth_email_edit must be
     * that class.
     */
    public final EmailEditTextLayout crossAuthEmailEdit;

    public final TextView describeEmailTextView;

    public final TextView optionalTextView;

    /**
     * Both headings are uikit AppTextView instances, not plain TextViews.
     */
    public final AppTextView subtitleText;

    public final TextView terms;

    public final AppTextView titleText;

    private ViewCrossAuthEmailBinding(LinearLayout rootView, FrameLayout acceptStubButton,
            CheckBox check, AppCompatButton confirmationEmailNext,
            EmailEditTextLayout crossAuthEmailEdit, TextView describeEmailTextView,
            TextView optionalTextView, AppTextView subtitleText, TextView terms,
            AppTextView titleText) {
        this.rootView = rootView;
        this.acceptStubButton = acceptStubButton;
        this.check = check;
        this.confirmationEmailNext = confirmationEmailNext;
        this.crossAuthEmailEdit = crossAuthEmailEdit;
        this.describeEmailTextView = describeEmailTextView;
        this.optionalTextView = optionalTextView;
        this.subtitleText = subtitleText;
        this.terms = terms;
        this.titleText = titleText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewCrossAuthEmailBinding inflate(LayoutInflater inflater) {
        // A null parent with false leaves the root unattached and without parent layout params.
        return inflate(inflater, null, false);
    }

    public static ViewCrossAuthEmailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root. Attaching is done afterwards,
        // and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_cross_auth_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewCrossAuthEmailBinding bind(View rootView) {
        int id;
        missingId: {
            // acceptStubButton and terms ids come from ru.gdemoideti.parent.R; all other lookups
            // use org.nordatra.app.R.
            id = ru.gdemoideti.parent.R.id.acceptStubButton;
            // Every lookup overwrites id before searching, so a break leaves id on the first
            // missing view. If acceptStubButton and check are both absent, the message names
            // acceptStubButton.
            FrameLayout acceptStubButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptStubButton == null) {
                break missingId;
            }

            id = R.id.check;
            CheckBox check = ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }

            // Here and in the lookups below, the snake_case id and the camelCase field differ in
            // spelling, so renaming an id in the layout means changing it on this side too.
            id = R.id.confirmation_email_next;
            AppCompatButton confirmationEmailNext = ViewBindings.findChildViewById(rootView, id);
            if (confirmationEmailNext == null) {
                break missingId;
            }

            id = R.id.cross_auth_email_edit;
            // A view of another class under this id throws ClassCastException at this assignment
            // instead of reaching the missing-id path.
            EmailEditTextLayout crossAuthEmailEdit = ViewBindings.findChildViewById(rootView, id);
            if (crossAuthEmailEdit == null) {
                break missingId;
            }

            id = R.id.describe_email_text_view;
            TextView describeEmailTextView = ViewBindings.findChildViewById(rootView, id);
            if (describeEmailTextView == null) {
                break missingId;
            }

            id = R.id.optionalTextView;
            TextView optionalTextView = ViewBindings.findChildViewById(rootView, id);
            if (optionalTextView == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            AppTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.terms;
            TextView terms = ViewBindings.findChildViewById(rootView, id);
            if (terms == null) {
                break missingId;
            }

            id = R.id.title_text;
            AppTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The layout root must be a LinearLayout, or this cast throws ClassCastException.
            return new ViewCrossAuthEmailBinding((LinearLayout) rootView, acceptStubButton, check,
                    confirmationEmailNext, crossAuthEmailEdit, describeEmailTextView,
                    optionalTextView, subtitleText, terms, titleText);
        }
        // Only a break reaches this point; getResourceName turns the numeric id into a readable
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
