/*
 * Binds the activity_wmainnumber layout: a note, two rows that each pair a LinearLayout with an
 * EditText for a number, and a cancel/confirm button row. Callers inflate through either overload,
 * which hands the inflated root to bind; bind resolves all eight children in a fixed order and
 * returns a binding only when every one is present. The references are set once in the private
 * constructor and exposed as public final fields, so each instance reflects the views found at
 * bind time.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ActivityWmainnumberBinding implements ViewBinding {

  /**
   * Returned by getRoot; bind casts the view it is given to LinearLayout, so a root of any other
   * type fails there with a ClassCastException.
   */
  private final LinearLayout rootView;

  // views
  public final LinearLayout buttons;
  public final AppCompatButton cancel;
  public final AppCompatButton confirm;
  public final AppTextView note;
  /**
   * Each sos row container is bound separately from its number field, so the row and the field can
   * be reached independently.
   */
  public final LinearLayout sos1;
  public final EditText sos1Number;
  public final LinearLayout sos2;
  public final EditText sos2Number;

  private ActivityWmainnumberBinding(LinearLayout rootView, LinearLayout buttons,
      AppCompatButton cancel, AppCompatButton confirm, AppTextView note, LinearLayout sos1,
      EditText sos1Number, LinearLayout sos2, EditText sos2Number) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.cancel = cancel;
    this.confirm = confirm;
    this.note = note;
    this.sos1 = sos1;
    this.sos1Number = sos1Number;
    this.sos2 = sos2;
    this.sos2Number = sos2Number;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWmainnumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWmainnumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is first inflated without attaching, so root is the inflated view itself; it is
    // added to parent by hand only when asked. If attachToParent is true and parent is null,
    // addView is called on null.
    View root = inflater.inflate(R.layout.activity_wmainnumber, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWmainnumberBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id before the search, so a break leaves id naming the first view
    // that is absent. Lookups run in the listed order, and only the first gap is reported even if
    // several views are missing.
    missingId:
    {
      // ViewBindings.findChildViewById searches under rootView and returns null when no view
      // carries the id.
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

      id = R.id.note;
      AppTextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.sos1;
      LinearLayout sos1 = ViewBindings.findChildViewById(rootView, id);
      if (sos1 == null) {
        break missingId;
      }

      id = R.id.sos1_number;
      EditText sos1Number = ViewBindings.findChildViewById(rootView, id);
      if (sos1Number == null) {
        break missingId;
      }

      id = R.id.sos2;
      LinearLayout sos2 = ViewBindings.findChildViewById(rootView, id);
      if (sos2 == null) {
        break missingId;
      }

      id = R.id.sos2_number;
      EditText sos2Number = ViewBindings.findChildViewById(rootView, id);
      if (sos2Number == null) {
        break missingId;
      }

      // This point is reached only after all eight lookups return non-null.
      return new ActivityWmainnumberBinding((LinearLayout) rootView, buttons, cancel, confirm,
          note, sos1, sos1Number, sos2, sos2Number);
    }
    // getResourceName turns the int id into a readable name of the form package:id/name, so a
    // missing sos2_number shows up in the message as ...:id/sos2_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
