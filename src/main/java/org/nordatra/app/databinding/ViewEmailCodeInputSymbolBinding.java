/*
 * Wraps the ShadowContainer root of one slot and binds no child views. inflate builds the layout
 * and hands it to bind, which only checks for null and casts.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;
import org.nordatra.uikit.components.ShadowContainer;

public final class ViewEmailCodeInputSymbolBinding implements ViewBinding {
  @NonNull
  private final ShadowContainer rootView;

  private ViewEmailCodeInputSymbolBinding(@NonNull ShadowContainer rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ShadowContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmailCodeInputSymbolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmailCodeInputSymbolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, addView runs only when attachToParent is true, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.view_email_code_input_symbol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmailCodeInputSymbolBinding bind(@NonNull View rootView) {
    // This check runs despite the @NonNull annotation, because casting null succeeds: without it a
    // null would be stored as the root and fail only later. There is no id lookup, so any non-null
    // ShadowContainer is accepted and any other type throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewEmailCodeInputSymbolBinding((ShadowContainer) rootView);
  }
}
