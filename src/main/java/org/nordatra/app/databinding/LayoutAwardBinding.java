/*
 * Binds layout_award: a LinearLayout root with two image views, two text views and a
 * RoundedLinearLayout, each found by id in a fixed order. Both inflate overloads end in bind,
 * which builds the binding only when every view is found and otherwise throws a
 * NullPointerException naming the first missing id. awardRootView is not looked up but is the root
 * itself, so it and getRoot return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.views.RoundedLinearLayout;

public final class LayoutAwardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView awardImageView;

  @NonNull
  public final TextView awardNameTextView;

  /**
   * Same object as rootView, since bind fills it from the root view and not from a lookup.
   */
  @NonNull
  public final LinearLayout awardRootView;

  @NonNull
  public final TextView awardValueTextView;

  @NonNull
  public final AppCompatImageView clearAwardButton;

  @NonNull
  public final RoundedLinearLayout rewardLayout;

  private LayoutAwardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView awardImageView, @NonNull TextView awardNameTextView,
      @NonNull LinearLayout awardRootView, @NonNull TextView awardValueTextView,
      @NonNull AppCompatImageView clearAwardButton, @NonNull RoundedLinearLayout rewardLayout) {
    this.rootView = rootView;
    this.awardImageView = awardImageView;
    this.awardNameTextView = awardNameTextView;
    this.awardRootView = awardRootView;
    this.awardValueTextView = awardValueTextView;
    this.clearAwardButton = clearAwardButton;
    this.rewardLayout = rewardLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAwardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, root is the inflated layout itself, and parent, if given, only
    // supplies layout params. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAwardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      // The first four ids are read from ru.gdemoideti.parent.R and rewardLayout's from
      // org.nordatra.app.R. Lookups stop at the first missing view.
      id = ru.gdemoideti.parent.R.id.awardImageView;
      AppCompatImageView awardImageView = ViewBindings.findChildViewById(rootView, id);
      if (awardImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.awardNameTextView;
      TextView awardNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (awardNameTextView == null) {
        break missingId;
      }

      // This step is a cast of the root, not a lookup, placed between two lookups. A root that is
      // not a LinearLayout throws ClassCastException here, even after the first two views were
      // found.
      LinearLayout awardRootView = (LinearLayout) rootView;

      id = ru.gdemoideti.parent.R.id.awardValueTextView;
      TextView awardValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (awardValueTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.clearAwardButton;
      AppCompatImageView clearAwardButton = ViewBindings.findChildViewById(rootView, id);
      if (clearAwardButton == null) {
        break missingId;
      }

      // This is the last lookup. If rewardLayout is absent, id holds this org.nordatra.app.R
      // constant and the message is built from it.
      id = R.id.rewardLayout;
      RoundedLinearLayout rewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root is cast again for rootView and yields
      // the same object as awardRootView.
      return new LayoutAwardBinding((LinearLayout) rootView, awardImageView, awardNameTextView,
          awardRootView, awardValueTextView, clearAwardButton, rewardLayout);
    }
    // id names whichever view failed. For example, if awardValueTextView is missing, id holds that
    // constant and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
