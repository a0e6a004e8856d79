/*
 * Holds typed references to a row whose LinearLayout root contains four child views, each wrapped
 * in its own symbol binding. Callers either call inflate, which builds the layout and then calls
 * bind, or pass an existing root straight to bind. bind resolves the four children in order and
 * stops at the first one it cannot find, so a returned object has all four slots set.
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

public final class ViewEmailCodeInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * symbol1 to symbol4 match the child ids symbol1 to symbol4 in that order, and each child's own
   * root is reached through its getRoot().
   */
  @NonNull
  public final ViewEmailCodeInputSymbolBinding symbol1;

  @NonNull
  public final ViewEmailCodeInputSymbolBinding symbol2;

  @NonNull
  public final ViewEmailCodeInputSymbolBinding symbol3;

  @NonNull
  public final ViewEmailCodeInputSymbolBinding symbol4;

  private ViewEmailCodeInputBinding(@NonNull LinearLayout rootView,
      @NonNull ViewEmailCodeInputSymbolBinding symbol1,
      @NonNull ViewEmailCodeInputSymbolBinding symbol2,
      @NonNull ViewEmailCodeInputSymbolBinding symbol3,
      @NonNull ViewEmailCodeInputSymbolBinding symbol4) {
    this.rootView = rootView;
    this.symbol1 = symbol1;
    this.symbol2 = symbol2;
    this.symbol3 = symbol3;
    this.symbol4 = symbol4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmailCodeInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no parent to build layout params from, so the root's
    // layout_ attributes in the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmailCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root rather than the parent, and
    // parent only supplies layout params. Attaching happens by hand below; with attachToParent
    // true the parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.view_email_code_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmailCodeInputBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      id = R.id.symbol1;
      View symbol1 = ViewBindings.findChildViewById(rootView, id);
      if (symbol1 == null) {
        break missingId;
      }
      // Each child is wrapped right after it is found. If a later child is missing, the nested
      // bindings built so far are dropped and nothing is returned.
      ViewEmailCodeInputSymbolBinding binding_symbol1 = ViewEmailCodeInputSymbolBinding.bind(symbol1);

      id = R.id.symbol2;
      View symbol2 = ViewBindings.findChildViewById(rootView, id);
      if (symbol2 == null) {
        break missingId;
      }
      ViewEmailCodeInputSymbolBinding binding_symbol2 = ViewEmailCodeInputSymbolBinding.bind(symbol2);

      id = R.id.symbol3;
      View symbol3 = ViewBindings.findChildViewById(rootView, id);
      if (symbol3 == null) {
        break missingId;
      }
      ViewEmailCodeInputSymbolBinding binding_symbol3 = ViewEmailCodeInputSymbolBinding.bind(symbol3);

      id = R.id.symbol4;
      View symbol4 = ViewBindings.findChildViewById(rootView, id);
      if (symbol4 == null) {
        break missingId;
      }
      ViewEmailCodeInputSymbolBinding binding_symbol4 = ViewEmailCodeInputSymbolBinding.bind(symbol4);

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new ViewEmailCodeInputBinding((LinearLayout) rootView, binding_symbol1, binding_symbol2,
          binding_symbol3, binding_symbol4);
    }
    // Reached only through a break. getResourceName turns the int id into its full resource name.
    // For example, when symbol3 is missing it is reported by that name and symbol4 is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
