/*
 * Holds typed references into a congratulation and settings layout rooted at a ConstraintLayout:
 * an add image, a back icon, a confirm button with its button block and separator, two rounded
 * images, a questionnaire container and five text views. bind resolves fourteen child ids one
 * after another in field order and stops at the first null result. It then throws a
 * NullPointerException that names the missing resource. The root view is stored twice, as the
 * private root returned by getRoot and as the public rootLayout field.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import org.nordatra.app.R$id;
import org.nordatra.app.newarch.view.RoundCornersImageView;
import org.nordatra.commonds.ButtonBlock;
import org.nordatra.uikit.components.ShadowContainer;

public final class CongratsSettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final ImageView add;
    @NonNull
    public final AppCompatImageView btnBackScreenSettingsSuccess;
    @NonNull
    public final MaterialButton btnConfirmSettingsParent;
    @NonNull
    public final ButtonBlock confirmSettingButtonBlock;
    @NonNull
    public final View confirmSettingsSeparator1;
    @NonNull
    public final AppCompatImageView llOkAndNotOk;
    @NonNull
    public final RoundCornersImageView parentAppIcon;
    @NonNull
    public final ShadowContainer questionnaireContainer;
    @NonNull
    public final RoundCornersImageView roundCornersImageView;
    @NonNull
    public final AppCompatTextView tvDesc;
    @NonNull
    public final AppCompatTextView tvFMK;
    @NonNull
    public final AppCompatTextView tvParentApp;
    @NonNull
    public final AppCompatTextView tvPingo;
    @NonNull
    public final AppCompatTextView vCongratsHeader;
    /**
     * rootLayout is not a child lookup; bind fills it with the same cast root view, and the
     * constructor is private, so rootLayout and getRoot() always refer to one object.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    private CongratsSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView add,
                                    @NonNull AppCompatImageView btnBackScreenSettingsSuccess,
                                    @NonNull MaterialButton btnConfirmSettingsParent,
                                    @NonNull ButtonBlock confirmSettingButtonBlock,
                                    @NonNull View confirmSettingsSeparator1,
                                    @NonNull AppCompatImageView llOkAndNotOk,
                                    @NonNull RoundCornersImageView parentAppIcon,
                                    @NonNull ShadowContainer questionnaireContainer,
                                    @NonNull RoundCornersImageView roundCornersImageView,
                                    @NonNull AppCompatTextView tvDesc,
                                    @NonNull AppCompatTextView tvFMK,
                                    @NonNull AppCompatTextView tvParentApp,
                                    @NonNull AppCompatTextView tvPingo,
                                    @NonNull AppCompatTextView vCongratsHeader,
                                    @NonNull ConstraintLayout rootLayout) {
        this.root = rootView;
        this.add = add;
        this.btnBackScreenSettingsSuccess = btnBackScreenSettingsSuccess;
        this.btnConfirmSettingsParent = btnConfirmSettingsParent;
        this.confirmSettingButtonBlock = confirmSettingButtonBlock;
        this.confirmSettingsSeparator1 = confirmSettingsSeparator1;
        this.llOkAndNotOk = llOkAndNotOk;
        this.parentAppIcon = parentAppIcon;
        this.questionnaireContainer = questionnaireContainer;
        this.roundCornersImageView = roundCornersImageView;
        this.tvDesc = tvDesc;
        this.tvFMK = tvFMK;
        this.tvParentApp = tvParentApp;
        this.tvPingo = tvPingo;
        this.vCongratsHeader = vCongratsHeader;
        this.rootLayout = rootLayout;
    }
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
    @NonNull
    public static CongratsSettingsBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup and read only after a break, so the exception always
        // names the first id in the sequence whose lookup returned null; a later missing view is
        // not reported while an earlier one is missing.
        int id;
        missingId: {
            id = R$id.add;
            ImageView add = (ImageView) amd.a(rootView, id);
            if (add == null) {
                break missingId;
            }
            id = R$id.btnBackScreenSettingsSuccess;
            // Each cast below throws ClassCastException, not the missing-view exception, when an
            // id resolves to a view of another class; a null result passes through the cast and
            // reaches the null check.
            AppCompatImageView btnBackScreenSettingsSuccess = (AppCompatImageView) amd.a(rootView, id);
            if (btnBackScreenSettingsSuccess == null) {
                break missingId;
            }
            id = R$id.btnConfirmSettingsParent;
            MaterialButton btnConfirmSettingsParent = (MaterialButton) amd.a(rootView, id);
            if (btnConfirmSettingsParent == null) {
                break missingId;
            }
            id = R$id.confirmSettingButtonBlock;
            ButtonBlock confirmSettingButtonBlock = (ButtonBlock) amd.a(rootView, id);
            if (confirmSettingButtonBlock == null) {
                break missingId;
            }
            id = R$id.confirmSettingsSeparator1;
            // The separator is kept as a plain View and its lookup result is not cast, so any view
            // class with this id is accepted.
            View confirmSettingsSeparator1 = amd.a(rootView, id);
            if (confirmSettingsSeparator1 == null) {
                break missingId;
            }
            id = R$id.llOkAndNotOk;
            AppCompatImageView llOkAndNotOk = (AppCompatImageView) amd.a(rootView, id);
            if (llOkAndNotOk == null) {
                break missingId;
            }
            id = R$id.parentAppIcon;
            RoundCornersImageView parentAppIcon = (RoundCornersImageView) amd.a(rootView, id);
            if (parentAppIcon == null) {
                break missingId;
            }
            id = R$id.questionnaireContainer;
            ShadowContainer questionnaireContainer = (ShadowContainer) amd.a(rootView, id);
            if (questionnaireContainer == null) {
                break missingId;
            }
            id = R$id.roundCornersImageView;
            RoundCornersImageView roundCornersImageView = (RoundCornersImageView) amd.a(rootView, id);
            if (roundCornersImageView == null) {
                break missingId;
            }
            id = R$id.tvDesc;
            AppCompatTextView tvDesc = (AppCompatTextView) amd.a(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            id = R$id.tvFMK;
            AppCompatTextView tvFMK = (AppCompatTextView) amd.a(rootView, id);
            if (tvFMK == null) {
                break missingId;
            }
            id = R$id.tvParentApp;
            AppCompatTextView tvParentApp = (AppCompatTextView) amd.a(rootView, id);
            if (tvParentApp == null) {
                break missingId;
            }
            id = R$id.tvPingo;
            AppCompatTextView tvPingo = (AppCompatTextView) amd.a(rootView, id);
            if (tvPingo == null) {
                break missingId;
            }
            id = R$id.vCongratsHeader;
            AppCompatTextView vCongratsHeader = (AppCompatTextView) amd.a(rootView, id);
            if (vCongratsHeader == null) {
                break missingId;
            }
            // The root is cast here and again as the constructor's first argument; a root that is
            // not a ConstraintLayout fails with ClassCastException at this line, after all
            // fourteen lookups have succeeded.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            return new CongratsSettingsBinding((ConstraintLayout) rootView, add, btnBackScreenSettingsSuccess,
                btnConfirmSettingsParent, confirmSettingButtonBlock,
                confirmSettingsSeparator1, llOkAndNotOk,
                parentAppIcon, questionnaireContainer,
                roundCornersImageView, tvDesc,
                tvFMK, tvParentApp,
                tvPingo, vCongratsHeader,
                rootLayout);
        }
        // getResourceName yields the package-qualified form package:type/entry and throws
        // Resources.NotFoundException for an id it does not know, which would replace the
        // NullPointerException.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
