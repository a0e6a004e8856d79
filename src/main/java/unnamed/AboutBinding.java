/*
 * Binds the About screen layout. bind looks up each required child of a RelativeLayout root by
 * resource id, one at a time in a fixed order. It stops at the first view not found and throws a
 * NullPointerException that names that id. When every view is found, it builds an immutable holder
 * whose public fields give typed access to the views, and getRoot returns the root that was passed
 * in. Callers obtain or inflate the root view first, then call bind once for that view tree.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class AboutBinding implements ViewBinding {
    /**
     * The same RelativeLayout object as contentLayout, because bind passes the cast root for both.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    /**
     * Not a child lookup: this is the root view itself, cast in bind.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final LinearLayout supportSubscriptionBlock;

    @NonNull
    public final View supportSubscriptionSeparator;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final AppTextView tvActivationInfo;

    @NonNull
    public final AppTextView tvPrivacyPolicy;

    @NonNull
    public final AppTextView tvTermsOfUse;

    @NonNull
    public final AppTextView tvUserIdInfo;

    @NonNull
    public final LinearLayout tvUserIdea;

    @NonNull
    public final LinearLayout tvUserReview;

    @NonNull
    public final AppTextView tvVersionAndId;

    /**
     * Private, so instances come only from bind, after every required view has been found
     * non-null.
     */
    private AboutBinding(
            @NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull RelativeLayout contentLayout,
            @NonNull LinearLayout supportSubscriptionBlock,
            @NonNull View supportSubscriptionSeparator,
            @NonNull MaterialToolbar toolbar,
            @NonNull AppTextView tvActivationInfo,
            @NonNull AppTextView tvPrivacyPolicy,
            @NonNull AppTextView tvTermsOfUse,
            @NonNull AppTextView tvUserIdInfo,
            @NonNull LinearLayout tvUserIdea,
            @NonNull LinearLayout tvUserReview,
            @NonNull AppTextView tvVersionAndId) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.supportSubscriptionBlock = supportSubscriptionBlock;
        this.supportSubscriptionSeparator = supportSubscriptionSeparator;
        this.toolbar = toolbar;
        this.tvActivationInfo = tvActivationInfo;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvTermsOfUse = tvTermsOfUse;
        this.tvUserIdInfo = tvUserIdInfo;
        this.tvUserIdea = tvUserIdea;
        this.tvUserReview = tvUserReview;
        this.tvVersionAndId = tvVersionAndId;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when a check fails and control falls through to the throw, id
        // still holds that view's id. For example, if the toolbar is absent, id is R.id.toolbar
        // and the message names it.
        int id;
        id = R.id.appBar;
        AppBarLayout appBar = ViewFinder.findChildViewById(rootView, id);
        if (appBar != null) {
            // The root must be a RelativeLayout, or this cast throws ClassCastException instead of
            // the missing-view exception. The cast runs only after appBar was found.
            RelativeLayout contentLayout = (RelativeLayout) rootView;
            id = R.id.supportSubscriptionBlock;
            LinearLayout supportSubscriptionBlock = ViewFinder.findChildViewById(rootView, id);
            if (supportSubscriptionBlock != null) {
                id = R.id.supportSubscriptionSeparator;
                View supportSubscriptionSeparator = ViewFinder.findChildViewById(rootView, id);
                if (supportSubscriptionSeparator != null) {
                    id = R.id.toolbar;
                    MaterialToolbar toolbar = ViewFinder.findChildViewById(rootView, id);
                    if (toolbar != null) {
                        id = R.id.tvActivationInfo;
                        AppTextView tvActivationInfo = ViewFinder.findChildViewById(rootView, id);
                        if (tvActivationInfo != null) {
                            id = R.id.tvPrivacyPolicy;
                            AppTextView tvPrivacyPolicy = ViewFinder.findChildViewById(rootView, id);
                            if (tvPrivacyPolicy != null) {
                                id = R.id.tvTermsOfUse;
                                AppTextView tvTermsOfUse = ViewFinder.findChildViewById(rootView, id);
                                if (tvTermsOfUse != null) {
                                    id = R.id.tvUserIdInfo;
                                    AppTextView tvUserIdInfo = ViewFinder.findChildViewById(rootView, id);
                                    if (tvUserIdInfo != null) {
                                        id = R.id.tvUserIdea;
                                        LinearLayout tvUserIdea = ViewFinder.findChildViewById(rootView, id);
                                        if (tvUserIdea != null) {
                                            id = R.id.tvUserReview;
                                            LinearLayout tvUserReview = ViewFinder.findChildViewById(rootView, id);
                                            if (tvUserReview != null) {
                                                id = R.id.tvVersionAndId;
                                                AppTextView tvVersionAndId = ViewFinder.findChildViewById(rootView, id);
                                                if (tvVersionAndId != null) {
                                                    // Reached only when all eleven lookups returned
                                                    // non-null; contentLayout fills both the root slot
                                                    // and the contentLayout slot.
                                                    return new AboutBinding(contentLayout, appBar, contentLayout, supportSubscriptionBlock, supportSubscriptionSeparator, toolbar, tvActivationInfo, tvPrivacyPolicy, tvTermsOfUse, tvUserIdInfo, tvUserIdea, tvUserReview, tvVersionAndId);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message, and throws
        // Resources.NotFoundException if the id has no name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
