/*
 * Gives typed access to the part_walarm layout: a LinearLayout root with twelve required child
 * views, among them a SwitchCompat, a CheckBox and two nested LinearLayouts. inflate builds the
 * view tree and hands it to bind. bind checks each id in a fixed order, d1 through d7 first, and
 * either fills every final field through the private constructor or throws. Callers read the
 * public fields directly; nothing here changes them after construction.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

/**
 * Class Binding used to work with the layout XML file and keep it in sync with the view code.
 */
public final class PartWalarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView d1;

  @NonNull
  public final AppTextView d2;

  @NonNull
  public final AppTextView d3;

  @NonNull
  public final AppTextView d4;

  @NonNull
  public final AppTextView d5;

  @NonNull
  public final AppTextView d6;

  @NonNull
  public final AppTextView d7;

  @NonNull
  public final LinearLayout days;

  @NonNull
  public final SwitchCompat enable;

  @NonNull
  public final CheckBox repeat;

  @NonNull
  public final AppTextView time;

  @NonNull
  public final LinearLayout timeblock;

  private PartWalarmBinding(@NonNull LinearLayout rootView, @NonNull AppTextView d1,
      @NonNull AppTextView d2, @NonNull AppTextView d3, @NonNull AppTextView d4,
      @NonNull AppTextView d5, @NonNull AppTextView d6, @NonNull AppTextView d7,
      @NonNull LinearLayout days, @NonNull SwitchCompat enable, @NonNull CheckBox repeat,
      @NonNull AppTextView time, @NonNull LinearLayout timeblock) {
    this.rootView = rootView;
    this.d1 = d1;
    this.d2 = d2;
    this.d3 = d3;
    this.d4 = d4;
    this.d5 = d5;
    this.d6 = d6;
    this.d7 = d7;
    this.days = days;
    this.enable = enable;
    this.repeat = repeat;
    this.time = time;
    this.timeblock = timeblock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartWalarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartWalarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view is added separately when attachToParent
    // is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.part_walarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartWalarmBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing view, so the exception reports only that one id even if
    // several are absent. If d3 and days were both missing, only d3 would be named, because it is
    // checked first.
    int id;
    missingId: {
      // d1 to d7 are each looked up by their own id from the app's R class and must all be present
      // for bind to succeed.
      id = R.id.d1;
      AppTextView d1 = ViewBindings.findChildViewById(rootView, id);
      if (d1 == null) {
        break missingId;
      }

      id = R.id.d2;
      AppTextView d2 = ViewBindings.findChildViewById(rootView, id);
      if (d2 == null) {
        break missingId;
      }

      id = R.id.d3;
      AppTextView d3 = ViewBindings.findChildViewById(rootView, id);
      if (d3 == null) {
        break missingId;
      }

      id = R.id.d4;
      AppTextView d4 = ViewBindings.findChildViewById(rootView, id);
      if (d4 == null) {
        break missingId;
      }

      id = R.id.d5;
      AppTextView d5 = ViewBindings.findChildViewById(rootView, id);
      if (d5 == null) {
        break missingId;
      }

      id = R.id.d6;
      AppTextView d6 = ViewBindings.findChildViewById(rootView, id);
      if (d6 == null) {
        break missingId;
      }

      id = R.id.d7;
      AppTextView d7 = ViewBindings.findChildViewById(rootView, id);
      if (d7 == null) {
        break missingId;
      }

      id = R.id.days;
      LinearLayout days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.enable;
      // The declared types must match the layout: enable as SwitchCompat and repeat as CheckBox.
      // Otherwise the assignment from the lookup fails with a ClassCastException.
      SwitchCompat enable = ViewBindings.findChildViewById(rootView, id);
      if (enable == null) {
        break missingId;
      }

      id = R.id.repeat;
      CheckBox repeat = ViewBindings.findChildViewById(rootView, id);
      if (repeat == null) {
        break missingId;
      }

      // The time id comes from the org.nordatra R class, while the other ids come from the app's
      // R.
      id = org.nordatra.R.id.time;
      AppTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeblock;
      LinearLayout timeblock = ViewBindings.findChildViewById(rootView, id);
      if (timeblock == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The root cast requires a
      // LinearLayout at the top of the layout.
      return new PartWalarmBinding((LinearLayout) rootView, d1, d2, d3, d4, d5, d6, d7, days,
          enable, repeat, time, timeblock);
    }
    // getResourceName resolves whichever R class the failing id came from. This includes the time
    // id, which is not from the app's R.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
