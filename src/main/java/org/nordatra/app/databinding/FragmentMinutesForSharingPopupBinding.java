/*
 * Binds a layout whose root is a LinearLayout. It holds three numbered sets of container, image
 * and title, plus the mapImg image and a share button, in eleven final fields. Both inflate
 * overloads end in bind. bind resolves the children in a fixed nested order and constructs the
 * object only when all eleven are found. Otherwise it throws NullPointerException for the first
 * missing one.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentMinutesForSharingPopupBinding implements ViewBinding {
    @NonNull
    public final LinearLayout appItem1;
    @NonNull
    public final LinearLayout appItem2;
    @NonNull
    public final LinearLayout appItem3;
    @NonNull
    public final AppCompatImageView imageItem1;
    @NonNull
    public final AppCompatImageView imageItem2;
    @NonNull
    public final AppCompatImageView imageItem3;
    @NonNull
    public final AppCompatImageView mapImg;
    @NonNull
    public final AppCompatButton shareButton;
    @NonNull
    public final TextView titleItem1;
    @NonNull
    public final TextView titleItem2;
    @NonNull
    public final TextView titleItem3;

    /**
     * Holds the same view object given to bind, cast to LinearLayout; getRoot returns it
     * unchanged.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The app item, image and title parameters each share a type with their siblings. A swapped
     * argument in the call from bind would compile and bind the wrong view, so this order must
     * match that call.
     */
    private FragmentMinutesForSharingPopupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout appItem1, @NonNull LinearLayout appItem2, @NonNull LinearLayout appItem3, @NonNull AppCompatImageView imageItem1, @NonNull AppCompatImageView imageItem2, @NonNull AppCompatImageView imageItem3, @NonNull AppCompatImageView mapImg, @NonNull AppCompatButton shareButton, @NonNull TextView titleItem1, @NonNull TextView titleItem2, @NonNull TextView titleItem3) {
        this.rootView = rootView;
        this.appItem1 = appItem1;
        this.appItem2 = appItem2;
        this.appItem3 = appItem3;
        this.imageItem1 = imageItem1;
        this.imageItem2 = imageItem2;
        this.imageItem3 = imageItem3;
        this.mapImg = mapImg;
        this.shareButton = shareButton;
        this.titleItem1 = titleItem1;
        this.titleItem2 = titleItem2;
        this.titleItem3 = titleItem3;
    }

    @NonNull
    public static FragmentMinutesForSharingPopupBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes a null parent and false, so the result is detached and its root gets no
        // LayoutParams until a caller adds it somewhere.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentMinutesForSharingPopupBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false so that the inflated root comes back for bind. viewGroup, when
        // given, only supplies layout params.
        View inflate = layoutInflater.inflate(R.layout.fragment_minutes_for_sharing_popup, viewGroup, false);
        if (attachToParent) {
            // A true attachToParent with a null viewGroup makes this addView throw
            // NullPointerException.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentMinutesForSharingPopupBinding bind(@NonNull View view) {
        // Lookups run in declaration order. id keeps the last id tried so the exception names the
        // first view not found.
        int id = R.id.app_item_1;
        // The search covers the children of view and their descendants, not view itself, so an id
        // placed on the root element would not be found here.
        LinearLayout appItem1 = ViewBindings.findChildViewById(view, id);
        if (appItem1 != null) {
            id = R.id.app_item_2;
            LinearLayout appItem2 = ViewBindings.findChildViewById(view, id);
            if (appItem2 != null) {
                id = R.id.app_item_3;
                LinearLayout appItem3 = ViewBindings.findChildViewById(view, id);
                if (appItem3 != null) {
                    id = R.id.image_item_1;
                    // If the layout uses another class for this id, the typed assignment throws
                    // ClassCastException instead of the missing-view exception.
                    AppCompatImageView imageItem1 = ViewBindings.findChildViewById(view, id);
                    if (imageItem1 != null) {
                        id = R.id.image_item_2;
                        AppCompatImageView imageItem2 = ViewBindings.findChildViewById(view, id);
                        if (imageItem2 != null) {
                            id = R.id.image_item_3;
                            AppCompatImageView imageItem3 = ViewBindings.findChildViewById(view, id);
                            if (imageItem3 != null) {
                                id = R.id.mapImg;
                                AppCompatImageView mapImg = ViewBindings.findChildViewById(view, id);
                                if (mapImg != null) {
                                    id = R.id.share_button;
                                    // If share_button is missing but all earlier views exist, the
                                    // message names share_button and the three title views are
                                    // never looked up.
                                    AppCompatButton shareButton = ViewBindings.findChildViewById(view, id);
                                    if (shareButton != null) {
                                        id = R.id.title_item_1;
                                        TextView titleItem1 = ViewBindings.findChildViewById(view, id);
                                        if (titleItem1 != null) {
                                            id = R.id.title_item_2;
                                            TextView titleItem2 = ViewBindings.findChildViewById(view, id);
                                            if (titleItem2 != null) {
                                                id = R.id.title_item_3;
                                                TextView titleItem3 = ViewBindings.findChildViewById(view, id);
                                                if (titleItem3 != null) {
                                                    // The root must be a LinearLayout; another root
                                                    // class makes this cast throw ClassCastException,
                                                    // and only after all eleven children were found.
                                                    return new FragmentMinutesForSharingPopupBinding((LinearLayout) view, appItem1, appItem2, appItem3, imageItem1, imageItem2, imageItem3, mapImg, shareButton, titleItem1, titleItem2, titleItem3);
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
        // id holds the last id tried. Its resource name, in package:type/name form, ends up in the
        // message, and getResourceName throws Resources.NotFoundException if that id is not in
        // these resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the view passed to bind, with no further lookup.
        return this.rootView;
    }
}
