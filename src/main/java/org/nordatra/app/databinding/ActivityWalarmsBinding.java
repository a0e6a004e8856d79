/*
 * Binds the alarms layout: a LinearLayout root holding three sections bound with
 * PartWalarmBinding, a button row and cancel and confirm buttons. inflate creates the tree and
 * calls bind. bind finds each section's view and wraps it at once with PartWalarmBinding.bind
 * before moving to the next id. It then finds the buttons, and it throws an exception that names
 * the first id it cannot find.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ActivityWalarmsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a raw view, so a section's inner views are reached through
   * it, for example alarm1.
   */
  @NonNull
  public final PartWalarmBinding alarm1;

  @NonNull
  public final PartWalarmBinding alarm2;

  @NonNull
  public final PartWalarmBinding alarm3;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final AppCompatButton confirm;

  private ActivityWalarmsBinding(@NonNull LinearLayout rootView, @NonNull PartWalarmBinding alarm1,
      @NonNull PartWalarmBinding alarm2, @NonNull PartWalarmBinding alarm3,
      @NonNull LinearLayout buttons, @NonNull AppCompatButton cancel,
      @NonNull AppCompatButton confirm) {
    this.rootView = rootView;
    this.alarm1 = alarm1;
    this.alarm2 = alarm2;
    this.alarm3 = alarm3;
    this.buttons = buttons;
    this.cancel = cancel;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalarmsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached view without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalarmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so bind gets the layout root instead of the parent. A
    // true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_walarms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalarmsBinding bind(@NonNull View rootView) {
    int id;
    // id records the current lookup, so a break from any step leaves the missing view's id for the
    // error below.
    missingId: {
      id = R.id.alarm1;
      View alarm1 = ViewBindings.findChildViewById(rootView, id);
      if (alarm1 == null) {
        break missingId;
      }
      // The found view is wrapped right away, so alarm1's own bind runs before alarm2 is looked
      // up.
      PartWalarmBinding binding_alarm1 = PartWalarmBinding.bind(alarm1);

      id = R.id.alarm2;
      View alarm2 = ViewBindings.findChildViewById(rootView, id);
      if (alarm2 == null) {
        break missingId;
      }
      PartWalarmBinding binding_alarm2 = PartWalarmBinding.bind(alarm2);

      id = R.id.alarm3;
      View alarm3 = ViewBindings.findChildViewById(rootView, id);
      if (alarm3 == null) {
        break missingId;
      }
      PartWalarmBinding binding_alarm3 = PartWalarmBinding.bind(alarm3);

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

      // The nested bindings are stored in place of the raw views found above. The root cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityWalarmsBinding((LinearLayout) rootView, binding_alarm1, binding_alarm2,
          binding_alarm3, buttons, cancel, confirm);
    }
    // The numeric id becomes its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
