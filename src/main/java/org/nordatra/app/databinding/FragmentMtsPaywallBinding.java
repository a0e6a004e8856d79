/*
 * Binds the fragment_mts_paywall layout's views to typed fields. The views include two buy
 * buttons, their price texts, two function lists and a scroll container. inflate creates the
 * layout and hands the root to bind, which finds twelve required children in order and then builds
 * the binding. The ids come from three different R classes, so the layout has to use exactly those
 * ids. The root must be a ConstraintLayout, because bind casts it without a check.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

/**
 * Every public field is non-null, since the constructor runs only after all lookups succeed.
 */
public final class FragmentMtsPaywallBinding implements ViewBinding {
    /**
     * Resolved through ru.gdemoideti.parent.R, so it is found by that module's id and not by an id
     * of the same name in the app's R.
     */
    public final ConstraintLayout buttonBlock;
    public final TextView descriptionYear;
    public final TextView info;
    public final AppCompatImageView ivClose;
    public final AppCompatImageView ivPingo;
    public final LinearLayout monthBuyButton;
    public final RecyclerView recyclerCurrentFunctions;
    public final RecyclerView recyclerPremiumFunctions;
    /**
     * Returned by getRoot and never exposed directly.
     */
    private final ConstraintLayout rootView;
    public final NestedScrollView scroll;
    public final AppTextView tvTextPriceMonth;
    public final AppTextView tvTextPriceYear;
    public final LinearLayout yearBuyButton;

    /**
     * Private, so bind is the only way to build an instance, and it calls this only after every
     * child has been found.
     */
    private FragmentMtsPaywallBinding(ConstraintLayout rootView, ConstraintLayout buttonBlock, TextView descriptionYear, TextView info, AppCompatImageView ivClose, AppCompatImageView ivPingo, LinearLayout monthBuyButton, RecyclerView recyclerCurrentFunctions, RecyclerView recyclerPremiumFunctions, NestedScrollView scroll, AppTextView tvTextPriceMonth, AppTextView tvTextPriceYear, LinearLayout yearBuyButton) {
        this.rootView = rootView;
        this.buttonBlock = buttonBlock;
        this.descriptionYear = descriptionYear;
        this.info = info;
        this.ivClose = ivClose;
        this.ivPingo = ivPingo;
        this.monthBuyButton = monthBuyButton;
        this.recyclerCurrentFunctions = recyclerCurrentFunctions;
        this.recyclerPremiumFunctions = recyclerPremiumFunctions;
        this.scroll = scroll;
        this.tvTextPriceMonth = tvTextPriceMonth;
        this.tvTextPriceYear = tvTextPriceYear;
        this.yearBuyButton = yearBuyButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root gets no LayoutParams from its XML layout_ attributes.
     */
    public static FragmentMtsPaywallBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with parent only to resolve LayoutParams, then attaches manually when asked. parent
     * must be non-null if attachToParent is true.
     */
    public static FragmentMtsPaywallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_mts_paywall, parent, false);
        if (attachToParent) {
            // addView appends the root after any children the parent already has.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup first stores its id, so the exception names the first view in this order that is
     * missing. buttonBlock comes from ru.gdemoideti.parent.R and info from org.nordatra.R. The
     * rest come from the app's R.
     */
    public static FragmentMtsPaywallBinding bind(View rootView) {
        // The first lookup seeds id, so a missing buttonBlock is reported under its
        // ru.gdemoideti.parent.R name.
        int id = ru.gdemoideti.parent.R.id.buttonBlock;
        ConstraintLayout buttonBlock = ViewBindings.findChildViewById(rootView, ru.gdemoideti.parent.R.id.buttonBlock);
        if (buttonBlock != null) {
            id = R.id.descriptionYear;
            TextView descriptionYear = ViewBindings.findChildViewById(rootView, R.id.descriptionYear);
            if (descriptionYear != null) {
                id = org.nordatra.R.id.info;
                TextView info = ViewBindings.findChildViewById(rootView, org.nordatra.R.id.info);
                if (info != null) {
                    id = R.id.ivClose;
                    AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.ivClose);
                    if (ivClose != null) {
                        id = R.id.ivPingo;
                        AppCompatImageView ivPingo = ViewBindings.findChildViewById(rootView, R.id.ivPingo);
                        if (ivPingo != null) {
                            id = R.id.monthBuyButton;
                            LinearLayout monthBuyButton = ViewBindings.findChildViewById(rootView, R.id.monthBuyButton);
                            if (monthBuyButton != null) {
                                id = R.id.recyclerCurrentFunctions;
                                RecyclerView recyclerCurrentFunctions = ViewBindings.findChildViewById(rootView, R.id.recyclerCurrentFunctions);
                                if (recyclerCurrentFunctions != null) {
                                    id = R.id.recyclerPremiumFunctions;
                                    RecyclerView recyclerPremiumFunctions = ViewBindings.findChildViewById(rootView, R.id.recyclerPremiumFunctions);
                                    if (recyclerPremiumFunctions != null) {
                                        // scroll is looked up only after both recyclers are found.
                                        // When scroll is missing, the exception names scroll only
                                        // if every earlier view was present.
                                        id = R.id.scroll;
                                        NestedScrollView scroll = ViewBindings.findChildViewById(rootView, R.id.scroll);
                                        if (scroll != null) {
                                            id = R.id.tvTextPriceMonth;
                                            AppTextView tvTextPriceMonth = ViewBindings.findChildViewById(rootView, R.id.tvTextPriceMonth);
                                            if (tvTextPriceMonth != null) {
                                                id = R.id.tvTextPriceYear;
                                                AppTextView tvTextPriceYear = ViewBindings.findChildViewById(rootView, R.id.tvTextPriceYear);
                                                if (tvTextPriceYear != null) {
                                                    id = R.id.yearBuyButton;
                                                    LinearLayout yearBuyButton = ViewBindings.findChildViewById(rootView, R.id.yearBuyButton);
                                                    if (yearBuyButton != null) {
                                                        // The unchecked cast means a root of another type
                                                        // fails here with ClassCastException, after all
                                                        // lookups have already succeeded.
                                                        return new FragmentMtsPaywallBinding((ConstraintLayout) rootView, buttonBlock, descriptionYear, info, ivClose, ivPingo, monthBuyButton, recyclerCurrentFunctions, recyclerPremiumFunctions, scroll, tvTextPriceMonth, tvTextPriceYear, yearBuyButton);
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
        // id holds the first id in the chain whose lookup returned null, and getResourceName turns
        // it into the package:type/entry form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
