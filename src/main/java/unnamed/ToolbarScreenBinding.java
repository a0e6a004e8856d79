/*
 * Holds typed references to a screen layout rooted at a CoordinatorLayout: a button, a graphic
 * block, a text combo and a toolbar. bind resolves the four ids through
 * ViewBindings.findChildViewById in that order. It throws a NullPointerException naming the first
 * id it could not find, and casts the root only after all four succeed.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import org.nordatra.commonds.TextCombo;
import org.nordatra.places.R;
import org.nordatra.tenetds.classic.GraphicBlock;

public final class ToolbarScreenBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout root;
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final GraphicBlock graphicBlock;
    @NonNull
    public final TextCombo textCombo;
    @NonNull
    public final MaterialToolbar toolbar;
    private ToolbarScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton button,
                                 @NonNull GraphicBlock graphicBlock, @NonNull TextCombo textCombo,
                                 @NonNull MaterialToolbar toolbar) {
        this.root = rootView;
        this.button = button;
        this.graphicBlock = graphicBlock;
        this.textCombo = textCombo;
        this.toolbar = toolbar;
    }
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }
    @NonNull
    public static ToolbarScreenBinding bind(@NonNull View rootView) {
        // id keeps the last attempted id, so if button and graphicBlock are found but textCombo is
        // not, the message names textCombo's resource.
        int id;
        missingId: {
            id = R.id.button;
            // findChildViewById is generic and returns the assigned type without an explicit cast,
            // so a view of the wrong class with this id fails with ClassCastException at this
            // assignment.
            MaterialButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = R.id.graphicBlock;
            GraphicBlock graphicBlock = ViewBindings.findChildViewById(rootView, id);
            if (graphicBlock == null) {
                break missingId;
            }
            id = R.id.textCombo;
            TextCombo textCombo = ViewBindings.findChildViewById(rootView, id);
            if (textCombo == null) {
                break missingId;
            }
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            return new ToolbarScreenBinding((CoordinatorLayout) rootView, button, graphicBlock,
                textCombo, toolbar);
        }
        // getResourceName throws Resources.NotFoundException for an id these resources do not
        // know, which would replace the NullPointerException.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
