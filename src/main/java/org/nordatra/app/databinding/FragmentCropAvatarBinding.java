/*
 * Gives typed access to the crop-avatar layout's two buttons and its crop image view. Both inflate
 * overloads build the view tree and pass it to bind. bind resolves each child in a fixed order and
 * throws at the first one that is absent. On success every field is set once and never changes.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.theartofdev.edmodo.cropper.CropImageView;

import org.nordatra.app.R;

public final class FragmentCropAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonCropAvatarLeft;

  @NonNull
  public final AppCompatButton buttonCropAvatarRight;

  @NonNull
  public final CropImageView cropImageViewCropAvatar;

  private FragmentCropAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonCropAvatarLeft,
      @NonNull AppCompatButton buttonCropAvatarRight,
      @NonNull CropImageView cropImageViewCropAvatar) {
    this.rootView = rootView;
    this.buttonCropAvatarLeft = buttonCropAvatarLeft;
    this.buttonCropAvatarRight = buttonCropAvatarRight;
    this.cropImageViewCropAvatar = cropImageViewCropAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCropAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCropAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here leaves attaching to the step below, and when attachToParent is true the
    // parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_crop_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCropAvatarBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.buttonCropAvatarLeft;
      AppCompatButton buttonCropAvatarLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonCropAvatarLeft == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.buttonCropAvatarRight;
      AppCompatButton buttonCropAvatarRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonCropAvatarRight == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.cropImageViewCropAvatar;
      CropImageView cropImageViewCropAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cropImageViewCropAvatar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException even after all three children were found.
      return new FragmentCropAvatarBinding((ConstraintLayout) rootView, buttonCropAvatarLeft,
          buttonCropAvatarRight, cropImageViewCropAvatar);
    }
    // Reached only by a break, with id still holding the failed lookup: if only the right button
    // is absent, the message names its id, not the left one's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
