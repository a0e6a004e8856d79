/*
 * Maps an inflated settings layout with a LinearLayout root to typed fields: a toolbar, several
 * SettingsItemView rows, a premium icon container with its switch, a delete-account container and
 * two divider views. bind finds eleven required children by id in field declaration order and
 * builds the binding only when all of them exist. The first absent one aborts with a
 * NullPointerException carrying its resource name, and later ids are never looked up. getRoot
 * returns the root passed to bind.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.appbar.MaterialToolbar;

import org.nordatra.app.R;
import org.nordatra.app.newarch.screen.settings.root.presentation.view.SettingsItemView;

public final class SettingsBinding implements RootViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout deleteAccountItemView;

    @NonNull
    public final SettingsItemView distanceUnitItemView;

    @NonNull
    public final SettingsItemView emailItemView;

    /**
     * Divider fields are typed as plain View, so a view of any class with the matching id
     * satisfies them.
     */
    @NonNull
    public final View mtsEnterDivider;

    @NonNull
    public final SettingsItemView mtsEnterItemView;

    @NonNull
    public final SettingsItemView notificationManagement;

    @NonNull
    public final LinearLayout settingsPremiumIcon;

    @NonNull
    public final SwitchCompat settingsPremiumIconSwitcher;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final View voiceAssistantBottomDivider;

    @NonNull
    public final SettingsItemView voiceItemView;

    /**
     * Private; bind is the only caller and passes each child only after checking that it is
     * non-null.
     */
    private SettingsBinding(@NonNull LinearLayout rootView2, @NonNull LinearLayout deleteAccountItemView2, @NonNull SettingsItemView distanceUnitItemView2, @NonNull SettingsItemView emailItemView2, @NonNull View mtsEnterDivider2, @NonNull SettingsItemView mtsEnterItemView2, @NonNull SettingsItemView notificationManagement2, @NonNull LinearLayout settingsPremiumIcon2, @NonNull SwitchCompat settingsPremiumIconSwitcher2, @NonNull MaterialToolbar toolbar2, @NonNull View voiceAssistantBottomDivider2, @NonNull SettingsItemView voiceItemView2) {
        this.rootView = rootView2;
        this.deleteAccountItemView = deleteAccountItemView2;
        this.distanceUnitItemView = distanceUnitItemView2;
        this.emailItemView = emailItemView2;
        this.mtsEnterDivider = mtsEnterDivider2;
        this.mtsEnterItemView = mtsEnterItemView2;
        this.notificationManagement = notificationManagement2;
        this.settingsPremiumIcon = settingsPremiumIcon2;
        this.settingsPremiumIconSwitcher = settingsPremiumIconSwitcher2;
        this.toolbar = toolbar2;
        this.voiceAssistantBottomDivider = voiceAssistantBottomDivider2;
        this.voiceItemView = voiceItemView2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * rootView must be the layout's root and a LinearLayout. The cast happens at construction,
     * after all eleven lookups succeed, so a wrong root type surfaces as ClassCastException only
     * when every child is present.
     */
    @NonNull
    public static SettingsBinding bind(@NonNull View rootView2) {
        // i tracks the id reported on failure. It starts at the first lookup's id because an
        // absent deleteAccountItemView skips all nested blocks and goes straight to the throw.
        int i = R.id.deleteAccountItemView;
        LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildView(rootView2, i);
        if (linearLayout != null) {
            // Each SettingsItemView, LinearLayout, SwitchCompat and MaterialToolbar result is
            // cast, so a view of another class under the right id throws ClassCastException rather
            // than the missing-view error.
            SettingsItemView settingsItemView = (SettingsItemView) ViewFinder.findChildView(rootView2, R.id.distanceUnitItemView);
            if (settingsItemView != null) {
                SettingsItemView settingsItemView2 = (SettingsItemView) ViewFinder.findChildView(rootView2, R.id.emailItemView);
                if (settingsItemView2 != null) {
                    // No cast here: the divider is kept as whatever View the lookup returns.
                    View findChildView = ViewFinder.findChildView(rootView2, R.id.mtsEnterDivider);
                    if (findChildView != null) {
                        SettingsItemView settingsItemView3 = (SettingsItemView) ViewFinder.findChildView(rootView2, R.id.mtsEnterItemView);
                        if (settingsItemView3 != null) {
                            SettingsItemView settingsItemView4 = (SettingsItemView) ViewFinder.findChildView(rootView2, R.id.notificationManagement);
                            if (settingsItemView4 != null) {
                                LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildView(rootView2, R.id.settingsPremiumIcon);
                                if (linearLayout2 != null) {
                                    SwitchCompat switchCompat = (SwitchCompat) ViewFinder.findChildView(rootView2, R.id.settingsPremiumIconSwitcher);
                                    if (switchCompat != null) {
                                        MaterialToolbar materialToolbar = (MaterialToolbar) ViewFinder.findChildView(rootView2, R.id.toolbar);
                                        if (materialToolbar != null) {
                                            View findChildView2 = ViewFinder.findChildView(rootView2, R.id.voiceAssistantBottomDivider);
                                            if (findChildView2 != null) {
                                                SettingsItemView settingsItemView5 = (SettingsItemView) ViewFinder.findChildView(rootView2, R.id.voiceItemView);
                                                if (settingsItemView5 != null) {
                                                    // Arguments follow the constructor's order, which
                                                    // matches the lookup order above.
                                                    return new SettingsBinding((LinearLayout) rootView2, linearLayout, settingsItemView, settingsItemView2, findChildView, settingsItemView3, settingsItemView4, linearLayout2, switchCompat, materialToolbar, findChildView2, settingsItemView5);
                                                }
                                                i = R.id.voiceItemView;
                                            } else {
                                                i = R.id.voiceAssistantBottomDivider;
                                            }
                                        } else {
                                            // Example: when toolbar is absent, i becomes its id
                                            // and the message names the toolbar;
                                            // voiceAssistantBottomDivider and voiceItemView are
                                            // never searched.
                                            i = R.id.toolbar;
                                        }
                                    } else {
                                        i = R.id.settingsPremiumIconSwitcher;
                                    }
                                } else {
                                    i = R.id.settingsPremiumIcon;
                                }
                            } else {
                                i = R.id.notificationManagement;
                            }
                        } else {
                            i = R.id.mtsEnterItemView;
                        }
                    } else {
                        i = R.id.mtsEnterDivider;
                    }
                } else {
                    i = R.id.emailItemView;
                }
            } else {
                i = R.id.distanceUnitItemView;
            }
        }
        // The message is the fixed prefix plus the full resource name of id i, giving the package,
        // type and entry name of the view that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
