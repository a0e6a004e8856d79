/*
 * Binds item_wvariant, whose root is a single AppTextView that is stored both as the root and as
 * name, with no child lookup.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemWvariantBinding implements ViewBinding {
  @NonNull
  private final AppTextView rootView;

  @NonNull
  public final AppTextView name;

  private ItemWvariantBinding(@NonNull AppTextView rootView, @NonNull AppTextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public AppTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWvariantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWvariantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wvariant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWvariantBinding bind(@NonNull View rootView) {
    // Casting null would succeed and leave both fields null, so this guard is the only protection
    // against a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // name is the root view cast to AppTextView, and any other root type throws ClassCastException
    // here.
    AppTextView name = (AppTextView) rootView;

    return new ItemWvariantBinding((AppTextView) rootView, name);
  }
}
