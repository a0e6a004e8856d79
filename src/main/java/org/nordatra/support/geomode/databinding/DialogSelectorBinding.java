package org.nordatra.support.geomode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.support.geomode.R;
import org.nordatra.tenetds.classic.PopupCloudView;
import org.nordatra.tenetds.classic.UniversalBlock;
import org.nordatra.tenetds.classic.UniversalGroup;

/**
 * The views of the dialog_selector layout: the location-mode selector's title, its three mode
 * blocks in one group and its save button.
 */
public final class DialogSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UniversalBlock batteryItem;

  @NonNull
  public final AppCompatButton buttonAction;

  @NonNull
  public final PopupCloudView descriptionTextView;

  @NonNull
  public final UniversalBlock mediumItem;

  @NonNull
  public final UniversalGroup modeGroup;

  @NonNull
  public final UniversalBlock normalItem;

  private DialogSelectorBinding(@NonNull LinearLayout rootView, @NonNull UniversalBlock batteryItem,
      @NonNull AppCompatButton buttonAction, @NonNull PopupCloudView descriptionTextView,
      @NonNull UniversalBlock mediumItem, @NonNull UniversalGroup modeGroup,
      @NonNull UniversalBlock normalItem) {
    this.rootView = rootView;
    this.batteryItem = batteryItem;
    this.buttonAction = buttonAction;
    this.descriptionTextView = descriptionTextView;
    this.mediumItem = mediumItem;
    this.modeGroup = modeGroup;
    this.normalItem = normalItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.batteryItem;
      UniversalBlock batteryItem = ViewBindings.findChildViewById(rootView, id);
      if (batteryItem == null) {
        break missingId;
      }
      id = R.id.buttonAction;
      AppCompatButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }
      id = R.id.descriptionTextView;
      PopupCloudView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }
      id = R.id.mediumItem;
      UniversalBlock mediumItem = ViewBindings.findChildViewById(rootView, id);
      if (mediumItem == null) {
        break missingId;
      }
      id = R.id.modeGroup;
      UniversalGroup modeGroup = ViewBindings.findChildViewById(rootView, id);
      if (modeGroup == null) {
        break missingId;
      }
      id = R.id.normalItem;
      UniversalBlock normalItem = ViewBindings.findChildViewById(rootView, id);
      if (normalItem == null) {
        break missingId;
      }
      return new DialogSelectorBinding((LinearLayout) rootView, batteryItem, buttonAction,
          descriptionTextView, mediumItem, modeGroup, normalItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
