/*
 * Wraps the controller_create_location layout so callers reach its children through fields instead
 * of their own lookups. Both inflate methods build the view tree and then pass its root to bind.
 * bind finds each required child by id and returns a binding only when every one is present. Two
 * children are included layouts, and each is wrapped in its own binding object,
 * BlockSafeAreaErrorBinding and BlockSafeAreaProgressBinding. Once built, the object keeps fixed
 * references and holds no other state.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.locations.CreateLocationMapOverlay;
import org.nordatra.map.view.MapContainer;

/**
 * The constructor is private, so instances come only from bind. Every field is assigned once
 * there, which ties each reference to the single view tree passed to bind.
 */
public final class ControllerCreateLocationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BlockSafeAreaErrorBinding blockSageAreaError;

  @NonNull
  public final BlockSafeAreaProgressBinding blockSageAreaProgress;

  @NonNull
  public final ConstraintLayout clActionPart;

  @NonNull
  public final ConstraintLayout clTopPart;

  @NonNull
  public final AppCompatTextView createLocationAddress;

  @NonNull
  public final RecyclerView createLocationCategories;

  @NonNull
  public final AppCompatEditText createLocationCategoryText;

  @NonNull
  public final ConstraintLayout createLocationContent;

  @NonNull
  public final AppCompatButton createLocationCreateBtn;

  @NonNull
  public final AppCompatTextView createLocationDeleteBtn;

  @NonNull
  public final CreateLocationMapOverlay createLocationMapOverlay;

  @NonNull
  public final AppCompatButton createLocationUpdateBtn;

  @NonNull
  public final AppCompatImageButton createLocationZoomIn;

  @NonNull
  public final AppCompatImageButton createLocationZoomOut;

  @NonNull
  public final View divider;

  @NonNull
  public final MapContainer mapContainer;

  /**
   * Stores each argument unchanged. bind calls this only after every lookup has returned a
   * non-null view, so none of these fields is ever null.
   */
  private ControllerCreateLocationBinding(@NonNull FrameLayout rootView,
      @NonNull BlockSafeAreaErrorBinding blockSageAreaError,
      @NonNull BlockSafeAreaProgressBinding blockSageAreaProgress,
      @NonNull ConstraintLayout clActionPart, @NonNull ConstraintLayout clTopPart,
      @NonNull AppCompatTextView createLocationAddress,
      @NonNull RecyclerView createLocationCategories,
      @NonNull AppCompatEditText createLocationCategoryText,
      @NonNull ConstraintLayout createLocationContent,
      @NonNull AppCompatButton createLocationCreateBtn,
      @NonNull AppCompatTextView createLocationDeleteBtn,
      @NonNull CreateLocationMapOverlay createLocationMapOverlay,
      @NonNull AppCompatButton createLocationUpdateBtn,
      @NonNull AppCompatImageButton createLocationZoomIn,
      @NonNull AppCompatImageButton createLocationZoomOut, @NonNull View divider,
      @NonNull MapContainer mapContainer) {
    this.rootView = rootView;
    this.blockSageAreaError = blockSageAreaError;
    this.blockSageAreaProgress = blockSageAreaProgress;
    this.clActionPart = clActionPart;
    this.clTopPart = clTopPart;
    this.createLocationAddress = createLocationAddress;
    this.createLocationCategories = createLocationCategories;
    this.createLocationCategoryText = createLocationCategoryText;
    this.createLocationContent = createLocationContent;
    this.createLocationCreateBtn = createLocationCreateBtn;
    this.createLocationDeleteBtn = createLocationDeleteBtn;
    this.createLocationMapOverlay = createLocationMapOverlay;
    this.createLocationUpdateBtn = createLocationUpdateBtn;
    this.createLocationZoomIn = createLocationZoomIn;
    this.createLocationZoomOut = createLocationZoomOut;
    this.divider = divider;
    this.mapContainer = mapContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerCreateLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The tree is created with no parent and left
    // unattached, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerCreateLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so a given parent only supplies layout parameters.
    // With attach true, LayoutInflater would return the parent instead of the layout root.
    // Attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.controller_create_location, parent, false);
    if (attachToParent) {
      // This step needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // bind runs after any addView. If a child is missing, the exception is thrown while the root
    // is already attached to the parent.
    return bind(root);
  }

  @NonNull
  public static ControllerCreateLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every null check breaks out of this labeled block and skips the return. Only a missing view
    // can reach the throw below.
    missingId: {
      View blockSageAreaError;
      id = R.id.blockSageAreaError;
      // The included error block is first found as a plain View. A null here breaks out before
      // BlockSafeAreaErrorBinding.bind is called, so the nested bind never sees null.
      blockSageAreaError = ViewBindings.findChildViewById(rootView, id);
      if (blockSageAreaError == null) {
        break missingId;
      }
      BlockSafeAreaErrorBinding binding_blockSageAreaError = BlockSafeAreaErrorBinding.bind(blockSageAreaError);

      id = R.id.blockSageAreaProgress;
      View blockSageAreaProgress = ViewBindings.findChildViewById(rootView, id);
      if (blockSageAreaProgress == null) {
        break missingId;
      }
      BlockSafeAreaProgressBinding binding_blockSageAreaProgress = BlockSafeAreaProgressBinding.bind(blockSageAreaProgress);

      id = R.id.clActionPart;
      // findChildViewById is generic, so the type of the receiving variable decides the cast. If a
      // view of another class has this id, the failure is a ClassCastException at this line, not
      // the missing-id exception.
      ConstraintLayout clActionPart = ViewBindings.findChildViewById(rootView, id);
      if (clActionPart == null) {
        break missingId;
      }

      id = R.id.clTopPart;
      ConstraintLayout clTopPart = ViewBindings.findChildViewById(rootView, id);
      if (clTopPart == null) {
        break missingId;
      }

      // From here on the IDs come from ru.gdemoideti.parent.R instead of org.nordatra.app.R. The
      // lookup matches only on the resulting int value.
      id = ru.gdemoideti.parent.R.id.create_location_address;
      AppCompatTextView createLocationAddress = ViewBindings.findChildViewById(rootView, id);
      if (createLocationAddress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.create_location_categories;
      RecyclerView createLocationCategories = ViewBindings.findChildViewById(rootView, id);
      if (createLocationCategories == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.create_location_category_text;
      AppCompatEditText createLocationCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (createLocationCategoryText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.create_location_content;
      ConstraintLayout createLocationContent = ViewBindings.findChildViewById(rootView, id);
      if (createLocationContent == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.create_location_create_btn;
      AppCompatButton createLocationCreateBtn = ViewBindings.findChildViewById(rootView, id);
      if (createLocationCreateBtn == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.create_location_delete_btn;
      AppCompatTextView createLocationDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (createLocationDeleteBtn == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.create_location_map_overlay;
      // CreateLocationMapOverlay is a custom view class. The declared type of this variable is
      // what it is cast to, so the layout must declare that class under this id.
      CreateLocationMapOverlay createLocationMapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (createLocationMapOverlay == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.create_location_update_btn;
      AppCompatButton createLocationUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (createLocationUpdateBtn == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.create_location_zoom_in;
      AppCompatImageButton createLocationZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (createLocationZoomIn == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.create_location_zoom_out;
      AppCompatImageButton createLocationZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (createLocationZoomOut == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.mapContainer;
      MapContainer mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. The root is cast to FrameLayout, so a
      // layout whose root is another class fails here with ClassCastException.
      return new ControllerCreateLocationBinding((FrameLayout) rootView, binding_blockSageAreaError,
          binding_blockSageAreaProgress, clActionPart, clTopPart, createLocationAddress,
          createLocationCategories, createLocationCategoryText, createLocationContent,
          createLocationCreateBtn, createLocationDeleteBtn, createLocationMapOverlay,
          createLocationUpdateBtn, createLocationZoomIn, createLocationZoomOut, divider, mapContainer);
    }
    // id holds the value of the failed lookup. getResourceName turns it into the
    // package:type/entry form, and it throws Resources.NotFoundException if the value is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name. For
    // example, a layout without clTopPart yields a message ending in the full name of that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
