/*
 * Wraps an inflated onboarding layout whose root is a RelativeLayout and holds typed references to
 * three card screens, an award create screen, an award finish screen, a progress view and the
 * frame around it. The static bind method is the only way to build an instance. It resolves each
 * required child id in a fixed order, and the first null result stops the whole bind with an
 * exception naming that id's resource. Callers then read the public fields and use getRoot for the
 * hierarchy itself.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import org.nordatra.app.R$id;
import org.nordatra.app.newarch.screen.todoparent.onboarding.AwardCreateScreen;
import org.nordatra.app.newarch.screen.todoparent.onboarding.AwardFinishScreen;
import org.nordatra.app.newarch.screen.todoparent.onboarding.CardScreen;

public final class AwardOnboardingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final CardScreen card1;
    @NonNull
    public final CardScreen card2;
    @NonNull
    public final CardScreen card3;
    @NonNull
    public final AwardCreateScreen createAwardScreen;
    @NonNull
    public final AwardFinishScreen finishAwardScreen;
    @NonNull
    public final View progress;
    @NonNull
    public final FrameLayout progressLayout;
    private AwardOnboardingBinding(@NonNull RelativeLayout rootView, @NonNull CardScreen card1,
                                   @NonNull CardScreen card2, @NonNull CardScreen card3,
                                   @NonNull AwardCreateScreen createAwardScreen,
                                   @NonNull AwardFinishScreen finishAwardScreen,
                                   @NonNull View progress, @NonNull FrameLayout progressLayout) {
        this.root = rootView;
        this.card1 = card1;
        this.card2 = card2;
        this.card3 = card3;
        this.createAwardScreen = createAwardScreen;
        this.finishAwardScreen = finishAwardScreen;
        this.progress = progress;
        this.progressLayout = progressLayout;
    }
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
    @NonNull
    public static AwardOnboardingBinding bind(@NonNull View rootView) {
        // id always holds the id currently being resolved, so after a break it names exactly the
        // missing view; e.g. if card1 and card2 resolve but card3 does not, the message names
        // card3's resource.
        int id;
        missingId: {
            id = R$id.card1;
            CardScreen card1 = (CardScreen) amd.a(rootView, id);
            if (card1 == null) {
                break missingId;
            }
            id = R$id.card2;
            CardScreen card2 = (CardScreen) amd.a(rootView, id);
            if (card2 == null) {
                break missingId;
            }
            id = R$id.card3;
            CardScreen card3 = (CardScreen) amd.a(rootView, id);
            if (card3 == null) {
                break missingId;
            }
            // The layout ids createAwardView and finishAwardView fill the fields createAwardScreen
            // and finishAwardScreen, so the field names do not match the ids.
            id = R$id.createAwardView;
            AwardCreateScreen createAwardScreen = (AwardCreateScreen) amd.a(rootView, id);
            if (createAwardScreen == null) {
                break missingId;
            }
            id = R$id.finishAwardView;
            AwardFinishScreen finishAwardScreen = (AwardFinishScreen) amd.a(rootView, id);
            if (finishAwardScreen == null) {
                break missingId;
            }
            id = R$id.progress;
            View progress = amd.a(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R$id.progressLayout;
            FrameLayout progressLayout = (FrameLayout) amd.a(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }
            // The root is not looked up but cast; a root that is not a RelativeLayout throws
            // ClassCastException here, only after all seven children were found.
            return new AwardOnboardingBinding((RelativeLayout) rootView, card1, card2,
                card3, createAwardScreen,
                finishAwardScreen, progress,
                progressLayout);
        }
        // getResourceName throws Resources.NotFoundException for an id these resources do not
        // know, which would replace the NullPointerException below.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
