/*
 * Binds the item_winterval layout, whose LinearLayout root must contain an AppTextView with id
 * interval. Both inflate overloads end in bind, which finds that view and wraps it together with
 * the root.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemWintervalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView interval;

  private ItemWintervalBinding(@NonNull LinearLayout rootView, @NonNull AppTextView interval) {
    this.rootView = rootView;
    this.interval = interval;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWintervalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWintervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the returned view is the layout root itself, while parent,
    // when given, still supplies the layout params. The root is added to parent only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_winterval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWintervalBinding bind(@NonNull View rootView) {
    // There is only one required view, so no labeled block is needed, and a null lookup leads
    // straight to the error.
    AppTextView interval = ViewBindings.findChildViewById(rootView, R.id.interval);
    if (interval == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.interval);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout fails this cast with ClassCastException.
    return new ItemWintervalBinding((LinearLayout) rootView, interval);
  }
}
