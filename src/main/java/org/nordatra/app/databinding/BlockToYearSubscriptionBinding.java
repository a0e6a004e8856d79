/*
 * Gives typed access to the block_to_year_subscription layout, a CardView root with five required
 * descendants. inflate builds the tree detached, optionally adds it to the parent, and passes it
 * to bind. bind resolves each descendant in a fixed order and stops at the first one that is
 * absent. That id becomes a resource name in the thrown NullPointerException, so a layout that
 * drops or renames one of these ids fails at bind time.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class BlockToYearSubscriptionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView ivToYearSubscription;

  @NonNull
  public final LinearLayoutCompat llToYearSubscription;

  @NonNull
  public final AppTextView tvToYearSubscription;

  @NonNull
  public final AppTextView tvToYearSubscriptionDiscount;

  @NonNull
  public final View viewToYearSubscription;

  private BlockToYearSubscriptionBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull AppCompatImageView ivToYearSubscription,
      @NonNull LinearLayoutCompat llToYearSubscription,
      @NonNull AppTextView tvToYearSubscription,
      @NonNull AppTextView tvToYearSubscriptionDiscount, @NonNull View viewToYearSubscription) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivToYearSubscription = ivToYearSubscription;
    this.llToYearSubscription = llToYearSubscription;
    this.tvToYearSubscription = tvToYearSubscription;
    this.tvToYearSubscriptionDiscount = tvToYearSubscriptionDiscount;
    this.viewToYearSubscription = viewToYearSubscription;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockToYearSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockToYearSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so parent only provides layout params; attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.block_to_year_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockToYearSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only the root's children, so the root is cast directly; a root
      // that is not a CardView throws ClassCastException.
      CardView cardView = (CardView) rootView;

      // Lookups run in declaration order; if several ids are missing, only the first one here is
      // reported.
      id = R.id.ivToYearSubscription;
      AppCompatImageView ivToYearSubscription = ViewBindings.findChildViewById(rootView, id);
      if (ivToYearSubscription == null) {
        break missingId;
      }

      id = R.id.llToYearSubscription;
      LinearLayoutCompat llToYearSubscription = ViewBindings.findChildViewById(rootView, id);
      if (llToYearSubscription == null) {
        break missingId;
      }

      id = R.id.tvToYearSubscription;
      AppTextView tvToYearSubscription = ViewBindings.findChildViewById(rootView, id);
      if (tvToYearSubscription == null) {
        break missingId;
      }

      id = R.id.tvToYearSubscriptionDiscount;
      AppTextView tvToYearSubscriptionDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvToYearSubscriptionDiscount == null) {
        break missingId;
      }

      id = R.id.viewToYearSubscription;
      View viewToYearSubscription = ViewBindings.findChildViewById(rootView, id);
      if (viewToYearSubscription == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed.
      return new BlockToYearSubscriptionBinding((CardView) rootView, cardView, ivToYearSubscription,
          llToYearSubscription, tvToYearSubscription, tvToYearSubscriptionDiscount,
          viewToYearSubscription);
    }
    // getResourceName gives the package:type/entry form, so a missing tvToYearSubscription yields
    // a message ending in id/tvToYearSubscription.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
