/*
 * Inflates the ym_switch_with_description_view layout into the parent and keeps its description
 * text and ItemSwitchView. The description view is checked first and the switch second. The first
 * one not found sets the ID whose resource name goes into the NullPointerException message, and
 * nothing is returned in that case.
 */
package ru.evtatia.sdk.kassa.payments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.evtatia.sdk.kassa.payments.R;
import ru.evtatia.sdk.kassa.payments.ui.ItemSwitchView;

import androidx.viewbinding.ViewBinding;
import unnamed.ViewFinder;

public final class SwitchWithDescriptionBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView descriptionView;

    public final ItemSwitchView switchView;

    public SwitchWithDescriptionBinding(LinearLayout rootView, TextView descriptionView,
                                        ItemSwitchView switchView) {
        this.rootView = rootView;
        this.descriptionView = descriptionView;
        this.switchView = switchView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static SwitchWithDescriptionBinding inflate(LayoutInflater inflater,
                                                       ViewGroup parent) {
        View root = inflater.inflate(R.layout.ym_switch_with_description_view, parent, false);
        // The layout is added to parent before the lookups, so it stays attached even when a
        // required child is missing. The root must be a LinearLayout for the final cast to
        // succeed.
        parent.addView(root);
        int id;
        {
            TextView descriptionView;
            if ((descriptionView = (TextView) ViewFinder.find(root, R.id.descriptionView)) != null) {
                ItemSwitchView switchView;
                if ((switchView = (ItemSwitchView) ViewFinder.find(root, R.id.switchView)) != null) {
                    return new SwitchWithDescriptionBinding((LinearLayout) root, descriptionView, switchView);
                }
                id = R.id.switchView;
            } else {
                id = R.id.descriptionView;
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
