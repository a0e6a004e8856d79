/*
 * Holds typed references to the tariff-card layout, whose root is a ConstraintLayout that is also
 * exposed as cardContainer. Callers obtain an instance through inflate or bind. bind checks
 * fourteen child views by id, casting the root in between, and constructs the binding only when
 * every child exists. The first missing child stops binding with a NullPointerException naming its
 * resource. Fields are final, so the binding keeps pointing at the same views for its lifetime.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.ShadowContainer;

public final class FragmentCardTariffBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind assigns it the same object as cardContainer.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView bigImage;

    /**
     * Not looked up by id. It always refers to the root view, so changes made through it affect
     * getRoot() as well.
     */
    @NonNull
    public final ConstraintLayout cardContainer;

    @NonNull
    public final ConstraintLayout clBlockButtons;

    @NonNull
    public final TextView descriptionYear;

    @NonNull
    public final AppCompatImageView imageViewMonth;

    @NonNull
    public final AppCompatImageView imageViewYear;

    @NonNull
    public final LinearLayout logo;

    @NonNull
    public final ConstraintLayout monthRButton;

    @NonNull
    public final RecyclerView recyclerFunctions;

    /**
     * A view class from the org.nordatra.uikit components package. If the view with this id has
     * another class, the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ShadowContainer shadowContainer;

    @NonNull
    public final TextView subTitleYear;

    @NonNull
    public final TextView textHeadMonth;

    @NonNull
    public final TextView textHeadYear;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final ConstraintLayout yearRButton;

    /**
     * Private; bind is the only caller and supplies the root twice, as rootView and as
     * cardContainer.
     */
    private FragmentCardTariffBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView bigImage, @NonNull ConstraintLayout cardContainer,
            @NonNull ConstraintLayout clBlockButtons, @NonNull TextView descriptionYear,
            @NonNull AppCompatImageView imageViewMonth, @NonNull AppCompatImageView imageViewYear,
            @NonNull LinearLayout logo, @NonNull ConstraintLayout monthRButton,
            @NonNull RecyclerView recyclerFunctions, @NonNull ShadowContainer shadowContainer,
            @NonNull TextView subTitleYear, @NonNull TextView textHeadMonth,
            @NonNull TextView textHeadYear, @NonNull TextView tvLabel,
            @NonNull ConstraintLayout yearRButton) {
        this.rootView = rootView;
        this.bigImage = bigImage;
        this.cardContainer = cardContainer;
        this.clBlockButtons = clBlockButtons;
        this.descriptionYear = descriptionYear;
        this.imageViewMonth = imageViewMonth;
        this.imageViewYear = imageViewYear;
        this.logo = logo;
        this.monthRButton = monthRButton;
        this.recyclerFunctions = recyclerFunctions;
        this.shadowContainer = shadowContainer;
        this.subTitleYear = subTitleYear;
        this.textHeadMonth = textHeadMonth;
        this.textHeadYear = textHeadYear;
        this.tvLabel = tvLabel;
        this.yearRButton = yearRButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCardTariffBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCardTariffBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; addView does when requested, and that path needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_card_tariff, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCardTariffBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so on a break it identifies the missing view.
        int id;
        missingId: {
            // Unlike the other bindings, every id in this one comes from org.nordatra.app.R.
            id = R.id.bigImage;
            AppCompatImageView bigImage = ViewBindings.findChildViewById(rootView, id);
            if (bigImage == null) {
                break missingId;
            }

            // The root view itself serves as the card container.
            ConstraintLayout cardContainer = (ConstraintLayout) rootView;

            // The cast above runs after bigImage is found but before this lookup. A
            // non-ConstraintLayout root that has bigImage therefore fails with ClassCastException,
            // not with a missing-view error.
            id = R.id.clBlockButtons;
            ConstraintLayout clBlockButtons = ViewBindings.findChildViewById(rootView, id);
            if (clBlockButtons == null) {
                break missingId;
            }

            id = R.id.descriptionYear;
            TextView descriptionYear = ViewBindings.findChildViewById(rootView, id);
            if (descriptionYear == null) {
                break missingId;
            }

            id = R.id.imageViewMonth;
            AppCompatImageView imageViewMonth = ViewBindings.findChildViewById(rootView, id);
            if (imageViewMonth == null) {
                break missingId;
            }

            id = R.id.imageViewYear;
            AppCompatImageView imageViewYear = ViewBindings.findChildViewById(rootView, id);
            if (imageViewYear == null) {
                break missingId;
            }

            id = R.id.logo;
            LinearLayout logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.monthRButton;
            ConstraintLayout monthRButton = ViewBindings.findChildViewById(rootView, id);
            if (monthRButton == null) {
                break missingId;
            }

            // The RecyclerView is only located here; no adapter or layout manager is attached by
            // this class.
            id = R.id.recyclerFunctions;
            RecyclerView recyclerFunctions = ViewBindings.findChildViewById(rootView, id);
            if (recyclerFunctions == null) {
                break missingId;
            }

            id = R.id.shadowContainer;
            ShadowContainer shadowContainer = ViewBindings.findChildViewById(rootView, id);
            if (shadowContainer == null) {
                break missingId;
            }

            id = R.id.subTitleYear;
            TextView subTitleYear = ViewBindings.findChildViewById(rootView, id);
            if (subTitleYear == null) {
                break missingId;
            }

            id = R.id.textHeadMonth;
            TextView textHeadMonth = ViewBindings.findChildViewById(rootView, id);
            if (textHeadMonth == null) {
                break missingId;
            }

            id = R.id.textHeadYear;
            TextView textHeadYear = ViewBindings.findChildViewById(rootView, id);
            if (textHeadYear == null) {
                break missingId;
            }

            id = R.id.tvLabel;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            id = R.id.yearRButton;
            ConstraintLayout yearRButton = ViewBindings.findChildViewById(rootView, id);
            if (yearRButton == null) {
                break missingId;
            }

            // cardContainer is passed in both the rootView and cardContainer positions, so the two
            // fields hold one object.
            return new FragmentCardTariffBinding(cardContainer, bigImage, cardContainer,
                    clBlockButtons, descriptionYear, imageViewMonth, imageViewYear, logo,
                    monthRButton, recyclerFunctions, shadowContainer, subTitleYear, textHeadMonth,
                    textHeadYear, tvLabel, yearRButton);
        }
        // Reached only by a break. For example, if the first thirteen lookups succeed but
        // yearRButton is absent, the message names yearRButton's resource. An id with no resource
        // makes getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
