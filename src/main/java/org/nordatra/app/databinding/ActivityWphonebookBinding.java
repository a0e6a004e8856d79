/*
 * Binds the activity_wphonebook layout: an add text, a cancel/confirm button row, a RecyclerView
 * and a NestedScrollView. Either inflate overload inflates the layout and delegates to bind. bind
 * checks the six children one after another and, on the first null, throws with that view's
 * resource name. Otherwise it returns a binding that owns no state beyond these final view
 * references.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ActivityWphonebookBinding implements ViewBinding {

  private final LinearLayout rootView;

  // views
  public final AppTextView add;
  public final LinearLayout buttons;
  public final AppCompatButton cancel;
  public final AppCompatButton confirm;
  public final RecyclerView recycler;
  /**
   * Held as its own reference, separate from recycler, so code can scroll the container directly.
   */
  public final NestedScrollView scroll;

  private ActivityWphonebookBinding(LinearLayout rootView, AppTextView add, LinearLayout buttons,
      AppCompatButton cancel, AppCompatButton confirm, RecyclerView recycler,
      NestedScrollView scroll) {
    this.rootView = rootView;
    this.add = add;
    this.buttons = buttons;
    this.cancel = cancel;
    this.confirm = confirm;
    this.recycler = recycler;
    this.scroll = scroll;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWphonebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWphonebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params and does not attach, so root is the
    // layout itself. The optional addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_wphonebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWphonebookBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for failures: each null result breaks here with id
    // set to the view just sought.
    missingId:
    {
      id = R.id.add;
      AppTextView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      AppCompatButton confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // Argument order must match the private constructor's parameter order. The types differ, so
      // most swaps fail to compile, but cancel and confirm are both AppCompatButton and could be
      // swapped without an error.
      return new ActivityWphonebookBinding((LinearLayout) rootView, add, buttons, cancel, confirm,
          recycler, scroll);
    }
    // Reached only through a break. The message ends with the entry name of the view that failed,
    // resolved through the root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
