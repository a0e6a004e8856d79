/*
 * Binds the views of the fragment_month_in_first_day_paywall layout to typed fields so callers
 * avoid repeated view lookups. Callers either inflate the layout through one of the inflate
 * overloads or pass an inflated root to bind. bind looks up each required child and builds the
 * binding only if all of them are found. The resulting object holds fixed references to those
 * views. The root ConstraintLayout fills two fields at once: getRoot's private rootView and the
 * public firstDayCardContainer.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;
import org.nordatra.uikit.components.ShadowContainer;

/**
 * Instances exist only after bind has found every child, so no public field is ever null.
 */
public final class FragmentMonthInFirstDayPaywallBinding implements ViewBinding {
    public final AppCompatImageView bigImage;
    public final TextView descriptionYear;
    /**
     * Holds the same object as rootView, because bind passes the root cast to ConstraintLayout for
     * both.
     */
    public final ConstraintLayout firstDayCardContainer;
    public final FrameLayout firstDayMonthBuyButton;
    public final FrameLayout firstDayYearBuyButton;
    public final AppTextView header;
    public final AppTextView info;
    public final AppCompatImageView ivClose;
    public final RecyclerView recyclerFunctions;
    /**
     * The field keeps the ViewStub itself, so after the stub is inflated the field still points at
     * the stub rather than the view that replaced it.
     */
    public final ViewStub recyclerFunctionsGradient;
    private final ConstraintLayout rootView;
    public final ShadowContainer shadowContainer;
    /**
     * Like recyclerFunctionsGradient, this is the stub and not the view it inflates into.
     */
    public final ViewStub tariffSwitcherStub;
    public final AppTextView title;
    public final AppTextView tvTextPriceMonth;
    public final AppTextView tvTextPriceYear;

