package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import org.nordatra.app.R;

/**
 * Binding of view_input_text_view_square: the background, the edit text and the right icon of an
 * input field.
 */
public final class ViewInputTextBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView inputSquareBackground;

    @NonNull
    public final TextInputEditText inputSquareEditText;

    @NonNull
    public final AppCompatImageView inputSquareIcon;

    private ViewInputTextBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatImageView inputSquareBackground,
            @NonNull TextInputEditText inputSquareEditText,
            @NonNull AppCompatImageView inputSquareIcon) {
        this.rootView = rootView;
        this.inputSquareBackground = inputSquareBackground;
        this.inputSquareEditText = inputSquareEditText;
        this.inputSquareIcon = inputSquareIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewInputTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_input_text_view_square, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewInputTextBinding bind(@NonNull View rootView) {
        int id = R.id.inputSquareBackground;
        AppCompatImageView background = ViewBindings.findChildViewById(rootView, id);
        if (background != null) {
            id = R.id.inputSquareEditText;
            TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText != null) {
                id = R.id.inputSquareIcon;
                AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
                if (icon != null) {
                    return new ViewInputTextBinding((FrameLayout) rootView, background, editText, icon);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
