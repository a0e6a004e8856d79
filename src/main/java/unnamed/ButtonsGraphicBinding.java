/*
 * Binds a layout whose root is a LinearLayout to typed fields for a buttons block, an icon block
 * and two text views. bind looks the children up one at a time, and the first missing one stops
 * the chain and is named in the exception.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.nordatra.soundaround.parent.R;
import org.nordatra.tenetds.classic.GraphicBlock;
import org.nordatra.uikit.combos.ButtonsBlock;

public final class ButtonsGraphicBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ButtonsBlock buttons;
    @NonNull
    public final GraphicBlock iconBlock;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView titleView;

    private ButtonsGraphicBinding(@NonNull LinearLayout rootView, @NonNull ButtonsBlock buttons, @NonNull GraphicBlock iconBlock, @NonNull LinearLayout container, @NonNull TextView textView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.buttons = buttons;
        this.iconBlock = iconBlock;
        this.container = container;
        this.textView = textView;
        this.titleView = titleView;
    }

    @NonNull
    public static ButtonsGraphicBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so on failure it still holds the ID of the view
        // that was not found.
        int id = R.id.buttons;
        ButtonsBlock buttons = ViewBindings.findChildViewById(rootView, id);
        if (buttons != null) {
            id = R.id.iconBlock;
            GraphicBlock iconBlock = ViewBindings.findChildViewById(rootView, id);
            if (iconBlock != null) {
                // container is the root itself cast to LinearLayout, not a looked-up child, so it
                // needs no null check; a root of another type fails here with ClassCastException.
                LinearLayout container = (LinearLayout) rootView;
                id = R.id.text;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = R.id.title;
                    TextView titleView = ViewBindings.findChildViewById(rootView, id);
                    if (titleView != null) {
                        return new ButtonsGraphicBinding((LinearLayout) rootView, buttons, iconBlock, container, textView, titleView);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into its
        // resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
