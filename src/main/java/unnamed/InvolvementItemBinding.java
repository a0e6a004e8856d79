/*
 * Binds a list-item layout's views to typed fields: bind looks up four children of the given root
 * by resource ID and stores them with the root, which it casts to LinearLayoutCompat. Lookups run
 * in a fixed order and the first null result stops the search, so only the first missing view is
 * reported, by its resource name, in a NullPointerException.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import org.nordatra.soundaround.parent.R;
import org.nordatra.tenetds.classic.GraphicBlock;

public final class InvolvementItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final LinearLayoutCompat additionalInfoView;

    @NonNull
    public final TextView involvementDescription;

    @NonNull
    public final GraphicBlock involvementImage;

    @NonNull
    public final TextView involvementTitle;

    /**
     * Private, so instances come only from bind after all four views were found.
     */
    private InvolvementItemBinding(@NonNull LinearLayoutCompat rootView,
                                   @NonNull LinearLayoutCompat additionalInfoView,
                                   @NonNull TextView involvementDescription,
                                   @NonNull GraphicBlock involvementImage,
                                   @NonNull TextView involvementTitle) {
        this.rootView = rootView;
        this.additionalInfoView = additionalInfoView;
        this.involvementDescription = involvementDescription;
        this.involvementImage = involvementImage;
        this.involvementTitle = involvementTitle;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static InvolvementItemBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup falls out of this labeled block to the single throw, with id still
        // holding the ID that failed; if the description view is absent, id is
        // R.id.vInvolvementDescription.
        missingId:
        {
            id = R.id.vAdditionalInfo;
            LinearLayoutCompat additionalInfoView = ViewBindings.findChildViewById(rootView, id);
            if (additionalInfoView != null) {
                id = R.id.vInvolvementDescription;
                TextView involvementDescription = ViewBindings.findChildViewById(rootView, id);
                if (involvementDescription != null) {
                    id = R.id.vInvolvementImage;
                    GraphicBlock involvementImage = ViewBindings.findChildViewById(rootView, id);
                    if (involvementImage != null) {
                        id = R.id.vInvolvementTitle;
                        TextView involvementTitle = ViewBindings.findChildViewById(rootView, id);
                        if (involvementTitle != null) {
                            // The cast throws ClassCastException when the root view is not a
                            // LinearLayoutCompat.
                            return new InvolvementItemBinding((LinearLayoutCompat) rootView, additionalInfoView, involvementDescription, involvementImage, involvementTitle);
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
