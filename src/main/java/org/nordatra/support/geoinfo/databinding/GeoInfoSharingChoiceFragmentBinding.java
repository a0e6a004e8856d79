package org.nordatra.support.geoinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import org.nordatra.support.geoinfo.R;

public final class GeoInfoSharingChoiceFragmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;
  @NonNull
  public final org.nordatra.uikit.components.AlertToastView alertToast;
  @NonNull
  public final com.google.android.material.button.MaterialButton closeButton;
  @NonNull
  public final com.google.android.material.button.MaterialButton detailsButton;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull
  public final com.google.android.material.button.MaterialButton secondaryButton;

  private GeoInfoSharingChoiceFragmentBinding(@NonNull android.widget.FrameLayout rootView, @NonNull org.nordatra.uikit.components.AlertToastView alertToast, @NonNull com.google.android.material.button.MaterialButton closeButton, @NonNull com.google.android.material.button.MaterialButton detailsButton, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull com.google.android.material.button.MaterialButton secondaryButton) {
    this.rootView = rootView;
    this.alertToast = alertToast;
    this.closeButton = closeButton;
    this.detailsButton = detailsButton;
    this.recyclerView = recyclerView;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoInfoSharingChoiceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoInfoSharingChoiceFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.geo_info_sharing_choice_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoInfoSharingChoiceFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alertToast;
      org.nordatra.uikit.components.AlertToastView alertToast = ViewBindings.findChildViewById(rootView, id);
      if (alertToast == null) {
        break missingId;
      }
      id = R.id.closeButton;
      com.google.android.material.button.MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.detailsButton;
      com.google.android.material.button.MaterialButton detailsButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsButton == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.secondaryButton;
      com.google.android.material.button.MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }
      return new GeoInfoSharingChoiceFragmentBinding((android.widget.FrameLayout) rootView, alertToast, closeButton, detailsButton, recyclerView, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
