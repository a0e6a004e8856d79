/*
 * Binds item_wnote, whose root is itself the AppTextView, so bind does no child lookup and
 * rootView and note refer to the same view object.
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

public final class ItemWnoteBinding implements ViewBinding {
  @NonNull
  private final AppTextView rootView;

  @NonNull
  public final AppTextView note;

  private ItemWnoteBinding(@NonNull AppTextView rootView, @NonNull AppTextView note) {
    this.rootView = rootView;
    this.note = note;
  }

  @Override
  @NonNull
  public AppTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWnoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWnoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wnote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWnoteBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so this check is the only thing that stops both fields from
    // being stored as null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // note is the root view cast to AppTextView, so a root of any other type fails here with
    // ClassCastException.
    AppTextView note = (AppTextView) rootView;

    return new ItemWnoteBinding((AppTextView) rootView, note);
  }
}
