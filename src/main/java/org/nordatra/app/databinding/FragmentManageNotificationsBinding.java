/*
 * Wraps a layout with a ConstraintLayout root and exposes its Toolbar and WebView children next to
 * the root. Both inflate overloads delegate to bind. bind accepts the view only if both children
 * are present; otherwise it throws NullPointerException carrying the resource name of the missing
 * id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentManageNotificationsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final WebView webView;

    private FragmentManageNotificationsBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull WebView webView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @NonNull
    public static FragmentManageNotificationsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentManageNotificationsBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed with attachToRoot false. The root then gets layout params from
        // viewGroup without being added, so the returned view is the layout root that bind
        // expects. With a null viewGroup, no params are applied.
        View inflate = layoutInflater.inflate(R.layout.fragment_manage_notifications, viewGroup, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null viewGroup, otherwise addView throws
            // NullPointerException.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentManageNotificationsBinding bind(@NonNull View view) {
        // Lookups run toolbar, then webView. id keeps the id being checked, so the exception
        // reports the first absent view.
        int id = ru.gdemoideti.parent.R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar != null) {
            id = ru.gdemoideti.parent.R.id.webView;
            WebView webView = ViewBindings.findChildViewById(view, id);
            if (webView != null) {
                // view must be a ConstraintLayout; a different root type fails this cast with
                // ClassCastException.
                return new FragmentManageNotificationsBinding((ConstraintLayout) view, toolbar, webView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