    /**
     * Private, so bind is the only way to build an instance, and it calls this only after all
     * fourteen child lookups have succeeded.
     */
    private FragmentMonthInFirstDayPaywallBinding(ConstraintLayout rootView, AppCompatImageView bigImage, TextView descriptionYear, ConstraintLayout firstDayCardContainer, FrameLayout firstDayMonthBuyButton, FrameLayout firstDayYearBuyButton, AppTextView header, AppTextView info, AppCompatImageView ivClose, RecyclerView recyclerFunctions, ViewStub recyclerFunctionsGradient, ShadowContainer shadowContainer, ViewStub tariffSwitcherStub, AppTextView title, AppTextView tvTextPriceMonth, AppTextView tvTextPriceYear) {
        this.rootView = rootView;
        this.bigImage = bigImage;
        this.descriptionYear = descriptionYear;
        this.firstDayCardContainer = firstDayCardContainer;
        this.firstDayMonthBuyButton = firstDayMonthBuyButton;
        this.firstDayYearBuyButton = firstDayYearBuyButton;
        this.header = header;
        this.info = info;
        this.ivClose = ivClose;
        this.recyclerFunctions = recyclerFunctions;
        this.recyclerFunctionsGradient = recyclerFunctionsGradient;
        this.shadowContainer = shadowContainer;
        this.tariffSwitcherStub = tariffSwitcherStub;
        this.title = title;
        this.tvTextPriceMonth = tvTextPriceMonth;
        this.tvTextPriceYear = tvTextPriceYear;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, LayoutInflater cannot build LayoutParams for the root, so the root's layout_
     * attributes from XML are not applied until it is added somewhere.
     */
    public static FragmentMonthInFirstDayPaywallBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must not be null, or the addView call throws
     * NullPointerException.
     */
    public static FragmentMonthInFirstDayPaywallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build LayoutParams from the
        // root's layout_ attributes without attaching it. Attaching is left to the explicit
        // addView below.
        View root = inflater.inflate(R.layout.fragment_month_in_first_day_paywall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs whether or not the root was attached, so a missing child throws even after the
        // root has been added to parent.
        return bind(root);
    }

    /**
     * Looks up each child in a fixed order and records its id in id before each lookup. For
     * example, if bigImage is found but descriptionYear is not, id holds R.id.descriptionYear when
     * the throw below runs. rootView must be a ConstraintLayout, or the casts throw
     * ClassCastException.
     */
    public static FragmentMonthInFirstDayPaywallBinding bind(View rootView) {
        int id = R.id.bigImage;
        AppCompatImageView bigImage = ViewBindings.findChildViewById(rootView, R.id.bigImage);
        if (bigImage != null) {
            id = R.id.descriptionYear;
            TextView descriptionYear = ViewBindings.findChildViewById(rootView, R.id.descriptionYear);
            if (descriptionYear != null) {
                // The card container is the root view itself
                ConstraintLayout firstDayCardContainer = (ConstraintLayout) rootView;
                id = R.id.first_day_monthBuyButton;
                FrameLayout firstDayMonthBuyButton = ViewBindings.findChildViewById(rootView, R.id.first_day_monthBuyButton);
                if (firstDayMonthBuyButton != null) {
                    id = R.id.first_day_yearBuyButton;
                    FrameLayout firstDayYearBuyButton = ViewBindings.findChildViewById(rootView, R.id.first_day_yearBuyButton);
                    if (firstDayYearBuyButton != null) {
                        id = R.id.header;
                        AppTextView header = ViewBindings.findChildViewById(rootView, R.id.header);
                        if (header != null) {
                            // info and title are looked up through org.nordatra.R, not the app's
                            // R, so the layout has to use the ids declared there.
                            id = org.nordatra.R.id.info;
                            AppTextView info = ViewBindings.findChildViewById(rootView, org.nordatra.R.id.info);
                            if (info != null) {
                                id = R.id.ivClose;
                                AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.ivClose);
                                if (ivClose != null) {
                                    id = R.id.recyclerFunctions;
                                    RecyclerView recyclerFunctions = ViewBindings.findChildViewById(rootView, R.id.recyclerFunctions);
                                    if (recyclerFunctions != null) {
                                        // The stub must still be in the hierarchy when bind runs.
                                        // An inflated ViewStub removes itself from its parent, so
                                        // binding a root after inflating this stub makes the
                                        // lookup fail.
                                        id = R.id.recycler_functions_gradient;
                                        ViewStub recyclerFunctionsGradient = ViewBindings.findChildViewById(rootView, R.id.recycler_functions_gradient);
                                        if (recyclerFunctionsGradient != null) {
                                            id = R.id.shadowContainer;
                                            ShadowContainer shadowContainer = ViewBindings.findChildViewById(rootView, R.id.shadowContainer);
                                            if (shadowContainer != null) {
                                                // The same holds here: the tariff switcher stub must
                                                // not have been inflated before bind.
                                                id = R.id.tariff_switcher_stub;
                                                ViewStub tariffSwitcherStub = ViewBindings.findChildViewById(rootView, R.id.tariff_switcher_stub);
                                                if (tariffSwitcherStub != null) {
                                                    id = org.nordatra.R.id.title;
                                                    AppTextView title = ViewBindings.findChildViewById(rootView, org.nordatra.R.id.title);
                                                    if (title != null) {
                                                        id = R.id.tvTextPriceMonth;
                                                        AppTextView tvTextPriceMonth = ViewBindings.findChildViewById(rootView, R.id.tvTextPriceMonth);
                                                        if (tvTextPriceMonth != null) {
                                                            id = R.id.tvTextPriceYear;
                                                            AppTextView tvTextPriceYear = ViewBindings.findChildViewById(rootView, R.id.tvTextPriceYear);
                                                            if (tvTextPriceYear != null) {
                                                                // rootView is passed twice, once as the root and
                                                                // once as firstDayCardContainer.
                                                                return new FragmentMonthInFirstDayPaywallBinding((ConstraintLayout) rootView, bigImage, descriptionYear, firstDayCardContainer, firstDayMonthBuyButton, firstDayYearBuyButton, header, info, ivClose, recyclerFunctions, recyclerFunctionsGradient, shadowContainer, tariffSwitcherStub, title, tvTextPriceMonth, tvTextPriceYear);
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
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives the full
        // package:type/entry name of the id recorded last, which is the first missing view in
        // lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
