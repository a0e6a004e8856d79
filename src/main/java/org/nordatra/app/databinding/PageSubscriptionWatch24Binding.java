/*
 * Gives typed access to the seven views of the page_subscription_watch_24 layout, the root plus
 * six children. Either inflate overload builds the view tree and passes it to bind. bind looks up
 * the six children by id in a fixed order and either returns a binding holding all of them or
 * throws. The fields are final and set once in the private constructor, so a binding always points
 * at the tree it was bound from. getRoot returns the ConstraintLayout to place on screen.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

/**
 * Class Binding used to work with the layout XML file and keep it in sync with the view code.
 */
public final class PageSubscriptionWatch24Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomShadow;

  @NonNull
  public final AppTextView details;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppTextView message;

  @NonNull
  public final LinearLayoutCompat moreDetails;

  @NonNull
  public final View topShadow;

  private PageSubscriptionWatch24Binding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomShadow, @NonNull AppTextView details,
      @NonNull AppCompatImageView image, @NonNull AppTextView message,
      @NonNull LinearLayoutCompat moreDetails, @NonNull View topShadow) {
    this.rootView = rootView;
    this.bottomShadow = bottomShadow;
    this.details = details;
    this.image = image;
    this.message = message;
    this.moreDetails = moreDetails;
    this.topShadow = topShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageSubscriptionWatch24Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSubscriptionWatch24Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. The add is then done explicitly so both overloads end in the same
    // bind call. A true attachToParent needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.page_subscription_watch_24, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageSubscriptionWatch24Binding bind(@NonNull View rootView) {
    // id always holds the last id tried, so when a lookup fails and the block is left, the message
    // names that view. For example, if details is missing, id still equals R.id.details when the
    // exception is built.
    int id;
    missingId: {
      id = R.id.bottomShadow;
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.details;
      AppTextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // This id and the message id come from the org.nordatra R class, not the app's own. They
      // must match the ids used in the layout.
      id = org.nordatra.R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = org.nordatra.R.id.message;
      AppTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.moreDetails;
      LinearLayoutCompat moreDetails = ViewBindings.findChildViewById(rootView, id);
      if (moreDetails == null) {
        break missingId;
      }

      id = R.id.topShadow;
      View topShadow = ViewBindings.findChildViewById(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root type
      // gives a ClassCastException here.
      return new PageSubscriptionWatch24Binding((ConstraintLayout) rootView, bottomShadow, details,
          image, message, moreDetails, topShadow);
    }
    // getResourceName turns the int id into a package:type/entry string. Throwing here makes a
    // layout that lacks any required view fail at bind time instead of at first use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
