/*
 * Binds the test-offers layout: a ConstraintLayout root with two buttons. inflate builds the tree
 * and passes it to bind. bind fetches both buttons by id, in field order, and throws if either is
 * missing.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ActivityTestOffersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton removeOffers;

  @NonNull
  public final AppCompatButton testOffers;

  /**
   * Private, so instances come only from bind, which guarantees every reference is non-null.
   */
  private ActivityTestOffersBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton removeOffers, @NonNull AppCompatButton testOffers) {
    this.rootView = rootView;
    this.removeOffers = removeOffers;
    this.testOffers = testOffers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the layout root. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_test_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestOffersBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves the missing button's id for the error
    // message.
    missingId: {
      id = ru.gdemoideti.parent.R.id.remove_offers;
      AppCompatButton removeOffers = ViewBindings.findChildViewById(rootView, id);
      if (removeOffers == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.test_offers;
      AppCompatButton testOffers = ViewBindings.findChildViewById(rootView, id);
      if (testOffers == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both buttons
      // were found.
      return new ActivityTestOffersBinding((ConstraintLayout) rootView, removeOffers, testOffers);
    }
    // The id is converted to its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
