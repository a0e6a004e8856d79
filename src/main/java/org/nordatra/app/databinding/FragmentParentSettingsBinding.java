/*
 * Binds the fragment_parent_settings layout to typed fields: a toolbar with its title, settings
 * rows and two plain dividers. inflate creates the layout, optionally attaches it, and passes the
 * root to bind. bind looks up ten children in a fixed order and returns the binding only when all
 * exist. The root is a LinearLayout, which serves both as getRoot's result and as the parent of
 * the lookups.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.screen.settings.root.presentation.view.SettingsItemView;

public final class FragmentParentSettingsBinding implements ViewBinding {
    /**
     * This row is a LinearLayout, unlike the SettingsItemView rows, so the layout must declare it
     * with that type or a subtype.
     */
    public final LinearLayout deleteAccountItemView;
    public final SettingsItemView distanceUnitItemView;
    public final SettingsItemView emailItemView;
    /**
     * Typed as a plain View, so any view type with this id satisfies the lookup.
     */
    public final View mtsEnterDivider;
    public final SettingsItemView mtsEnterItemView;
    public final SettingsItemView notificationManagement;
    /**
     * Kept private and exposed only through getRoot.
     */
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    public final View voiceAssistantBottomDivider;
    public final SettingsItemView voiceItemView;

    /**
     * Private, so bind is the only way to build an instance, and it calls this only once every
     * field's view has been found.
     */
    private FragmentParentSettingsBinding(LinearLayout rootView, LinearLayout deleteAccountItemView, SettingsItemView distanceUnitItemView, SettingsItemView emailItemView, View mtsEnterDivider, SettingsItemView mtsEnterItemView, SettingsItemView notificationManagement, Toolbar toolbar, TextView toolbarTitle, View voiceAssistantBottomDivider, SettingsItemView voiceItemView) {
        this.rootView = rootView;
        this.deleteAccountItemView = deleteAccountItemView;
        this.distanceUnitItemView = distanceUnitItemView;
        this.emailItemView = emailItemView;
        this.mtsEnterDivider = mtsEnterDivider;
        this.mtsEnterItemView = mtsEnterItemView;
        this.notificationManagement = notificationManagement;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.voiceAssistantBottomDivider = voiceAssistantBottomDivider;
        this.voiceItemView = voiceItemView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * No parent is given, so the root's XML layout_ attributes produce no LayoutParams here.
     */
    public static FragmentParentSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed to the inflater only for LayoutParams. When attachToParent is true it must
     * be non-null, because addView is called on it.
     */
    public static FragmentParentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_parent_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Sets id before each lookup, so the exception reports the first missing view in this order.
     * For example, if deleteAccountItemView and distanceUnitItemView exist but emailItemView does
     * not, the message names emailItemView.
     */
    public static FragmentParentSettingsBinding bind(View rootView) {
        int id = ru.gdemoideti.parent.R.id.deleteAccountItemView;
        LinearLayout deleteAccountItemView = ViewBindings.findChildViewById(rootView, ru.gdemoideti.parent.R.id.deleteAccountItemView);
        if (deleteAccountItemView != null) {
            id = ru.gdemoideti.parent.R.id.distanceUnitItemView;
            SettingsItemView distanceUnitItemView = ViewBindings.findChildViewById(rootView, ru.gdemoideti.parent.R.id.distanceUnitItemView);
            if (distanceUnitItemView != null) {
                id = ru.gdemoideti.parent.R.id.emailItemView;
                SettingsItemView emailItemView = ViewBindings.findChildViewById(rootView, ru.gdemoideti.parent.R.id.emailItemView);
                if (emailItemView != null) {
                    id = ru.gdemoideti.parent.R.id.mtsEnterDivider;
                    View mtsEnterDivider = ViewBindings.findChildViewById(rootView, ru.gdemoideti.parent.R.id.mtsEnterDivider);
                    if (mtsEnterDivider != null) {
                        id = ru.gdemoideti.parent.R.id.mtsEnterItemView;
                        SettingsItemView mtsEnterItemView = ViewBindings.findChildViewById(rootView, ru.gdemoideti.parent.R.id.mtsEnterItemView);
                        if (mtsEnterItemView != null) {
                            id = ru.gdemoideti.parent.R.id.notificationManagement;
                            SettingsItemView notificationManagement = ViewBindings.findChildViewById(rootView, ru.gdemoideti.parent.R.id.notificationManagement);
                            if (notificationManagement != null) {
                                id = ru.gdemoideti.parent.R.id.toolbar;
                                Toolbar toolbar = ViewBindings.findChildViewById(rootView, ru.gdemoideti.parent.R.id.toolbar);
                                if (toolbar != null) {
                                    // This is the only lookup here that uses the app's R; every
                                    // other id comes from ru.gdemoideti.parent.R, so toolbar_title
                                    // has to be declared with the app's id.
                                    id = R.id.toolbar_title;
                                    TextView toolbarTitle = ViewBindings.findChildViewById(rootView, R.id.toolbar_title);
                                    if (toolbarTitle != null) {
                                        id = ru.gdemoideti.parent.R.id.voiceAssistantBottomDivider;
                                        View voiceAssistantBottomDivider = ViewBindings.findChildViewById(rootView, ru.gdemoideti.parent.R.id.voiceAssistantBottomDivider);
                                        if (voiceAssistantBottomDivider != null) {
                                            id = ru.gdemoideti.parent.R.id.voiceItemView;
                                            SettingsItemView voiceItemView = ViewBindings.findChildViewById(rootView, ru.gdemoideti.parent.R.id.voiceItemView);
                                            if (voiceItemView != null) {
                                                // The cast to LinearLayout runs only after all ten
                                                // lookups succeed. A root of another type then fails
                                                // with ClassCastException rather than
                                                // NullPointerException.
                                                return new FragmentParentSettingsBinding((LinearLayout) rootView, deleteAccountItemView, distanceUnitItemView, emailItemView, mtsEnterDivider, mtsEnterItemView, notificationManagement, toolbar, toolbarTitle, voiceAssistantBottomDivider, voiceItemView);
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
        // Reached when any lookup returns null. The message carries the full package:type/entry
        // name of the id stored last.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
