/*
 * Wraps the item_settings layout so callers get typed references to its arrow, icon, title and
 * description views and to the root row itself. Either inflate overload builds the view tree and
 * hands its top view to bind, which looks up each child by id in a fixed order and stops at the
 * first one that is absent, throwing with that id's resource name. The private constructor is
 * called only from bind, so every instance holds non-null, already-found views that never change.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowImageView;

  @NonNull
  public final AppTextView descriptionSettings;

  @NonNull
  public final AppCompatImageView iconSettings;

  @NonNull
  public final LinearLayout itemEmail;

  @NonNull
  public final AppTextView titleSettings;

  private ItemSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowImageView, @NonNull AppTextView descriptionSettings,
      @NonNull AppCompatImageView iconSettings, @NonNull LinearLayout itemEmail,
      @NonNull AppTextView titleSettings) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.descriptionSettings = descriptionSettings;
    this.iconSettings = iconSettings;
    this.itemEmail = itemEmail;
    this.titleSettings = titleSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a container; the
    // caller adds getRoot() wherever it wants later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching would make it return the parent
    // instead of the layout's own top view, which bind needs; a given parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.item_settings, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true with a null parent makes this call throw
      // NullPointerException, so true requires a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so when a break leaves this block it still holds the id of
    // the view that was not found.
    missingId: {
      id = ru.gdemoideti.parent.R.id.arrowImageView;
      AppCompatImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.descriptionSettings;
      AppTextView descriptionSettings = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSettings == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.iconSettings;
      AppCompatImageView iconSettings = ViewBindings.findChildViewById(rootView, id);
      if (iconSettings == null) {
        break missingId;
      }

      // itemEmail needs no lookup: it is the root cast to LinearLayout, the same object getRoot()
      // returns, and a root of another type fails here with ClassCastException.
      LinearLayout itemEmail = (LinearLayout) rootView;

      id = ru.gdemoideti.parent.R.id.titleSettings;
      AppTextView titleSettings = ViewBindings.findChildViewById(rootView, id);
      if (titleSettings == null) {
        break missingId;
      }

      return new ItemSettingsBinding((LinearLayout) rootView, arrowImageView, descriptionSettings,
          iconSettings, itemEmail, titleSettings);
    }
    // The numeric id is turned into its package:type/entry resource name so the exception names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
