/*
 * Typed holder for the statistics loader screen. It exposes four action rows, each with a done
 * icon and a progress bar, plus the animation, the main button, the buttons block, the close
 * button, the title and the toolbar. bind checks the fourteen child ids one by one in a nested
 * chain. It builds the holder only when all are found; otherwise it throws a NullPointerException
 * naming the first missing id. Lookup order matches field order, so the reported id is always the
 * earliest missing field.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import org.nordatra.commonds.TextCombo;
import org.nordatra.statistics.parent.R;

/**
 * Typed view holder for the statistics loader layout, whose root is a LinearLayout. Instances come
 * only from bind, so every field is non-null once built. The buttons block is a LinearLayout (the
 * design system's ButtonBlock view exists nowhere).
 */
public final class StatisticParentLoaderFragmentBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * First of four row pairs. Each statisticParentLoaderActionNDone icon sits with the
     * statisticParentLoaderActionNProgress bar of the same N, for N from 1 to 4.
     */
    @NonNull
    public final AppCompatImageView statisticParentLoaderAction1Done;

    @NonNull
    public final ProgressBar statisticParentLoaderAction1Progress;

    @NonNull
    public final AppCompatImageView statisticParentLoaderAction2Done;

    @NonNull
    public final ProgressBar statisticParentLoaderAction2Progress;

    @NonNull
    public final AppCompatImageView statisticParentLoaderAction3Done;

    @NonNull
    public final ProgressBar statisticParentLoaderAction3Progress;

    @NonNull
    public final AppCompatImageView statisticParentLoaderAction4Done;

    @NonNull
    public final ProgressBar statisticParentLoaderAction4Progress;

    /**
     * From here on the field names drop the statisticParentLoader prefix that their ids keep, e.g.
     * animation is looked up as R.id.statisticParentLoaderAnimation and closeButton as
     * R.id.statisticParentLoaderCloseButton.
     */
    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final LinearLayout statisticParentLoaderButtonsBlock;

    @NonNull
    public final AppCompatImageView closeButton;

    /**
     * A TextCombo from org.nordatra.commonds, not a TextView, so text is set through that class's
     * own API.
     */
    @NonNull
    public final TextCombo title;

    /**
     * Typed as FrameLayout, not as a Toolbar widget, so Toolbar methods are not available through
     * this field.
     */
    @NonNull
    public final FrameLayout toolbar;

    /**
     * Private: the only caller is bind, after every lookup has returned a view.
     */
    private StatisticParentLoaderFragmentBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView statisticParentLoaderAction1Done,
            @NonNull ProgressBar statisticParentLoaderAction1Progress, @NonNull AppCompatImageView statisticParentLoaderAction2Done,
            @NonNull ProgressBar statisticParentLoaderAction2Progress, @NonNull AppCompatImageView statisticParentLoaderAction3Done,
            @NonNull ProgressBar statisticParentLoaderAction3Progress, @NonNull AppCompatImageView statisticParentLoaderAction4Done,
            @NonNull ProgressBar statisticParentLoaderAction4Progress, @NonNull LottieAnimationView animation, @NonNull MaterialButton button,
            @NonNull LinearLayout statisticParentLoaderButtonsBlock, @NonNull AppCompatImageView closeButton, @NonNull TextCombo title,
            @NonNull FrameLayout toolbar) {
        this.rootView = rootView;
        this.statisticParentLoaderAction1Done = statisticParentLoaderAction1Done;
        this.statisticParentLoaderAction1Progress = statisticParentLoaderAction1Progress;
        this.statisticParentLoaderAction2Done = statisticParentLoaderAction2Done;
        this.statisticParentLoaderAction2Progress = statisticParentLoaderAction2Progress;
        this.statisticParentLoaderAction3Done = statisticParentLoaderAction3Done;
        this.statisticParentLoaderAction3Progress = statisticParentLoaderAction3Progress;
        this.statisticParentLoaderAction4Done = statisticParentLoaderAction4Done;
        this.statisticParentLoaderAction4Progress = statisticParentLoaderAction4Progress;
        this.animation = animation;
        this.button = button;
        this.statisticParentLoaderButtonsBlock = statisticParentLoaderButtonsBlock;
        this.closeButton = closeButton;
        this.title = title;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Resource ids come from org.nordatra.statistics.parent.R, so the layout must be inflated from
     * that module's resources.
     */
    @NonNull
    public static StatisticParentLoaderFragmentBinding bind(@NonNull View view) {
        // Set before every lookup, so when a check fails and control drops to the end of the
        // method, it names the view that was missing.
        int id;
        id = R.id.statisticParentLoaderAction1Done;
        // A null result ends the chain; a view found with another class fails the cast with
        // ClassCastException.
        AppCompatImageView statisticParentLoaderAction1Done = (AppCompatImageView) ViewFinder.find(view, id);
        if (statisticParentLoaderAction1Done != null) {
            id = R.id.statisticParentLoaderAction1Progress;
            ProgressBar statisticParentLoaderAction1Progress = (ProgressBar) ViewFinder.find(view, id);
            if (statisticParentLoaderAction1Progress != null) {
                id = R.id.statisticParentLoaderAction2Done;
                AppCompatImageView statisticParentLoaderAction2Done = (AppCompatImageView) ViewFinder.find(view, id);
                if (statisticParentLoaderAction2Done != null) {
                    id = R.id.statisticParentLoaderAction2Progress;
                    ProgressBar statisticParentLoaderAction2Progress = (ProgressBar) ViewFinder.find(view, id);
                    if (statisticParentLoaderAction2Progress != null) {
                        id = R.id.statisticParentLoaderAction3Done;
                        AppCompatImageView statisticParentLoaderAction3Done = (AppCompatImageView) ViewFinder.find(view, id);
                        if (statisticParentLoaderAction3Done != null) {
                            id = R.id.statisticParentLoaderAction3Progress;
                            ProgressBar statisticParentLoaderAction3Progress = (ProgressBar) ViewFinder.find(view, id);
                            if (statisticParentLoaderAction3Progress != null) {
                                id = R.id.statisticParentLoaderAction4Done;
                                AppCompatImageView statisticParentLoaderAction4Done = (AppCompatImageView) ViewFinder.find(view, id);
                                if (statisticParentLoaderAction4Done != null) {
                                    id = R.id.statisticParentLoaderAction4Progress;
                                    ProgressBar statisticParentLoaderAction4Progress = (ProgressBar) ViewFinder.find(view, id);
                                    if (statisticParentLoaderAction4Progress != null) {
                                        // The id uses the prefixed name although the field is
                                        // unprefixed; keep both in step when renaming.
                                        id = R.id.statisticParentLoaderAnimation;
                                        LottieAnimationView animation = (LottieAnimationView) ViewFinder.find(view, id);
                                        if (animation != null) {
                                            id = R.id.statisticParentLoaderButton;
                                            MaterialButton button = (MaterialButton) ViewFinder.find(view, id);
                                            if (button != null) {
                                                id = R.id.statisticParentLoaderButtonsBlock;
                                                LinearLayout statisticParentLoaderButtonsBlock = (LinearLayout) ViewFinder.find(view, id);
                                                if (statisticParentLoaderButtonsBlock != null) {
                                                    id = R.id.statisticParentLoaderCloseButton;
                                                    AppCompatImageView closeButton = (AppCompatImageView) ViewFinder.find(view, id);
                                                    if (closeButton != null) {
                                                        id = R.id.statisticParentLoaderTitle;
                                                        TextCombo title = (TextCombo) ViewFinder.find(view, id);
                                                        if (title != null) {
                                                            id = R.id.statisticParentLoaderToolbar;
                                                            FrameLayout toolbar = (FrameLayout) ViewFinder.find(view, id);
                                                            if (toolbar != null) {
                                                                // The root must be a LinearLayout, or this cast
                                                                // throws.
                                                                return new StatisticParentLoaderFragmentBinding(
                                                                        (LinearLayout) view, statisticParentLoaderAction1Done, statisticParentLoaderAction1Progress,
                                                                        statisticParentLoaderAction2Done, statisticParentLoaderAction2Progress, statisticParentLoaderAction3Done,
                                                                        statisticParentLoaderAction3Progress, statisticParentLoaderAction4Done, statisticParentLoaderAction4Progress,
                                                                        animation, button, statisticParentLoaderButtonsBlock, closeButton,
                                                                        title, toolbar);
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
                }
            }
        }
        // For example, if the close button is absent, the message ends in
        // id/statisticParentLoaderCloseButton, since getResourceName returns package:type/entry.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
