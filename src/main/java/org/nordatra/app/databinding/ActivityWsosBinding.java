/*
 * Binds the activity_wsos layout: a note, a cancel/confirm button row and three rows, each pairing
 * a LinearLayout with an EditText for a number. Inflating through either overload leads to bind,
 * which fetches ten children in a fixed order. The first one it cannot find aborts binding with a
 * NullPointerException naming it; when all are present they are stored once as public final fields
 * on the new binding. The binding has no behavior of its own: the caller reads these references
 * and wires up listeners and values.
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

public final class ActivityWsosBinding implements ViewBinding {

  private final LinearLayout rootView;

  // views
  public final LinearLayout buttons;
  public final AppCompatButton cancel;
  public final AppCompatButton confirm;
  public final AppTextView note;
  public final LinearLayout sos1;
  public final EditText sos1Number;
  public final LinearLayout sos2;
  public final EditText sos2Number;
  /**
   * The third row follows the same pattern as the first two: a container plus its own number
   * field, each bound under its own id.
   */
  public final LinearLayout sos3;
  public final EditText sos3Number;

  private ActivityWsosBinding(LinearLayout rootView, LinearLayout buttons, AppCompatButton cancel,
      AppCompatButton confirm, AppTextView note, LinearLayout sos1, EditText sos1Number,
      LinearLayout sos2, EditText sos2Number, LinearLayout sos3, EditText sos3Number) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.cancel = cancel;
    this.confirm = confirm;
    this.note = note;
    this.sos1 = sos1;
    this.sos1Number = sos1Number;
    this.sos2 = sos2;
    this.sos2Number = sos2Number;
    this.sos3 = sos3;
    this.sos3Number = sos3Number;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWsosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWsosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only for layout params. Attachment happens separately, so
    // root is the inflated layout whether or not it ends up attached, and a true attachToParent
    // with a null parent reaches addView on null.
    View root = inflater.inflate(R.layout.activity_wsos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWsosBinding bind(@NonNull View rootView) {
    int id;
    // All ten lookups share this one failure exit; each break carries the id of the view just
    // sought out to the exception below.
    missingId:
    {
      // The checks run top to bottom, so the reported id is the earliest missing view in this
      // order, not every missing view.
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

      id = R.id.sos3;
      LinearLayout sos3 = ViewBindings.findChildViewById(rootView, id);
      if (sos3 == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all ten views resolved.
      id = R.id.sos3_number;
      EditText sos3Number = ViewBindings.findChildViewById(rootView, id);
      if (sos3Number == null) {
        break missingId;
      }

      // Constructor arguments are positional. Several share a type (the three number fields, the
      // four row LinearLayouts), so a reordering here would compile but bind the wrong views.
      return new ActivityWsosBinding((LinearLayout) rootView, buttons, cancel, confirm, note, sos1,
          sos1Number, sos2, sos2Number, sos3, sos3Number);
    }
    // The id is resolved back to its resource name so the exception states which view is missing,
    // for example ...:id/sos3_number when the third number field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
