/*
 * Binds a layout rooted in a ConstraintLayout to typed fields for its pager and pin image. bind
 * looks up each child by id in order. At the first one it cannot find, it throws a
 * NullPointerException naming that id's resource; otherwise it returns a binding holding the root
 * and both children.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.nordatra.support.paywalls.watchonboarding.R;
import org.nordatra.suppport.paywalls.watchonboarding.internal.legacy.arch.PopupViewPager;

public final class PopupPagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final PopupViewPager pager;
    @NonNull
    public final AppCompatImageView pinImage;

    private PopupPagerBinding(@NonNull ConstraintLayout rootView, @NonNull PopupViewPager pager, @NonNull AppCompatImageView pinImage) {
        this.rootLayout = rootView;
        this.pager = pager;
        this.pinImage = pinImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * rootView must be a ConstraintLayout, and each child must have the type it is cast to;
     * otherwise the cast throws ClassCastException instead of the missing-view error.
     */
    @NonNull
    public static PopupPagerBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block early means the view with the current id is missing
        missingId: {
            id = R.id.pager;
            PopupViewPager pager = (PopupViewPager) ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }
            id = R.id.viewBottomSheetPin;
            AppCompatImageView pinImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (pinImage != null) {
                return new PopupPagerBinding((ConstraintLayout) rootView, pager, pinImage);
            }
        }
        // id still holds the lookup that failed, so the pager is named when both views are
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
