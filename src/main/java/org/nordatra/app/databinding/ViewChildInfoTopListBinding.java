/*
 * Holds typed references to the views of the view_child_info_top_list layout, a LinearLayout root
 * with an avatar, a name and a battery icon with text. Both inflate overloads end in bind, and
 * bind can also be called directly on a root that was inflated elsewhere. bind looks up each
 * required child by id. It returns a filled binding only when every child is found, and otherwise
 * throws with the name of the first missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ViewChildInfoTopListBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    private final LinearLayout rootView;

    public final AppCompatImageView avatar;

    public final LinearLayout batteryBlock;

    public final AppCompatImageView batteryIcon;

    public final TextView batteryText;

    public final TextView name;

    public final LinearLayout nameAvatarBlock;

    /**
     * Private, so instances come only from bind after every lookup has succeeded, and no public
     * field is ever null.
     */
    private ViewChildInfoTopListBinding(LinearLayout rootView, AppCompatImageView avatar,
            LinearLayout batteryBlock, AppCompatImageView batteryIcon, TextView batteryText,
            TextView name, LinearLayout nameAvatarBlock) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.batteryBlock = batteryBlock;
        this.batteryIcon = batteryIcon;
        this.batteryText = batteryText;
        this.name = name;
        this.nameAvatarBlock = nameAvatarBlock;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewChildInfoTopListBinding inflate(LayoutInflater inflater) {
        // A null parent with false creates the view without parent layout params and leaves it
        // unattached.
        return inflate(inflater, null, false);
    }

    public static ViewChildInfoTopListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root, while
        // parent, if given, still supplies layout params. Attaching is then done by hand, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.view_child_info_top_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewChildInfoTopListBinding bind(View rootView) {
        int id;
        // Each step stores the id before its lookup, so after a break id holds the first required
        // view that was not found. If both avatar and name are absent, id stays R.id.avatar
        // because avatar is checked first.
        missingId: {
            id = R.id.avatar;
            AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.batteryBlock;
            LinearLayout batteryBlock = ViewBindings.findChildViewById(rootView, id);
            if (batteryBlock == null) {
                break missingId;
            }

            id = R.id.batteryIcon;
            AppCompatImageView batteryIcon = ViewBindings.findChildViewById(rootView, id);
            if (batteryIcon == null) {
                break missingId;
            }

            id = R.id.batteryText;
            TextView batteryText = ViewBindings.findChildViewById(rootView, id);
            if (batteryText == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.nameAvatarBlock;
            LinearLayout nameAvatarBlock = ViewBindings.findChildViewById(rootView, id);
            if (nameAvatarBlock == null) {
                break missingId;
            }

            // The cast needs the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ViewChildInfoTopListBinding((LinearLayout) rootView, avatar, batteryBlock,
                    batteryIcon, batteryText, name, nameAvatarBlock);
        }
        // Reached only through a break. The numeric id is turned into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
