/*
 * Wraps the view_show_code_bottom layout, whose root is itself a ButtonsBlock and which has no
 * children to look up. inflate builds the view and passes it to bind, which only checks for null
 * and casts, so getRoot and viewShowCodeBottom return the same object.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.ButtonsBlock;

public final class ViewShowCodeBottomBinding implements ViewBinding {
  @NonNull
  private final ButtonsBlock rootView;

  @NonNull
  public final ButtonsBlock viewShowCodeBottom;

  private ViewShowCodeBottomBinding(@NonNull ButtonsBlock rootView,
      @NonNull ButtonsBlock viewShowCodeBottom) {
    this.rootView = rootView;
    this.viewShowCodeBottom = viewShowCodeBottom;
  }

  @Override
  @NonNull
  public ButtonsBlock getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShowCodeBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShowCodeBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling this with attachToParent true and a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.view_show_code_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShowCodeBottomBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    ButtonsBlock viewShowCodeBottom = (ButtonsBlock) rootView;

    return new ViewShowCodeBottomBinding((ButtonsBlock) rootView, viewShowCodeBottom);
  }
}
