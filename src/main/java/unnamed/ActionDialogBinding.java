/*
 * Maps an inflated dialog layout, whose root must be a LinearLayout, to typed fields for its
 * action and chat buttons, back and close icons, leading icon, title, description and explanation
 * container. The static bind method looks up every required child by resource id, one after
 * another, and builds the binding only when all eight are found. Otherwise it throws a
 * NullPointerException naming the first id that was not found. getRoot hands back the same root
 * view that bind received.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ActionDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppTextView actionButton;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final LinearLayout explainLayout;

    @NonNull
    public final AppCompatImageView iconImageView;

    @NonNull
    public final AppTextView techChatButton;

    @NonNull
    public final TextView titleTextView;

    /**
     * Private, so instances come only from bind, which checks every child argument for null before
     * calling it.
     */
    private ActionDialogBinding(@NonNull LinearLayout rootView2, @NonNull AppTextView actionButton2, @NonNull AppCompatImageView backButton2, @NonNull AppCompatImageView closeButton2, @NonNull TextView descriptionTextView2, @NonNull LinearLayout explainLayout2, @NonNull AppCompatImageView iconImageView2, @NonNull AppTextView techChatButton2, @NonNull TextView titleTextView2) {
        this.rootView = rootView2;
        this.actionButton = actionButton2;
        this.backButton = backButton2;
        this.closeButton = closeButton2;
        this.descriptionTextView = descriptionTextView2;
        this.explainLayout = explainLayout2;
        this.iconImageView = iconImageView2;
        this.techChatButton = techChatButton2;
        this.titleTextView = titleTextView2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Lookups run in a fixed order: actionButton, backButton, closeButton, descriptionTextView,
     * explainLayout, iconImageView, techChatButton, titleTextView. Each result is cast to its
     * field type, so a view with the right id but another class raises ClassCastException instead
     * of the missing-view error.
     */
    @NonNull
    public static ActionDialogBinding bind(@NonNull View rootView2) {
        // i starts as the first id so that an absent actionButton, which skips every nested block,
        // reaches the throw with the correct id; each else branch below overwrites it with the id
        // whose lookup came back null.
        int i = R.id.actionButton;
        AppTextView appTextView = (AppTextView) ViewFinder.findChildView(rootView2, i);
        if (appTextView != null) {
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewFinder.findChildView(rootView2, R.id.backButton);
            if (appCompatImageView != null) {
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewFinder.findChildView(rootView2, R.id.closeButton);
                if (appCompatImageView2 != null) {
                    TextView textView = (TextView) ViewFinder.findChildView(rootView2, R.id.descriptionTextView);
                    if (textView != null) {
                        LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildView(rootView2, R.id.explainLayout);
                        if (linearLayout != null) {
                            AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewFinder.findChildView(rootView2, R.id.iconImageView);
                            if (appCompatImageView3 != null) {
                                AppTextView appTextView2 = (AppTextView) ViewFinder.findChildView(rootView2, R.id.techChatButton);
                                if (appTextView2 != null) {
                                    TextView textView2 = (TextView) ViewFinder.findChildView(rootView2, R.id.titleTextView);
                                    if (textView2 != null) {
                                        // The root is cast to LinearLayout only here, after all
                                        // eight children were found.
                                        return new ActionDialogBinding((LinearLayout) rootView2, appTextView, appCompatImageView, appCompatImageView2, textView, linearLayout, appCompatImageView3, appTextView2, textView2);
                                    }
                                    i = R.id.titleTextView;
                                } else {
                                    i = R.id.techChatButton;
                                }
                            } else {
                                i = R.id.iconImageView;
                            }
                        } else {
                            i = R.id.explainLayout;
                        }
                    } else {
                        i = R.id.descriptionTextView;
                    }
                } else {
                    // Example: with closeButton absent, i becomes its id here, and the five later
                    // lookups are never made.
                    i = R.id.closeButton;
                }
            } else {
                i = R.id.backButton;
            }
        }
        // getResourceName turns the numeric id into its full package:id/entry name, so the message
        // names the view rather than a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
