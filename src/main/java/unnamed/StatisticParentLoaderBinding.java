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

import org.nordatra.commonds.ButtonBlock;
import org.nordatra.commonds.TextCombo;
import org.nordatra.statistics.parent.R;

/**
 * Typed view holder for the statistics loader layout, whose root is a LinearLayout. Instances come
 * only from bind, so every field is non-null once built.
 */
public final class StatisticParentLoaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView action1Icon;

    @NonNull
    public final ProgressBar action1Progress;

    @NonNull
    public final AppCompatImageView action2Icon;

    @NonNull
    public final ProgressBar action2Progress;

    @NonNull
    public final AppCompatImageView action3Icon;

    @NonNull
    public final ProgressBar action3Progress;

    @NonNull
    public final AppCompatImageView action4Icon;

    @NonNull
    public final ProgressBar action4Progress;

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final ButtonBlock buttonsBlock;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final TextCombo title;

    @NonNull
    public final FrameLayout toolbar;

    /**
     * Private so that a binding exists only after bind has found every required view. Fields are
     * assigned once and never change.
     */
    private StatisticParentLoaderBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView action1Icon,
            @NonNull ProgressBar action1Progress, @NonNull AppCompatImageView action2Icon,
            @NonNull ProgressBar action2Progress, @NonNull AppCompatImageView action3Icon,
            @NonNull ProgressBar action3Progress, @NonNull AppCompatImageView action4Icon,
            @NonNull ProgressBar action4Progress, @NonNull LottieAnimationView animation, @NonNull MaterialButton button,
            @NonNull ButtonBlock buttonsBlock, @NonNull AppCompatImageView closeButton, @NonNull TextCombo title,
            @NonNull FrameLayout toolbar) {
        this.rootView = rootView;
        this.action1Icon = action1Icon;
        this.action1Progress = action1Progress;
        this.action2Icon = action2Icon;
        this.action2Progress = action2Progress;
        this.action3Icon = action3Icon;
        this.action3Progress = action3Progress;
        this.action4Icon = action4Icon;
        this.action4Progress = action4Progress;
        this.animation = animation;
        this.button = button;
        this.buttonsBlock = buttonsBlock;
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
     * Looks up each required view by id in a fixed order and stops at the first one that is
     * absent, so only one missing view is reported even if several are gone. A view of the wrong
     * class under a known id fails with ClassCastException instead of the missing-view error.
     */
    @NonNull
    public static StatisticParentLoaderBinding bind(@NonNull View view) {
        // Always holds the id of the last lookup attempted. After a failed chain it is the id that
        // came back null, which is why it is reassigned before each find.
        int id;
        // The four actionNIcon fields bind to ids ending in Done, not Icon. Renaming a field does
        // not change which view it receives.
        id = R.id.statisticParentLoaderAction1Done;
        AppCompatImageView action1Icon = (AppCompatImageView) ViewFinder.find(view, id);
        if (action1Icon != null) {
            id = R.id.statisticParentLoaderAction1Progress;
            ProgressBar action1Progress = (ProgressBar) ViewFinder.find(view, id);
            if (action1Progress != null) {
                id = R.id.statisticParentLoaderAction2Done;
                AppCompatImageView action2Icon = (AppCompatImageView) ViewFinder.find(view, id);
                if (action2Icon != null) {
                    id = R.id.statisticParentLoaderAction2Progress;
                    ProgressBar action2Progress = (ProgressBar) ViewFinder.find(view, id);
                    if (action2Progress != null) {
                        id = R.id.statisticParentLoaderAction3Done;
                        AppCompatImageView action3Icon = (AppCompatImageView) ViewFinder.find(view, id);
                        if (action3Icon != null) {
                            id = R.id.statisticParentLoaderAction3Progress;
                            ProgressBar action3Progress = (ProgressBar) ViewFinder.find(view, id);
                            if (action3Progress != null) {
                                id = R.id.statisticParentLoaderAction4Done;
                                AppCompatImageView action4Icon = (AppCompatImageView) ViewFinder.find(view, id);
                                if (action4Icon != null) {
                                    id = R.id.statisticParentLoaderAction4Progress;
                                    ProgressBar action4Progress = (ProgressBar) ViewFinder.find(view, id);
                                    if (action4Progress != null) {
                                        id = R.id.statisticParentLoaderAnimation;
                                        LottieAnimationView animation = (LottieAnimationView) ViewFinder.find(view, id);
                                        if (animation != null) {
                                            id = R.id.statisticParentLoaderButton;
                                            MaterialButton button = (MaterialButton) ViewFinder.find(view, id);
                                            if (button != null) {
                                                id = R.id.statisticParentLoaderButtonsBlock;
                                                ButtonBlock buttonsBlock = (ButtonBlock) ViewFinder.find(view, id);
                                                if (buttonsBlock != null) {
                                                    id = R.id.statisticParentLoaderCloseButton;
                                                    AppCompatImageView closeButton = (AppCompatImageView) ViewFinder.find(view, id);
                                                    if (closeButton != null) {
                                                        id = R.id.statisticParentLoaderTitle;
                                                        TextCombo title = (TextCombo) ViewFinder.find(view, id);
                                                        if (title != null) {
                                                            id = R.id.statisticParentLoaderToolbar;
                                                            FrameLayout toolbar = (FrameLayout) ViewFinder.find(view, id);
                                                            if (toolbar != null) {
                                                                // The root itself is cast here. A root that is not a
                                                                // LinearLayout throws ClassCastException, even
                                                                // though every child was found.
                                                                return new StatisticParentLoaderBinding(
                                                                        (LinearLayout) view, action1Icon, action1Progress,
                                                                        action2Icon, action2Progress, action3Icon,
                                                                        action3Progress, action4Icon, action4Progress,
                                                                        animation, button, buttonsBlock, closeButton,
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
        // Reached only when some lookup returned null. The resource name makes the message
        // readable instead of showing a bare number.
        String missingId = view.getResources().getResourceName(id);
        // Thrown rather than returning null, so callers never receive a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
