package org.nordatra.support.geoinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import org.nordatra.support.geoinfo.R;

public final class GeoInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;
  @NonNull
  public final com.google.android.material.button.MaterialButton firstButton;
  @NonNull
  public final com.google.android.material.textview.MaterialTextView geoInfoDashboardLabel;
  @NonNull
  public final com.google.android.material.textview.MaterialTextView geoInfoTitle;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView geoInfoTitleImage;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView latestAppIcon;
  @NonNull
  public final com.google.android.material.textview.MaterialTextView latestAppInfo;
  @NonNull
  public final com.google.android.material.textview.MaterialTextView latestAppName;
  @NonNull
  public final com.google.android.material.textview.MaterialTextView latestAppUsingTime;
  @NonNull
  public final com.google.android.material.button.MaterialButton secondButton;
  @NonNull
  public final com.google.android.material.button.MaterialButton thirdButton;

  private GeoInfoFragmentBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.google.android.material.button.MaterialButton firstButton, @NonNull com.google.android.material.textview.MaterialTextView geoInfoDashboardLabel, @NonNull com.google.android.material.textview.MaterialTextView geoInfoTitle, @NonNull androidx.appcompat.widget.AppCompatImageView geoInfoTitleImage, @NonNull androidx.appcompat.widget.AppCompatImageView latestAppIcon, @NonNull com.google.android.material.textview.MaterialTextView latestAppInfo, @NonNull com.google.android.material.textview.MaterialTextView latestAppName, @NonNull com.google.android.material.textview.MaterialTextView latestAppUsingTime, @NonNull com.google.android.material.button.MaterialButton secondButton, @NonNull com.google.android.material.button.MaterialButton thirdButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.geoInfoDashboardLabel = geoInfoDashboardLabel;
    this.geoInfoTitle = geoInfoTitle;
    this.geoInfoTitleImage = geoInfoTitleImage;
    this.latestAppIcon = latestAppIcon;
    this.latestAppInfo = latestAppInfo;
    this.latestAppName = latestAppName;
    this.latestAppUsingTime = latestAppUsingTime;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.geo_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoInfoFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.firstButton;
      com.google.android.material.button.MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }
      id = R.id.geoInfoDashboardLabel;
      com.google.android.material.textview.MaterialTextView geoInfoDashboardLabel = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoDashboardLabel == null) {
        break missingId;
      }
      id = R.id.geoInfoTitle;
      com.google.android.material.textview.MaterialTextView geoInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoTitle == null) {
        break missingId;
      }
      id = R.id.geoInfoTitleImage;
      androidx.appcompat.widget.AppCompatImageView geoInfoTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoTitleImage == null) {
        break missingId;
      }
      id = R.id.latestAppIcon;
      androidx.appcompat.widget.AppCompatImageView latestAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (latestAppIcon == null) {
        break missingId;
      }
      id = R.id.latestAppInfo;
      com.google.android.material.textview.MaterialTextView latestAppInfo = ViewBindings.findChildViewById(rootView, id);
      if (latestAppInfo == null) {
        break missingId;
      }
      id = R.id.latestAppName;
      com.google.android.material.textview.MaterialTextView latestAppName = ViewBindings.findChildViewById(rootView, id);
      if (latestAppName == null) {
        break missingId;
      }
      id = R.id.latestAppUsingTime;
      com.google.android.material.textview.MaterialTextView latestAppUsingTime = ViewBindings.findChildViewById(rootView, id);
      if (latestAppUsingTime == null) {
        break missingId;
      }
      id = R.id.secondButton;
      com.google.android.material.button.MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }
      id = R.id.thirdButton;
      com.google.android.material.button.MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }
      return new GeoInfoFragmentBinding((android.widget.FrameLayout) rootView, firstButton, geoInfoDashboardLabel, geoInfoTitle, geoInfoTitleImage, latestAppIcon, latestAppInfo, latestAppName, latestAppUsingTime, secondButton, thirdButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
