/*
 * Binds the watch error fragment layout, which has a LinearLayout root and eight children: two
 * AppTextView views, three image views, two text views and a nested LinearLayout. inflate always
 * hands the layout root to bind. bind resolves the eight ids one after another and builds the
 * instance only once every one has been found. The first id that finds nothing stops the walk and
 * is reported by resource name in a NullPointerException.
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
import org.nordatra.uikit.components.AppTextView;

public final class FragmentWatchErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as the UI kit's AppTextView. The view under this id in the layout must be
   * of that class, or the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final AppTextView actionButton;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * A nested container inside the root, held as a LinearLayout so that its layout API is available
   * to callers.
   */
  @NonNull
  public final LinearLayout explainLayout;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final AppTextView techChatButton;

  @NonNull
  public final TextView titleTextView;

  private FragmentWatchErrorBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView actionButton, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatImageView closeButton, @NonNull TextView descriptionTextView,
      @NonNull LinearLayout explainLayout, @NonNull AppCompatImageView iconImageView,
      @NonNull AppTextView techChatButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.descriptionTextView = descriptionTextView;
    this.explainLayout = explainLayout;
    this.iconImageView = iconImageView;
    this.techChatButton = techChatButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the call returns the layout root rather than parent. The manual
    // addView that follows requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_watch_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchErrorBinding bind(@NonNull View rootView) {
    int id;
    // Because each step sets id before searching, a break leaves id at the failed lookup. For
    // example, if actionButton through iconImageView are found but techChatButton is not, id names
    // techChatButton and titleTextView is never looked up.
    missingId: {
      // These ids are read from another module's R class. Each must match the id used in
      // fragment_watch_error, or the lookup returns null.
      id = ru.gdemoideti.parent.R.id.actionButton;
      AppTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.explainLayout;
      LinearLayout explainLayout = ViewBindings.findChildViewById(rootView, id);
      if (explainLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.techChatButton;
      // The same type rule applies here: the view found must be an AppTextView for the inferred
      // cast to succeed.
      AppTextView techChatButton = ViewBindings.findChildViewById(rootView, id);
      if (techChatButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. The arguments follow the order of the fields, which is
      // the same as the order of the lookups.
      return new FragmentWatchErrorBinding((LinearLayout) rootView, actionButton, backButton,
          closeButton, descriptionTextView, explainLayout, iconImageView, techChatButton,
          titleTextView);
    }
    // getResourceName gives the full package, type and entry name of the failing id, so the
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
