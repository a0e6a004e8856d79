/*
 * Binds item_pay_method, a layout whose root view is itself the UniversalBlock, so no child lookup
 * is needed. bind only casts the root, and rootView and payMethodBlock both refer to that same
 * view object.
 */
package org.nordatra.billing.configurator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.billing.configurator.R;
import org.nordatra.uikit.combos.universalBlock.UniversalBlock;

public final class ItemPayMethodBinding implements ViewBinding {
  @NonNull
  private final UniversalBlock rootView;

  @NonNull
  public final UniversalBlock payMethodBlock;

  private ItemPayMethodBinding(@NonNull UniversalBlock rootView,
      @NonNull UniversalBlock payMethodBlock) {
    this.rootView = rootView;
    this.payMethodBlock = payMethodBlock;
  }

  @Override
  @NonNull
  public UniversalBlock getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pay_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayMethodBinding bind(@NonNull View rootView) {
    // Casting null does not fail in Java, so without this check a null root would produce a
    // binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a UniversalBlock throws ClassCastException here. The same object is cast
    // again for the root field, so both fields are the same view.
    UniversalBlock payMethodBlock = (UniversalBlock) rootView;

    return new ItemPayMethodBinding((UniversalBlock) rootView, payMethodBlock);
  }
}
