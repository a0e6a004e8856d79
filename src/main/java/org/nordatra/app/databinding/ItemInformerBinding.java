/*
 * Binds item_informer, whose root is an InformerView with no child views exposed; bind performs no
 * lookups and only casts the root.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;
import org.nordatra.informer.presentation.view.InformerView;

public final class ItemInformerBinding implements ViewBinding {
  @NonNull
  private final InformerView rootView;

  private ItemInformerBinding(@NonNull InformerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public InformerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInformerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container-derived layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInformerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView attaches the view when requested, keeping the
    // InformerView as what bind receives.
    View root = inflater.inflate(R.layout.item_informer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInformerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be an InformerView, or this cast throws ClassCastException.
    return new ItemInformerBinding((InformerView) rootView);
  }
}
