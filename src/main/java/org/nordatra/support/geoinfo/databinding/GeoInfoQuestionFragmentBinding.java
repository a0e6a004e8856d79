package org.nordatra.support.geoinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import org.nordatra.support.geoinfo.R;

public final class GeoInfoQuestionFragmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;
  @NonNull
  public final com.google.android.material.textview.MaterialTextView geoInfoQuestionAdditionalAction;
  @NonNull
  public final android.widget.FrameLayout geoInfoQuestionHideableContent;
  @NonNull
  public final com.google.android.material.textfield.TextInputEditText geoInfoQuestionInput;
  @NonNull
  public final android.view.View geoInfoQuestionSend;
  @NonNull
  public final android.view.View geoInfoQuestionVariant1;
  @NonNull
  public final android.view.View geoInfoQuestionVariant2;
  @NonNull
  public final android.view.View geoInfoQuestionVariant3;
  @NonNull
  public final android.view.View geoInfoQuestionVariant4;
  @NonNull
  public final android.widget.ImageView geoInfoQuestionVariant1Image;
  @NonNull
  public final android.widget.ImageView geoInfoQuestionVariant2Image;
  @NonNull
  public final android.widget.ImageView geoInfoQuestionVariant3Image;
  @NonNull
  public final android.widget.ImageView geoInfoQuestionVariant4Image;

  private GeoInfoQuestionFragmentBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.google.android.material.textview.MaterialTextView geoInfoQuestionAdditionalAction, @NonNull android.widget.FrameLayout geoInfoQuestionHideableContent, @NonNull com.google.android.material.textfield.TextInputEditText geoInfoQuestionInput, @NonNull android.view.View geoInfoQuestionSend, @NonNull android.view.View geoInfoQuestionVariant1, @NonNull android.view.View geoInfoQuestionVariant2, @NonNull android.view.View geoInfoQuestionVariant3, @NonNull android.view.View geoInfoQuestionVariant4, @NonNull android.widget.ImageView geoInfoQuestionVariant1Image, @NonNull android.widget.ImageView geoInfoQuestionVariant2Image, @NonNull android.widget.ImageView geoInfoQuestionVariant3Image, @NonNull android.widget.ImageView geoInfoQuestionVariant4Image) {
    this.rootView = rootView;
    this.geoInfoQuestionAdditionalAction = geoInfoQuestionAdditionalAction;
    this.geoInfoQuestionHideableContent = geoInfoQuestionHideableContent;
    this.geoInfoQuestionInput = geoInfoQuestionInput;
    this.geoInfoQuestionSend = geoInfoQuestionSend;
    this.geoInfoQuestionVariant1 = geoInfoQuestionVariant1;
    this.geoInfoQuestionVariant2 = geoInfoQuestionVariant2;
    this.geoInfoQuestionVariant3 = geoInfoQuestionVariant3;
    this.geoInfoQuestionVariant4 = geoInfoQuestionVariant4;
    this.geoInfoQuestionVariant1Image = geoInfoQuestionVariant1Image;
    this.geoInfoQuestionVariant2Image = geoInfoQuestionVariant2Image;
    this.geoInfoQuestionVariant3Image = geoInfoQuestionVariant3Image;
    this.geoInfoQuestionVariant4Image = geoInfoQuestionVariant4Image;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoInfoQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoInfoQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.geo_info_question_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoInfoQuestionFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.geoInfoQuestionAdditionalAction;
      com.google.android.material.textview.MaterialTextView geoInfoQuestionAdditionalAction = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoQuestionAdditionalAction == null) {
        break missingId;
      }
      id = R.id.geoInfoQuestionHideableContent;
      android.widget.FrameLayout geoInfoQuestionHideableContent = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoQuestionHideableContent == null) {
        break missingId;
      }
      id = R.id.geoInfoQuestionInput;
      com.google.android.material.textfield.TextInputEditText geoInfoQuestionInput = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoQuestionInput == null) {
        break missingId;
      }
      id = R.id.geoInfoQuestionSend;
      android.view.View geoInfoQuestionSend = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoQuestionSend == null) {
        break missingId;
      }
      id = R.id.geoInfoQuestionVariant1;
      android.view.View geoInfoQuestionVariant1 = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoQuestionVariant1 == null) {
        break missingId;
      }
      id = R.id.geoInfoQuestionVariant2;
      android.view.View geoInfoQuestionVariant2 = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoQuestionVariant2 == null) {
        break missingId;
      }
      id = R.id.geoInfoQuestionVariant3;
      android.view.View geoInfoQuestionVariant3 = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoQuestionVariant3 == null) {
        break missingId;
      }
      id = R.id.geoInfoQuestionVariant4;
      android.view.View geoInfoQuestionVariant4 = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoQuestionVariant4 == null) {
        break missingId;
      }
      id = R.id.geoInfoQuestionVariant1Image;
      android.widget.ImageView geoInfoQuestionVariant1Image = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoQuestionVariant1Image == null) {
        break missingId;
      }
      id = R.id.geoInfoQuestionVariant2Image;
      android.widget.ImageView geoInfoQuestionVariant2Image = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoQuestionVariant2Image == null) {
        break missingId;
      }
      id = R.id.geoInfoQuestionVariant3Image;
      android.widget.ImageView geoInfoQuestionVariant3Image = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoQuestionVariant3Image == null) {
        break missingId;
      }
      id = R.id.geoInfoQuestionVariant4Image;
      android.widget.ImageView geoInfoQuestionVariant4Image = ViewBindings.findChildViewById(rootView, id);
      if (geoInfoQuestionVariant4Image == null) {
        break missingId;
      }
      return new GeoInfoQuestionFragmentBinding((android.widget.FrameLayout) rootView, geoInfoQuestionAdditionalAction, geoInfoQuestionHideableContent, geoInfoQuestionInput, geoInfoQuestionSend, geoInfoQuestionVariant1, geoInfoQuestionVariant2, geoInfoQuestionVariant3, geoInfoQuestionVariant4, geoInfoQuestionVariant1Image, geoInfoQuestionVariant2Image, geoInfoQuestionVariant3Image, geoInfoQuestionVariant4Image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
