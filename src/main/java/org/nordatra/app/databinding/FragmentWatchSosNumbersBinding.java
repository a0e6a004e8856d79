/*
 * Binds a layout with a ScrollView root and eleven required children, among them a CheckBox, an
 * AppCompatButton, a RecyclerView, a MaterialProgressBar and several TextViews, to typed public
 * fields. inflate creates the tree and passes it to bind. bind looks up each id in a fixed order
 * and returns a fully filled holder, or throws an exception naming the first id it could not find.
 * Two children, frameLayout2 and sosNumbersProgressView, are bound as plain View, so any view type
 * at those ids is accepted.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.nordatra.app.R;

public final class FragmentWatchSosNumbersBinding implements ViewBinding {
    /**
     * Private root, returned by getRoot as a ScrollView; bind gets it by casting the view it is
     * given.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Typed only as View, so the layout can use any view class at this id without the lookup
     * failing on type.
     */
    @NonNull
    public final View frameLayout2;

    @NonNull
    public final TextView sosNumbersAvailableInfoTextView;

    @NonNull
    public final CheckBox sosNumbersCheckBox;

    @NonNull
    public final AppCompatButton sosNumbersNextButton;

    @NonNull
    public final TextView sosNumbersNumberTextView;

    @NonNull
    public final MaterialProgressBar sosNumbersProgressBar;

    /**
     * Also typed as plain View, so its class in the layout is not checked here.
     */
    @NonNull
    public final View sosNumbersProgressView;

    @NonNull
    public final RecyclerView sosNumbersRecyclerView;

    @NonNull
    public final TextView sosNumbersRoleTextView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    private FragmentWatchSosNumbersBinding(@NonNull ScrollView rootView,
            @NonNull View frameLayout2,
            @NonNull TextView sosNumbersAvailableInfoTextView,
            @NonNull CheckBox sosNumbersCheckBox,
            @NonNull AppCompatButton sosNumbersNextButton,
            @NonNull TextView sosNumbersNumberTextView,
            @NonNull MaterialProgressBar sosNumbersProgressBar,
            @NonNull View sosNumbersProgressView,
            @NonNull RecyclerView sosNumbersRecyclerView,
            @NonNull TextView sosNumbersRoleTextView,
            @NonNull TextView textView,
            @NonNull TextView textView2) {
        this.rootView = rootView;
        this.frameLayout2 = frameLayout2;
        this.sosNumbersAvailableInfoTextView = sosNumbersAvailableInfoTextView;
        this.sosNumbersCheckBox = sosNumbersCheckBox;
        this.sosNumbersNextButton = sosNumbersNextButton;
        this.sosNumbersNumberTextView = sosNumbersNumberTextView;
        this.sosNumbersProgressBar = sosNumbersProgressBar;
        this.sosNumbersProgressView = sosNumbersProgressView;
        this.sosNumbersRecyclerView = sosNumbersRecyclerView;
        this.sosNumbersRoleTextView = sosNumbersRoleTextView;
        this.textView = textView;
        this.textView2 = textView2;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWatchSosNumbersBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching; the caller is responsible for inserting
        // getRoot into a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWatchSosNumbersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only lets the inflater set layout params on the root; attaching
        // happens through addView below and needs a non-null parent when the flag is true.
        View root = inflater.inflate(R.layout.fragment_watch_sos_numbers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWatchSosNumbersBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so that after a break it still holds the id of the view
        // that was not found.
        int id;
        // Each lookup assigns id first and then searches; a null result breaks out of the block,
        // so the remaining lookups and the constructor are skipped.
        missingId: {
            id = R.id.frameLayout2;
            View frameLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout2 == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.sosNumbersAvailableInfoTextView;
            TextView sosNumbersAvailableInfoTextView = ViewBindings.findChildViewById(rootView, id);
            if (sosNumbersAvailableInfoTextView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.sosNumbersCheckBox;
            CheckBox sosNumbersCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (sosNumbersCheckBox == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.sosNumbersNextButton;
            AppCompatButton sosNumbersNextButton = ViewBindings.findChildViewById(rootView, id);
            if (sosNumbersNextButton == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.sosNumbersNumberTextView;
            TextView sosNumbersNumberTextView = ViewBindings.findChildViewById(rootView, id);
            if (sosNumbersNumberTextView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.sosNumbersProgressBar;
            // The target type is taken from the variable, so a view at this id that is not a
            // MaterialProgressBar fails with ClassCastException at this assignment rather than
            // returning null.
            MaterialProgressBar sosNumbersProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (sosNumbersProgressBar == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.sosNumbersProgressView;
            View sosNumbersProgressView = ViewBindings.findChildViewById(rootView, id);
            if (sosNumbersProgressView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.sosNumbersRecyclerView;
            RecyclerView sosNumbersRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (sosNumbersRecyclerView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.sosNumbersRoleTextView;
            TextView sosNumbersRoleTextView = ViewBindings.findChildViewById(rootView, id);
            if (sosNumbersRoleTextView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeed; the ScrollView cast throws
            // ClassCastException for any other root type.
            return new FragmentWatchSosNumbersBinding((ScrollView) rootView, frameLayout2,
                    sosNumbersAvailableInfoTextView, sosNumbersCheckBox, sosNumbersNextButton,
                    sosNumbersNumberTextView, sosNumbersProgressBar, sosNumbersProgressView,
                    sosNumbersRecyclerView, sosNumbersRoleTextView, textView, textView2);
        }
        // Looks up the resource name of the failing id for the message; an id with no resource
        // entry makes getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
