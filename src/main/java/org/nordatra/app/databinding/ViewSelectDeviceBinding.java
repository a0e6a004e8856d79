/*
 * Binds the view_select_device layout: a LinearLayout root holding the connect_phone,
 * connectToFamily and connect_watch rows, a divider, a header, a UniversalBlock and a shop row.
 * inflate produces the view tree. bind then resolves each required id in declaration order,
 * stopping at the first absent one and throwing with its resource name. Every child lookup is
 * required. The root is kept twice, privately as rootView for getRoot and publicly as
 * selectDeviceView.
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
import org.nordatra.uikit.combos.universalBlock.UniversalBlock;
import org.nordatra.uikit.components.AppTextView;

public final class ViewSelectDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout connectPhone;

  @NonNull
  public final LinearLayout connectToFamily;

  @NonNull
  public final LinearLayout connectWatch;

  /**
   * Typed as View, so a view of any class carrying the divider1 id satisfies the lookup.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final AppTextView header;

  @NonNull
  public final UniversalBlock selectDeviceMtsButton;

  /**
   * Same object as rootView; bind performs no separate lookup for it.
   */
  @NonNull
  public final LinearLayout selectDeviceView;

  @NonNull
  public final LinearLayout shop;

  /**
   * Private, so an instance exists only once bind has found all seven required children.
   */
  private ViewSelectDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout connectPhone, @NonNull LinearLayout connectToFamily,
      @NonNull LinearLayout connectWatch, @NonNull View divider1, @NonNull AppTextView header,
      @NonNull UniversalBlock selectDeviceMtsButton, @NonNull LinearLayout selectDeviceView,
      @NonNull LinearLayout shop) {
    this.rootView = rootView;
    this.connectPhone = connectPhone;
    this.connectToFamily = connectToFamily;
    this.connectWatch = connectWatch;
    this.divider1 = divider1;
    this.header = header;
    this.selectDeviceMtsButton = selectDeviceMtsButton;
    this.selectDeviceView = selectDeviceView;
    this.shop = shop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root has no container LayoutParams until a caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the root rather than the parent reaches bind. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_select_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectDeviceBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.connect_phone;
      // findChildViewById is generic, so the cast happens at this assignment. A view with this id
      // but a class other than LinearLayout throws ClassCastException rather than breaking out.
      LinearLayout connectPhone = ViewBindings.findChildViewById(rootView, id);
      if (connectPhone == null) {
        break missingId;
      }

      id = R.id.connectToFamily;
      LinearLayout connectToFamily = ViewBindings.findChildViewById(rootView, id);
      if (connectToFamily == null) {
        break missingId;
      }

      id = R.id.connect_watch;
      LinearLayout connectWatch = ViewBindings.findChildViewById(rootView, id);
      if (connectWatch == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.header;
      AppTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.select_device_mts_button;
      UniversalBlock selectDeviceMtsButton = ViewBindings.findChildViewById(rootView, id);
      if (selectDeviceMtsButton == null) {
        break missingId;
      }

      // Taken from the root, which is never looked up as a child, so it cannot trigger the
      // missing-view path. It is the same object passed as rootView.
      LinearLayout selectDeviceView = (LinearLayout) rootView;

      id = R.id.shop;
      LinearLayout shop = ViewBindings.findChildViewById(rootView, id);
      if (shop == null) {
        break missingId;
      }

      return new ViewSelectDeviceBinding((LinearLayout) rootView, connectPhone, connectToFamily,
          connectWatch, divider1, header, selectDeviceMtsButton, selectDeviceView, shop);
    }
    // For example, with every child present except header, id equals R.id.header here, so the
    // message ends with header's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
