package org.nordatra.support.geoinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import org.nordatra.support.geoinfo.R;

public final class GeoInfoSharingFragmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;
  @NonNull
  public final com.google.android.material.button.MaterialButton geoInfoSharingAction;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView geoInfoSharingClose;
  @NonNull
  public final android.widget.ProgressBar geoInfoSharingProgress;
  @NonNull
  public final org.nordatra.commonds.TextCombo geoInfoSharingTitle;

  private GeoInfoSharingFragmentBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.google.android.material.button.MaterialButton geoInfoSharingAction, @NonNull androidx.appcompat.widget.AppCompatImageView geoInfoSharingClose, @NonNull android.widget.ProgressBar geoInfoSharingProgress, @NonNull org.nordatra.commonds.TextCombo geoInfoSharingTitle) {
    this.rootView = rootView;
    this.geoInfoSharingAction = geoInfoSharingAction;
    this.geoInfoSharingClose = geoInfoSharingClose;
    this.geoInfoSharingProgress = geoInfoSharingProgress;
    this.geoInfoSharingTitle = geoInfoSharingTitle;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoInfoSharingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoInfoSharingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.geo_info_sharing_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoInfoSharingFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.geoInfoSharingAction;
      com.google.android.material.button.MaterialButton geoInfoSharingAction = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoSharingAction == null) {
        break missingId;
      }
      id = R.id.geoInfoSharingClose;
      androidx.appcompat.widget.AppCompatImageView geoInfoSharingClose = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoSharingClose == null) {
        break missingId;
      }
      id = R.id.geoInfoSharingProgress;
      android.widget.ProgressBar geoInfoSharingProgress = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoSharingProgress == null) {
        break missingId;
      }
      id = R.id.geoInfoSharingTitle;
      org.nordatra.commonds.TextCombo geoInfoSharingTitle = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoSharingTitle == null) {
        break missingId;
      }
      return new GeoInfoSharingFragmentBinding((android.widget.FrameLayout) rootView, geoInfoSharingAction, geoInfoSharingClose, geoInfoSharingProgress, geoInfoSharingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
