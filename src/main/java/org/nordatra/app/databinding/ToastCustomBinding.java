/*
 * Gives typed access to the icon image and AppTextView of the toast_custom layout, whose root is a
 * FrameLayout. Both inflate overloads inflate that layout and pass the root to bind. bind finds
 * the two children by id and builds the binding only if both exist, otherwise it throws naming the
 * missing id. getRoot returns the view bind was given.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ToastCustomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppTextView text;

  private ToastCustomBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull AppTextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root view, which bind then casts to
    // FrameLayout.
    View root = inflater.inflate(R.layout.toast_custom, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastCustomBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // Both ids come from the org.nordatra R class, the same pair ToastDoneBinding looks up.
      // Each of the two layouts must declare them.
      id = org.nordatra.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = org.nordatra.R.id.text;
      // text must be an AppTextView or a subclass; any other class under this id throws
      // ClassCastException at this assignment.
      AppTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Throws ClassCastException if toast_custom's root is not a FrameLayout.
      return new ToastCustomBinding((FrameLayout) rootView, icon, text);
    }
    // For example, a missing icon puts icon's full resource name after the fixed prefix in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
