/*
 * Looks up eight child views by id inside a root view and holds them as public fields, so callers
 * reach the inputs, their layouts, the progress bar, the button and the two text views without
 * repeated lookups. bind() is the only way to build one, and getRoot() returns the root it was
 * given, cast to ConstraintLayout.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;

import org.nordatra.app.R;
import org.nordatra.tenetds.classic.TextInputLayout;

public final class ParentNumberBinding implements ViewBinding {
    @NonNull
    public final TextInputEditText parentNumberInput;
    @NonNull
    public final ProgressBar parentNumberProgress;
    @NonNull
    public final TextInputLayout parentNumberLayout;
    @NonNull
    public final TextInputEditText parentRoleInput;
    @NonNull
    public final TextInputLayout parentRoleLayout;
    @NonNull
    public final AppCompatButton saveNumberButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    /**
     * Kept private and exposed only through getRoot().
     */
    @NonNull
    private final ConstraintLayout rootView;

    private ParentNumberBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputEditText parentNumberInput, @NonNull ProgressBar parentNumberProgress, @NonNull TextInputLayout parentNumberLayout, @NonNull TextInputEditText parentRoleInput, @NonNull TextInputLayout parentRoleLayout, @NonNull AppCompatButton saveNumberButton, @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.parentNumberInput = parentNumberInput;
        this.parentNumberProgress = parentNumberProgress;
        this.parentNumberLayout = parentNumberLayout;
        this.parentRoleInput = parentRoleInput;
        this.parentRoleLayout = parentRoleLayout;
        this.saveNumberButton = saveNumberButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks the views up in a fixed order and stops at the first one not found; id always holds
     * the id just tried, so the exception after the block names exactly that view. When all are
     * found, the root is cast to ConstraintLayout, which throws ClassCastException if it is
     * another kind of view.
     */
    @NonNull
    public static ParentNumberBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block skips the return and falls through to the error
        // below; every path inside either breaks or returns, so the end of the block is reached
        // only by a break.
        missingId:
        {
            id = R.id.parentNumberInputEditText;
            TextInputEditText parentNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (parentNumberInput == null) {
                break missingId;
            }

            id = R.id.parentNumberProgressBar;
            ProgressBar parentNumberProgress = ViewBindings.findChildViewById(rootView, id);
            if (parentNumberProgress == null) {
                break missingId;
            }

            id = R.id.parentNumberTextInputLayout;
            TextInputLayout parentNumberLayout = ViewBindings.findChildViewById(rootView, id);
            if (parentNumberLayout == null) {
                break missingId;
            }

            id = R.id.parentRoleInputEditText;
            TextInputEditText parentRoleInput = ViewBindings.findChildViewById(rootView, id);
            if (parentRoleInput == null) {
                break missingId;
            }

            id = R.id.parentRoleInputInputLayout;
            TextInputLayout parentRoleLayout = ViewBindings.findChildViewById(rootView, id);
            if (parentRoleLayout == null) {
                break missingId;
            }

            id = R.id.parentSaveNumberButton;
            AppCompatButton saveNumberButton = ViewBindings.findChildViewById(rootView, id);
            if (saveNumberButton == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new ParentNumberBinding((ConstraintLayout) rootView, parentNumberInput,
                    parentNumberProgress, parentNumberLayout, parentRoleInput,
                    parentRoleLayout, saveNumberButton, titleText, subtitleText);
        }
        // getResourceName turns the numeric id into its resource name for the message, and throws
        // Resources.NotFoundException if the id has none.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
