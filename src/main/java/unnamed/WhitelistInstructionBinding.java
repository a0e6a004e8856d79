/*
 * Binds an instruction layout rooted at a FrameLayout that shows a pin image, a title combo, a
 * success button and a first-step block. bind looks up the four ids in order with
 * ViewBindings.findChildViewById and keeps the first missing one in id. It then throws a
 * NullPointerException with that id's resource name. Only when all four are present is the root
 * cast and the binding built.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;

import org.nordatra.commonds.TextCombo;
import org.nordatra.core.antiremoval.parent.R;
import org.nordatra.uikit.combos.universalBlock.UniversalBlock;

public final class WhitelistInstructionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final AppCompatImageView instructionPin;
    @NonNull
    public final TextCombo instructionTitle;
    @NonNull
    public final MaterialButton successButton;
    @NonNull
    public final UniversalBlock whitelistInstructionFirstStep;
    private WhitelistInstructionBinding(@NonNull FrameLayout rootView,
                                        @NonNull AppCompatImageView instructionPin,
                                        @NonNull TextCombo instructionTitle,
                                        @NonNull MaterialButton successButton,
                                        @NonNull UniversalBlock whitelistInstructionFirstStep) {
        this.root = rootView;
        this.instructionPin = instructionPin;
        this.instructionTitle = instructionTitle;
        this.successButton = successButton;
        this.whitelistInstructionFirstStep = whitelistInstructionFirstStep;
    }
    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same FrameLayout that bind received as its root view.
        return root;
    }
    @NonNull
    public static WhitelistInstructionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The pin, title and success button come from anti_removal ids and the first step from
            // whitelist_instruction_first_step, so the field names do not match the layout ids.
            id = R.id.anti_removal_instruction_pin;
            // A view of the wrong class under any of these ids fails with ClassCastException at
            // its assignment rather than with the missing-view exception.
            AppCompatImageView instructionPin = ViewBindings.findChildViewById(rootView, id);
            if (instructionPin == null) {
                break missingId;
            }
            id = R.id.anti_removal_instruction_title;
            TextCombo instructionTitle = ViewBindings.findChildViewById(rootView, id);
            if (instructionTitle == null) {
                break missingId;
            }
            id = R.id.anti_removal_success_button;
            MaterialButton successButton = ViewBindings.findChildViewById(rootView, id);
            if (successButton == null) {
                break missingId;
            }
            id = R.id.whitelist_instruction_first_step;
            UniversalBlock whitelistInstructionFirstStep = ViewBindings.findChildViewById(rootView, id);
            if (whitelistInstructionFirstStep == null) {
                break missingId;
            }
            // A root that is not a FrameLayout fails here with ClassCastException even though
            // every child was found.
            return new WhitelistInstructionBinding((FrameLayout) rootView, instructionPin,
                instructionTitle, successButton,
                whitelistInstructionFirstStep);
        }
        // getResourceName yields the package-qualified form package:type/entry and throws
        // Resources.NotFoundException for an id it does not know.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
