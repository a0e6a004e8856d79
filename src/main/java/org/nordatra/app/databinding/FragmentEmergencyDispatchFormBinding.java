/*
 * Holds typed references to the views of the emergency dispatch form layout under its FrameLayout
 * root: a NestedScrollView, five EmergencyEditText inputs, an image area, a map image, a save
 * button and a progress overlay. Callers either use inflate, which inflates the layout and passes
 * its root to bind, or call bind on a tree that is already inflated. bind looks up each required
 * id in a fixed order. It then either builds the instance from every view it found or throws,
 * naming the first id that was absent. After that the instance only hands out the stored views and
 * never looks them up again.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.experiments.tariffsEmergencyDispatch.EmergencyEditText;
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout;

public final class FragmentEmergencyDispatchFormBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout addImageChildBlock;

  @NonNull
  public final AppCompatImageView addImageChildIcon;

  @NonNull
  public final TextView addImageChildTitle;

  @NonNull
  public final FrameLayout containerBtn;

  /**
   * This view is declared as a plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View helper;

  @NonNull
  public final TextView howItWorksLink;

  @NonNull
  public final ImageView imageChild;

  @NonNull
  public final RoundedFrameLayout imageChildContainer;

  @NonNull
  public final NestedScrollView mainContainer;

  @NonNull
  public final AppCompatImageView mapImg;

  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final AppCompatButton saveBtn;

  @NonNull
  public final EmergencyEditText yourChildAgeInput;

  @NonNull
  public final EmergencyEditText yourChildNameInput;

  @NonNull
  public final EmergencyEditText yourChildPhoneNumber;

  @NonNull
  public final EmergencyEditText yourFullNameInput;

  @NonNull
  public final EmergencyEditText yourPhoneInput;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null; the constructor does no checks of its own.
   */
  private FragmentEmergencyDispatchFormBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout addImageChildBlock, @NonNull AppCompatImageView addImageChildIcon,
      @NonNull TextView addImageChildTitle, @NonNull FrameLayout containerBtn, @NonNull View helper,
      @NonNull TextView howItWorksLink, @NonNull ImageView imageChild,
      @NonNull RoundedFrameLayout imageChildContainer, @NonNull NestedScrollView mainContainer,
      @NonNull AppCompatImageView mapImg, @NonNull View progress,
      @NonNull FrameLayout progressContainer, @NonNull AppCompatButton saveBtn,
      @NonNull EmergencyEditText yourChildAgeInput, @NonNull EmergencyEditText yourChildNameInput,
      @NonNull EmergencyEditText yourChildPhoneNumber, @NonNull EmergencyEditText yourFullNameInput,
      @NonNull EmergencyEditText yourPhoneInput) {
    this.rootView = rootView;
    this.addImageChildBlock = addImageChildBlock;
    this.addImageChildIcon = addImageChildIcon;
    this.addImageChildTitle = addImageChildTitle;
    this.containerBtn = containerBtn;
    this.helper = helper;
    this.howItWorksLink = howItWorksLink;
    this.imageChild = imageChild;
    this.imageChildContainer = imageChildContainer;
    this.mainContainer = mainContainer;
    this.mapImg = mapImg;
    this.progress = progress;
    this.progressContainer = progressContainer;
    this.saveBtn = saveBtn;
    this.yourChildAgeInput = yourChildAgeInput;
    this.yourChildNameInput = yourChildNameInput;
    this.yourChildPhoneNumber = yourChildPhoneNumber;
    this.yourFullNameInput = yourFullNameInput;
    this.yourPhoneInput = yourPhoneInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyDispatchFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes have no parent to build
    // LayoutParams from, and attaching is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyDispatchFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates with attach set to false and then adds the root by hand, so bind gets
    // the layout root. Inflating with attach true would return parent instead. parent is still
    // passed so that the root gets LayoutParams generated from it.
    View root = inflater.inflate(R.layout.fragment_emergency_dispatch_form, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call on null throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyDispatchFormBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below with its id.
    int id;
    // Each step sets id before searching, so on break id holds the view that was missing. Example:
    // if add_image_child_block is found but add_image_child_icon is not, the break leaves id equal
    // to R.id.add_image_child_icon, and no later ids are checked.
    missingId: {
      id = R.id.add_image_child_block;
      // findChildViewById is generic, so its result is cast to the declared type. A view under
      // this id with another class throws ClassCastException rather than yielding null.
      LinearLayout addImageChildBlock = ViewBindings.findChildViewById(rootView, id);
      if (addImageChildBlock == null) {
        break missingId;
      }

      id = R.id.add_image_child_icon;
      AppCompatImageView addImageChildIcon = ViewBindings.findChildViewById(rootView, id);
      if (addImageChildIcon == null) {
        break missingId;
      }

      id = R.id.add_image_child_title;
      TextView addImageChildTitle = ViewBindings.findChildViewById(rootView, id);
      if (addImageChildTitle == null) {
        break missingId;
      }

      id = R.id.container_btn;
      FrameLayout containerBtn = ViewBindings.findChildViewById(rootView, id);
      if (containerBtn == null) {
        break missingId;
      }

      id = R.id.helper;
      View helper = ViewBindings.findChildViewById(rootView, id);
      if (helper == null) {
        break missingId;
      }

      id = R.id.how_it_works_link;
      TextView howItWorksLink = ViewBindings.findChildViewById(rootView, id);
      if (howItWorksLink == null) {
        break missingId;
      }

      id = R.id.image_child;
      ImageView imageChild = ViewBindings.findChildViewById(rootView, id);
      if (imageChild == null) {
        break missingId;
      }

      id = R.id.image_child_container;
      RoundedFrameLayout imageChildContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageChildContainer == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      NestedScrollView mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.mapImg;
      AppCompatImageView mapImg = ViewBindings.findChildViewById(rootView, id);
      if (mapImg == null) {
        break missingId;
      }

      // This id comes from ru.gdemoideti.parent.R, while the layout and the other ids use this
      // module's R. The constant must equal the id the layout gives the progress view, or the
      // lookup returns null.
      id = ru.gdemoideti.parent.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.save_btn;
      AppCompatButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.your_child_age_input;
      EmergencyEditText yourChildAgeInput = ViewBindings.findChildViewById(rootView, id);
      if (yourChildAgeInput == null) {
        break missingId;
      }

      id = R.id.your_child_name_input;
      EmergencyEditText yourChildNameInput = ViewBindings.findChildViewById(rootView, id);
      if (yourChildNameInput == null) {
        break missingId;
      }

      id = R.id.your_child_phone_number;
      EmergencyEditText yourChildPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (yourChildPhoneNumber == null) {
        break missingId;
      }

      id = R.id.your_full_name_input;
      EmergencyEditText yourFullNameInput = ViewBindings.findChildViewById(rootView, id);
      if (yourFullNameInput == null) {
        break missingId;
      }

      id = R.id.your_phone_input;
      EmergencyEditText yourPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (yourPhoneInput == null) {
        break missingId;
      }

      // The root is cast only after all eighteen child views are found, so a root that is not a
      // FrameLayout fails here with ClassCastException.
      return new FragmentEmergencyDispatchFormBinding((FrameLayout) rootView, addImageChildBlock,
          addImageChildIcon, addImageChildTitle, containerBtn, helper, howItWorksLink, imageChild,
          imageChildContainer, mainContainer, mapImg, progress, progressContainer, saveBtn,
          yourChildAgeInput, yourChildNameInput, yourChildPhoneNumber, yourFullNameInput,
          yourPhoneInput);
    }
    // getResourceName gives the id in package:type/entry form for the message. An id the resources
    // do not know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any required view yields no partial binding, only this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
