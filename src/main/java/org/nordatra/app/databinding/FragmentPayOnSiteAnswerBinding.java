/*
 * Binds the fragment_pay_on_site_answer layout, whose root must be a LinearLayout, to its single
 * required TextView. inflate creates the layout and optionally attaches it to a parent. It then
 * calls bind, which returns the binding or throws naming the missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentPayOnSiteAnswerBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView text;

    private FragmentPayOnSiteAnswerBinding(LinearLayout rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentPayOnSiteAnswerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because addView is called on it after
     * inflation.
     */
    public static FragmentPayOnSiteAnswerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pay_on_site_answer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPayOnSiteAnswerBinding bind(View rootView) {
        // text is resolved through org.nordatra.R, so the layout must use that id.
        TextView text = ViewBindings.findChildViewById(rootView, org.nordatra.R.id.text);
        if (text == null) {
            // getResourceName gives the package:type/entry name of the org.nordatra.R id that was
            // not found.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(org.nordatra.R.id.text)));
        }
        // The unchecked cast means a root that is not a LinearLayout fails here with
        // ClassCastException after the lookup succeeded.
        return new FragmentPayOnSiteAnswerBinding((LinearLayout) rootView, text);
    }
}
