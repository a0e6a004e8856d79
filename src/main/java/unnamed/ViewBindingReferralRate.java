/*
 * Binds a referral-rate layout: bind looks up seven required child views by id under a
 * NestedScrollView root and stores them as final fields. The lookups run in a fixed order and stop
 * at the first missing view, which is reported by its resource name in a NullPointerException. The
 * root itself is kept privately and is returned by getRoot.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import org.nordatra.commonds.TextCombo;
import org.nordatra.support.referral.R;
import org.nordatra.tenetds.classic.GraphicBlock;
import org.nordatra.tenetds.classic.RatingBar;
import org.nordatra.tenetds.classic.TextInputLayout;

/**
 * Instances come only from bind, since the constructor is private, so every view field is non-null
 * once built.
 */
public final class ViewBindingReferralRate implements ViewBinding {

    /**
     * The button is looked up first; if it is missing, bind fails before any other lookup.
     */
    @NonNull
    public final MaterialButton referralRateButton;

    @NonNull
    public final GraphicBlock referralRateGraphicBlock;

    @NonNull
    public final TextInputEditText referralRateInput;

    @NonNull
    public final TextInputLayout referralRateInputLayout;

    @NonNull
    public final RatingBar referralRateRatingBar;

    /**
     * A LinearLayout child found by id, distinct from the NestedScrollView returned by getRoot.
     */
    @NonNull
    public final LinearLayout referralRateRoot;

    @NonNull
    public final TextCombo referralRateTextCombo;
    /**
     * The view passed to bind, cast to NestedScrollView rather than looked up by id.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Only stores its arguments; bind has already checked each one for null.
     */
    private ViewBindingReferralRate(@NonNull NestedScrollView rootView, @NonNull MaterialButton referralRateButton, @NonNull GraphicBlock referralRateGraphicBlock, @NonNull TextInputEditText referralRateInput, @NonNull TextInputLayout referralRateInputLayout, @NonNull RatingBar referralRateRatingBar, @NonNull LinearLayout referralRateRoot, @NonNull TextCombo referralRateTextCombo) {
        this.rootView = rootView;
        this.referralRateButton = referralRateButton;
        this.referralRateGraphicBlock = referralRateGraphicBlock;
        this.referralRateInput = referralRateInput;
        this.referralRateInputLayout = referralRateInputLayout;
        this.referralRateRatingBar = referralRateRatingBar;
        this.referralRateRoot = referralRateRoot;
        this.referralRateTextCombo = referralRateTextCombo;
    }

    @NonNull
    public static ViewBindingReferralRate bind(@NonNull View view) {
        // id keeps the id of the current lookup, so the error message names the exact view that
        // is missing.
        int id = R.id.referralRateButton;
        // A null result means no view with this id was found, which sends control to the throw
        // below.
        MaterialButton referralRateButton = ViewBindings.findChildViewById(view, id);
        if (referralRateButton != null) {
            id = R.id.referralRateGraphicBlock;
            GraphicBlock referralRateGraphicBlock = ViewBindings.findChildViewById(view, id);
            if (referralRateGraphicBlock != null) {
                id = R.id.referralRateInput;
                TextInputEditText referralRateInput = ViewBindings.findChildViewById(view, id);
                if (referralRateInput != null) {
                    id = R.id.referralRateInputLayout;
                    TextInputLayout referralRateInputLayout = ViewBindings.findChildViewById(view, id);
                    if (referralRateInputLayout != null) {
                        id = R.id.referralRateRatingBar;
                        RatingBar referralRateRatingBar = ViewBindings.findChildViewById(view, id);
                        if (referralRateRatingBar != null) {
                            id = R.id.referralRateRoot;
                            LinearLayout referralRateRoot = ViewBindings.findChildViewById(view, id);
                            if (referralRateRoot != null) {
                                id = R.id.referralRateTextCombo;
                                TextCombo referralRateTextCombo = ViewBindings.findChildViewById(view, id);
                                if (referralRateTextCombo != null) {
                                    // The cast assumes the bound view is a NestedScrollView; any
                                    // other type throws ClassCastException here.
                                    return new ViewBindingReferralRate((NestedScrollView) view, referralRateButton, referralRateGraphicBlock, referralRateInput, referralRateInputLayout, referralRateRatingBar, referralRateRoot, referralRateTextCombo);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; for example, a missing rating bar leaves id
        // at R.id.referralRateRatingBar, so the message ends with that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Returns the NestedScrollView given to bind, as ViewBinding requires.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return this.rootView;
    }
}
