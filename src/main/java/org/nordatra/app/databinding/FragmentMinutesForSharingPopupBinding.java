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

/**
 * Binding for three parallel items numbered 1 to 3, each with a LinearLayout container, an
 * AppCompatImageView and a TextView title, plus mapImg and shareButton. All eleven views are
 * required.
 */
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

    @NonNull
    private final LinearLayout rootView;

    /**
     * Private and positional: the arguments come in runs of three of the same type. Swapping, say,
     * appItem2 and appItem3 compiles but binds the wrong containers.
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
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentMinutesForSharingPopupBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // With attachToParent true, viewGroup must be non-null, or addView throws. Attaching by
        // hand after inflating keeps the layout root as the view handed to bind.
        View inflate = layoutInflater.inflate(R.layout.fragment_minutes_for_sharing_popup, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentMinutesForSharingPopupBinding bind(@NonNull View view) {
        // Lookups run in declaration order. i keeps the last id tried so the exception names the
        // first view not found.
        int i = R.id.app_item_1;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = R.id.app_item_2;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (linearLayout2 != null) {
                i = R.id.app_item_3;
                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout3 != null) {
                    i = R.id.image_item_1;
                    // If the layout uses another class for this id, the cast throws
                    // ClassCastException instead of the missing-view exception.
                    AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                    if (appCompatImageView != null) {
                        i = R.id.image_item_2;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                        if (appCompatImageView2 != null) {
                            i = R.id.image_item_3;
                            AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                            if (appCompatImageView3 != null) {
                                i = R.id.mapImg;
                                AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                if (appCompatImageView4 != null) {
                                    i = R.id.share_button;
                                    AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, i);
                                    if (appCompatButton != null) {
                                        i = R.id.title_item_1;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView != null) {
                                            i = R.id.title_item_2;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView2 != null) {
                                                i = R.id.title_item_3;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView3 != null) {
                                                    // The passed view must be the LinearLayout root of
                                                    // this layout. Any other root class fails this cast.
                                                    return new FragmentMinutesForSharingPopupBinding((LinearLayout) view, linearLayout, linearLayout2, linearLayout3, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatImageView4, appCompatButton, textView, textView2, textView3);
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
        // Example: if only title_item_3 is absent, the ten earlier lookups pass and the message
        // ends with ":id/title_item_3".
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
