/*
 * Binds a layout rooted in a ConstraintLayout to typed, non-null fields for its close button, text
 * labels, layouts and pager. bind is the only way to get an instance. It searches for each child
 * by id in a fixed order and throws a NullPointerException naming the first id it does not find.
 * Otherwise it hands all fourteen views and the root to the private constructor.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.nordatra.support.paywalls.watchonboarding.R;
import org.nordatra.suppport.paywalls.watchonboarding.internal.legacy.arch.PopupViewPager;
import org.nordatra.uikit.components.AppTextView;

public final class SubscriptionPagerBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Typed as a plain View, so a view of any class with this id is accepted without a cast.
     */
    @NonNull
    public final View buttonClose;
    @NonNull
    public final FrameLayout buttonLayout;
    @NonNull
    public final AppTextView contentNext;
    @NonNull
    public final AppTextView descSeTracker1;
    @NonNull
    public final AppTextView descSeTracker2;
    @NonNull
    public final AppTextView labelActivate;
    @NonNull
    public final AppTextView labelAppTitle;
    @NonNull
    public final AppTextView labelBuy;
    @NonNull
    public final AppTextView labelMonthlyPrice;
    @NonNull
    public final AppTextView labelPeriod;
    /**
     * Also a plain View, found without a cast.
     */
    @NonNull
    public final View layoutActive;
    @NonNull
    public final ConstraintLayout layoutMonthlySubscription;
    @NonNull
    public final ConstraintLayout layoutYearlySubscription;
    /**
     * Looked up last in bind, so its absence is reported only when every other view is present.
     */
    @NonNull
    public final PopupViewPager pager;

    /**
     * Private: only bind creates instances, and it passes each argument non-null after its lookup.
     */
    private SubscriptionPagerBinding(@NonNull ConstraintLayout rootView, @NonNull View buttonClose, @NonNull FrameLayout buttonLayout, @NonNull AppTextView contentNext, @NonNull AppTextView descSeTracker1, @NonNull AppTextView descSeTracker2, @NonNull AppTextView labelActivate, @NonNull AppTextView labelAppTitle, @NonNull AppTextView labelBuy, @NonNull AppTextView labelMonthlyPrice, @NonNull AppTextView labelPeriod, @NonNull View layoutActive, @NonNull ConstraintLayout layoutMonthlySubscription, @NonNull ConstraintLayout layoutYearlySubscription, @NonNull PopupViewPager pager) {
        this.rootLayout = rootView;
        this.buttonClose = buttonClose;
        this.buttonLayout = buttonLayout;
        this.contentNext = contentNext;
        this.descSeTracker1 = descSeTracker1;
        this.descSeTracker2 = descSeTracker2;
        this.labelActivate = labelActivate;
        this.labelAppTitle = labelAppTitle;
        this.labelBuy = labelBuy;
        this.labelMonthlyPrice = labelMonthlyPrice;
        this.labelPeriod = labelPeriod;
        this.layoutActive = layoutActive;
        this.layoutMonthlySubscription = layoutMonthlySubscription;
        this.layoutYearlySubscription = layoutYearlySubscription;
        this.pager = pager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Searches for fourteen children in a fixed order. Each step stores the id, finds the view and
     * leaves the block on null, so the first gap ends the search.
     */
    @NonNull
    public static SubscriptionPagerBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block early means the view with the current id is missing
        missingId: {
            // Setting id before each lookup is what lets the error path name the failing view; if
            // the two lines were swapped, the error would name the previous id.
            id = R.id.buttonClose;
            View buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }
            id = R.id.buttonLayout;
            // Each cast assumes the view with this id has the declared type; a view of another
            // class throws ClassCastException instead of the missing-view error.
            FrameLayout buttonLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }
            id = R.id.contentNext;
            AppTextView contentNext = (AppTextView) ViewBindings.findChildViewById(rootView, id);
            if (contentNext == null) {
                break missingId;
            }
            id = R.id.descSeTracker1;
            AppTextView descSeTracker1 = (AppTextView) ViewBindings.findChildViewById(rootView, id);
            if (descSeTracker1 == null) {
                break missingId;
            }
            id = R.id.descSeTracker2;
            AppTextView descSeTracker2 = (AppTextView) ViewBindings.findChildViewById(rootView, id);
            if (descSeTracker2 == null) {
                break missingId;
            }
            id = R.id.labelActivate;
            AppTextView labelActivate = (AppTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelActivate == null) {
                break missingId;
            }
            id = R.id.labelAppTitle;
            AppTextView labelAppTitle = (AppTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelAppTitle == null) {
                break missingId;
            }
            id = R.id.labelBuy;
            AppTextView labelBuy = (AppTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelBuy == null) {
                break missingId;
            }
            id = R.id.labelMonthlyPrice;
            AppTextView labelMonthlyPrice = (AppTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelMonthlyPrice == null) {
                break missingId;
            }
            id = R.id.labelPeriod;
            AppTextView labelPeriod = (AppTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelPeriod == null) {
                break missingId;
            }
            id = R.id.layoutActive;
            // Like buttonClose, fetched as a plain View with no cast.
            View layoutActive = ViewBindings.findChildViewById(rootView, id);
            if (layoutActive == null) {
                break missingId;
            }
            id = R.id.layoutMonthlySubscription;
            // The monthly and yearly layouts are both required; a layout that contains only one of
            // them fails here or at the next step.
            ConstraintLayout layoutMonthlySubscription = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutMonthlySubscription == null) {
                break missingId;
            }
            id = R.id.layoutYearlySubscription;
            ConstraintLayout layoutYearlySubscription = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutYearlySubscription == null) {
                break missingId;
            }
            id = R.id.pager;
            PopupViewPager pager = (PopupViewPager) ViewBindings.findChildViewById(rootView, id);
            // The last lookup inverts the test: success builds the binding, and null simply falls
            // out of the block to the error path.
            if (pager != null) {
                // rootView is cast to ConstraintLayout only here, after every child was found.
                return new SubscriptionPagerBinding((ConstraintLayout) rootView, buttonClose, buttonLayout, contentNext, descSeTracker1, descSeTracker2, labelActivate, labelAppTitle, labelBuy, labelMonthlyPrice, labelPeriod, layoutActive, layoutMonthlySubscription, layoutYearlySubscription, pager);
            }
        }
        // Example: if labelBuy is absent, id still holds R.id.labelBuy, so the message names that
        // resource and no later lookup runs.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so bind either returns a complete binding or throws; it
        // never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
