/*
 * Binds activity_whidden_photo: a LinearLayout root holding eighteen required views, including
 * image views, AppTextView labels, an AppButton, scroll containers, a RecyclerView, a Guideline
 * and a divider. inflate builds the tree and passes it to bind, which looks up each view in field
 * order and constructs the binding only after all are found. Every ID comes from this module's R
 * class, and no field aliases the root, so getRoot is the only way to reach the LinearLayout.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppButton;
import org.nordatra.uikit.components.AppTextView;

public final class ActivityWhiddenPhotoBinding implements ViewBinding {
  /**
   * The inflated LinearLayout itself. bind never finds it by ID, only casts it, and it is exposed
   * only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppButton btnHiddenPhotoDetails;

  @NonNull
  public final ConstraintLayout clPhotoExist;

  @NonNull
  public final View divider1;

  /**
   * A ConstraintLayout positioning helper, but still a required lookup: removing it from the
   * layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineVerticalDivider;

  @NonNull
  public final HorizontalScrollView hsvPhotos;

  @NonNull
  public final AppCompatImageView ivHiddenPhoto;

  @NonNull
  public final AppCompatImageView ivKids;

  @NonNull
  public final AppCompatImageView ivMakePhoto;

  @NonNull
  public final AppCompatImageView ivMakePhotoInList;

  @NonNull
  public final LinearLayout llPhotoActions;

  @NonNull
  public final RecyclerView rvPhotos;

  @NonNull
  public final ScrollView svPhotoNotExist;

  @NonNull
  public final AppTextView tvMakePhoto;

  @NonNull
  public final AppTextView tvMakePhotoDescription;

  @NonNull
  public final AppTextView tvOrderWatch;

  @NonNull
  public final AppTextView tvRemove;

  @NonNull
  public final AppTextView tvRotate;

  @NonNull
  public final AppTextView tvTimeStamp;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private ActivityWhiddenPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull AppButton btnHiddenPhotoDetails, @NonNull ConstraintLayout clPhotoExist,
      @NonNull View divider1, @NonNull Guideline guidelineVerticalDivider,
      @NonNull HorizontalScrollView hsvPhotos, @NonNull AppCompatImageView ivHiddenPhoto,
      @NonNull AppCompatImageView ivKids, @NonNull AppCompatImageView ivMakePhoto,
      @NonNull AppCompatImageView ivMakePhotoInList, @NonNull LinearLayout llPhotoActions,
      @NonNull RecyclerView rvPhotos, @NonNull ScrollView svPhotoNotExist,
      @NonNull AppTextView tvMakePhoto, @NonNull AppTextView tvMakePhotoDescription,
      @NonNull AppTextView tvOrderWatch, @NonNull AppTextView tvRemove, @NonNull AppTextView tvRotate,
      @NonNull AppTextView tvTimeStamp) {
    this.rootView = rootView;
    this.btnHiddenPhotoDetails = btnHiddenPhotoDetails;
    this.clPhotoExist = clPhotoExist;
    this.divider1 = divider1;
    this.guidelineVerticalDivider = guidelineVerticalDivider;
    this.hsvPhotos = hsvPhotos;
    this.ivHiddenPhoto = ivHiddenPhoto;
    this.ivKids = ivKids;
    this.ivMakePhoto = ivMakePhoto;
    this.ivMakePhotoInList = ivMakePhotoInList;
    this.llPhotoActions = llPhotoActions;
    this.rvPhotos = rvPhotos;
    this.svPhotoNotExist = svPhotoNotExist;
    this.tvMakePhoto = tvMakePhoto;
    this.tvMakePhotoDescription = tvMakePhotoDescription;
    this.tvOrderWatch = tvOrderWatch;
    this.tvRemove = tvRemove;
    this.tvRotate = tvRotate;
    this.tvTimeStamp = tvTimeStamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout reference that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityWhiddenPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the tree stays detached and no container resolves its root
    // layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhiddenPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the inflated LinearLayout itself. When attachToParent
    // is true the view is added explicitly below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_whidden_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhiddenPhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the eighteen steps writes its ID into id before searching, so a null result breaks
    // out with id naming the failing view. Lookups follow the field order above. For example, if
    // both tvRemove and tvTimeStamp are missing, tvRemove is reached first and reported, and later
    // lookups never run.
    missingId: {
      id = R.id.btnHiddenPhotoDetails;
      // The variable's declared type decides the cast. A view of another type under this ID throws
      // ClassCastException here, not the missing-view NullPointerException.
      AppButton btnHiddenPhotoDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnHiddenPhotoDetails == null) {
        break missingId;
      }

      id = R.id.clPhotoExist;
      ConstraintLayout clPhotoExist = ViewBindings.findChildViewById(rootView, id);
      if (clPhotoExist == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.guidelineVerticalDivider;
      Guideline guidelineVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalDivider == null) {
        break missingId;
      }

      id = R.id.hsvPhotos;
      HorizontalScrollView hsvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (hsvPhotos == null) {
        break missingId;
      }

      id = R.id.ivHiddenPhoto;
      AppCompatImageView ivHiddenPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivHiddenPhoto == null) {
        break missingId;
      }

      id = R.id.ivKids;
      AppCompatImageView ivKids = ViewBindings.findChildViewById(rootView, id);
      if (ivKids == null) {
        break missingId;
      }

      id = R.id.ivMakePhoto;
      AppCompatImageView ivMakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivMakePhoto == null) {
        break missingId;
      }

      id = R.id.ivMakePhotoInList;
      AppCompatImageView ivMakePhotoInList = ViewBindings.findChildViewById(rootView, id);
      if (ivMakePhotoInList == null) {
        break missingId;
      }

      id = R.id.llPhotoActions;
      LinearLayout llPhotoActions = ViewBindings.findChildViewById(rootView, id);
      if (llPhotoActions == null) {
        break missingId;
      }

      id = R.id.rvPhotos;
      // The RecyclerView is stored as found. This binding sets no adapter or layout manager on it.
      RecyclerView rvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotos == null) {
        break missingId;
      }

      id = R.id.svPhotoNotExist;
      ScrollView svPhotoNotExist = ViewBindings.findChildViewById(rootView, id);
      if (svPhotoNotExist == null) {
        break missingId;
      }

      id = R.id.tvMakePhoto;
      AppTextView tvMakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvMakePhoto == null) {
        break missingId;
      }

      id = R.id.tvMakePhotoDescription;
      AppTextView tvMakePhotoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMakePhotoDescription == null) {
        break missingId;
      }

      id = R.id.tvOrderWatch;
      AppTextView tvOrderWatch = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderWatch == null) {
        break missingId;
      }

      id = R.id.tvRemove;
      AppTextView tvRemove = ViewBindings.findChildViewById(rootView, id);
      if (tvRemove == null) {
        break missingId;
      }

      id = R.id.tvRotate;
      AppTextView tvRotate = ViewBindings.findChildViewById(rootView, id);
      if (tvRotate == null) {
        break missingId;
      }

      id = R.id.tvTimeStamp;
      AppTextView tvTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeStamp == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups found a view. The root is cast to LinearLayout
      // here, so a root of another type throws ClassCastException at this point, after every child
      // was found.
      return new ActivityWhiddenPhotoBinding((LinearLayout) rootView, btnHiddenPhotoDetails,
          clPhotoExist, divider1, guidelineVerticalDivider, hsvPhotos, ivHiddenPhoto, ivKids,
          ivMakePhoto, ivMakePhotoInList, llPhotoActions, rvPhotos, svPhotoNotExist, tvMakePhoto,
          tvMakePhotoDescription, tvOrderWatch, tvRemove, tvRotate, tvTimeStamp);
    }
    // id holds the ID of the first view not found. getResourceName turns it into a
    // package:type/entry string for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
