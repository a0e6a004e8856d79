/*
 * Holds typed references to the views of a layout whose root is a FrameLayout, looked up once from
 * an already inflated root. bind resolves each required child by resource id in a fixed order. It
 * either builds the binding or throws, naming the first id it could not find. After that, callers
 * read the public view fields and getRoot directly.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import org.nordatra.support.referral.R;
import org.nordatra.tenetds.classic.GraphicBlock;
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.universalBlock.UniversalBlock;
import org.nordatra.uikit.components.AppTextView;

public final class ReferralParentBinding implements ViewBinding {
    /**
     * This is the root passed to bind; it is kept private and exposed only through getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView parentAppIcon;

    @NonNull
    public final ButtonsBlock parentButtons;

    @NonNull
    public final AppTextView parentCode;

    @NonNull
    public final GraphicBlock parentIcon;

    @NonNull
    public final UniversalBlock parentInfoBlock;

    @NonNull
    public final AppCompatImageView parentPin;

    @NonNull
    public final TextView parentTitle;

    /**
     * The constructor is private, so the only way to create an instance is bind, which has already
     * checked that every view is present.
     */
    private ReferralParentBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView parentAppIcon,
            @NonNull ButtonsBlock parentButtons, @NonNull AppTextView parentCode,
            @NonNull GraphicBlock parentIcon, @NonNull UniversalBlock parentInfoBlock,
            @NonNull AppCompatImageView parentPin, @NonNull TextView parentTitle) {
        this.rootView = rootView;
        this.parentAppIcon = parentAppIcon;
        this.parentButtons = parentButtons;
        this.parentCode = parentCode;
        this.parentIcon = parentIcon;
        this.parentInfoBlock = parentInfoBlock;
        this.parentPin = parentPin;
        this.parentTitle = parentTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReferralParentBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so when the labelled block is left early it names the
        // view that was missing.
        int id;
        // Each failed lookup breaks out of this block and skips the return, so only a complete set
        // of views reaches the constructor.
        missingId: {
            id = R.id.referral_parent_app_icon;
            // Each lookup result is cast to the field's view type; a view with this id but a
            // different class throws ClassCastException here.
            AppCompatImageView parentAppIcon = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
            if (parentAppIcon == null) {
                break missingId;
            }

            id = R.id.referral_parent_buttons;
            ButtonsBlock parentButtons = (ButtonsBlock) ViewFinder.findChildViewById(rootView, id);
            if (parentButtons == null) {
                break missingId;
            }

            id = R.id.referral_parent_code;
            AppTextView parentCode = (AppTextView) ViewFinder.findChildViewById(rootView, id);
            if (parentCode == null) {
                break missingId;
            }

            id = R.id.referral_parent_icon;
            GraphicBlock parentIcon = (GraphicBlock) ViewFinder.findChildViewById(rootView, id);
            if (parentIcon == null) {
                break missingId;
            }

            id = R.id.referral_parent_info_block;
            UniversalBlock parentInfoBlock = (UniversalBlock) ViewFinder.findChildViewById(rootView, id);
            if (parentInfoBlock == null) {
                break missingId;
            }

            id = R.id.referral_parent_pin;
            AppCompatImageView parentPin = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
            if (parentPin == null) {
                break missingId;
            }

            id = R.id.referral_parent_title;
            TextView parentTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (parentTitle == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, so passing a view of another type throws
            // ClassCastException even when all children are found.
            return new ReferralParentBinding((FrameLayout) rootView, parentAppIcon, parentButtons,
                    parentCode, parentIcon, parentInfoBlock, parentPin, parentTitle);
        }
        // The message uses the resource name of the missing id; for example, a missing title view
        // reports the name of R.id.referral_parent_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
