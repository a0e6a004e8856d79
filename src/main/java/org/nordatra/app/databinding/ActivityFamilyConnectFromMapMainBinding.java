/*
 * Binds a layout whose root FrameLayout holds a CoordinatorLayout and several included
 * sub-layouts. inflate loads the tree without attaching it, attaches it on request, and passes it
 * to bind. bind finds each included view by id and wraps it in that sub-layout's own binding
 * class. As a result, the public fields expose nested bindings rather than raw views for those
 * parts. A missing id here stops construction with a NullPointerException that names the resource.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ActivityFamilyConnectFromMapMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewShowConnectChildBinding connectChild;

  @NonNull
  public final ViewShowConnectFamilyBinding landingFamily;

  /**
   * Same object as rootView; bind casts the root once for this field and again in the constructor
   * call.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final CoordinatorLayout rootStep;

  @NonNull
  public final ViewScreenChildBinding screenChild;

  @NonNull
  public final ViewScreenChildSmartPhoneBinding screenChildSmartphone;

  @NonNull
  public final ViewScreenParentBinding screenParent;

  private ActivityFamilyConnectFromMapMainBinding(@NonNull FrameLayout rootView,
      @NonNull ViewShowConnectChildBinding connectChild,
      @NonNull ViewShowConnectFamilyBinding landingFamily, @NonNull FrameLayout root,
      @NonNull CoordinatorLayout rootStep, @NonNull ViewScreenChildBinding screenChild,
      @NonNull ViewScreenChildSmartPhoneBinding screenChildSmartphone,
      @NonNull ViewScreenParentBinding screenParent) {
    this.rootView = rootView;
    this.connectChild = connectChild;
    this.landingFamily = landingFamily;
    this.root = root;
    this.rootStep = rootStep;
    this.screenChild = screenChild;
    this.screenChildSmartphone = screenChildSmartphone;
    this.screenParent = screenParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyConnectFromMapMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyConnectFromMapMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root instead of the parent; a null parent
    // means no container layout parameters are applied.
    View root = inflater.inflate(R.layout.activity_family_connect_from_map_main, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyConnectFromMapMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.connect_child;
      View connectChild = ViewBindings.findChildViewById(rootView, id);
      if (connectChild == null) {
        break missingId;
      }
      // Each included view is wrapped as soon as it is found, before the remaining lookups in this
      // block run.
      ViewShowConnectChildBinding binding_connectChild = ViewShowConnectChildBinding.bind(connectChild);

      id = R.id.landing_family;
      View landingFamily = ViewBindings.findChildViewById(rootView, id);
      if (landingFamily == null) {
        break missingId;
      }
      ViewShowConnectFamilyBinding binding_landingFamily = ViewShowConnectFamilyBinding.bind(landingFamily);

      // Requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException at this cast.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.rootStep;
      // Unlike the included sections, rootStep is kept as a plain CoordinatorLayout with no nested
      // binding.
      CoordinatorLayout rootStep = ViewBindings.findChildViewById(rootView, id);
      if (rootStep == null) {
        break missingId;
      }

      id = R.id.screen_child;
      View screenChild = ViewBindings.findChildViewById(rootView, id);
      if (screenChild == null) {
        break missingId;
      }
      ViewScreenChildBinding binding_screenChild = ViewScreenChildBinding.bind(screenChild);

      id = R.id.screen_child_smartphone;
      View screenChildSmartphone = ViewBindings.findChildViewById(rootView, id);
      if (screenChildSmartphone == null) {
        break missingId;
      }
      ViewScreenChildSmartPhoneBinding binding_screenChildSmartphone = ViewScreenChildSmartPhoneBinding.bind(screenChildSmartphone);

      id = R.id.screen_parent;
      View screenParent = ViewBindings.findChildViewById(rootView, id);
      if (screenParent == null) {
        break missingId;
      }
      // The last included section; after this every field has a value, so construction can go
      // ahead.
      ViewScreenParentBinding binding_screenParent = ViewScreenParentBinding.bind(screenParent);

      return new ActivityFamilyConnectFromMapMainBinding((FrameLayout) rootView,
          binding_connectChild, binding_landingFamily, root, rootStep, binding_screenChild,
          binding_screenChildSmartphone, binding_screenParent);
    }
    // For example, if every lookup before screen_parent succeeds and screen_parent is absent, id
    // equals R.id.screen_parent and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
