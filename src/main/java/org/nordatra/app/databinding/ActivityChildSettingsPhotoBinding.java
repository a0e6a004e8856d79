/*
 * Binds the eleven child views of activity_child_settings_photo under a ConstraintLayout root: a
 * back image, a Lottie camera image with its text, a RoundImageView, a picture layout, a remove
 * button, two next controls, a notice, a progress FrameLayout and a title. Both inflate overloads
 * produce a view and pass it to bind. bind resolves each id in field order and returns the binding
 * only when every lookup succeeds; otherwise it throws with the first missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import org.nordatra.app.R;
import org.nordatra.app.views.RoundImageView;
import org.nordatra.uikit.components.AppTextView;

public final class ActivityChildSettingsPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final LottieAnimationView cameraImage;

  @NonNull
  public final AppTextView cameraText;

  @NonNull
  public final RoundImageView childPicture;

  /**
   * nextButton is a FrameLayout in this layout, while setChildPhotoNext is the AppCompatButton;
   * bind requires both.
   */
  @NonNull
  public final FrameLayout nextButton;

  @NonNull
  public final LinearLayout pictureLayout;

  @NonNull
  public final AppCompatImageButton remove;

  @NonNull
  public final AppCompatButton setChildPhotoNext;

  @NonNull
  public final TextView setChildPhotoNotice;

  /**
   * This is a FrameLayout container, not a ProgressBar view.
   */
  @NonNull
  public final FrameLayout setChildPhotoProgress;

  @NonNull
  public final AppTextView setChildPhotoTitle;

  private ActivityChildSettingsPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull LottieAnimationView cameraImage,
      @NonNull AppTextView cameraText, @NonNull RoundImageView childPicture,
      @NonNull FrameLayout nextButton, @NonNull LinearLayout pictureLayout,
      @NonNull AppCompatImageButton remove, @NonNull AppCompatButton setChildPhotoNext,
      @NonNull TextView setChildPhotoNotice, @NonNull FrameLayout setChildPhotoProgress,
      @NonNull AppTextView setChildPhotoTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cameraImage = cameraImage;
    this.cameraText = cameraText;
    this.childPicture = childPicture;
    this.nextButton = nextButton;
    this.pictureLayout = pictureLayout;
    this.remove = remove;
    this.setChildPhotoNext = setChildPhotoNext;
    this.setChildPhotoNotice = setChildPhotoNotice;
    this.setChildPhotoProgress = setChildPhotoProgress;
    this.setChildPhotoTitle = setChildPhotoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildSettingsPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent drops the root's layout_ attributes and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildSettingsPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only provides LayoutParams; the flag below does the
    // attaching, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_child_settings_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildSettingsPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // backButton and nextButton take their ids from a different R class than the other views
      // here, so the layout must use those exact ids.
      id = ru.gdemoideti.parent.R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cameraImage;
      LottieAnimationView cameraImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraImage == null) {
        break missingId;
      }

      id = R.id.cameraText;
      AppTextView cameraText = ViewBindings.findChildViewById(rootView, id);
      if (cameraText == null) {
        break missingId;
      }

      id = R.id.childPicture;
      RoundImageView childPicture = ViewBindings.findChildViewById(rootView, id);
      if (childPicture == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.nextButton;
      // The same id name is typed as AppCompatButton in the gender screen's binding. Here the
      // assignment expects a FrameLayout, so a view of another type raises ClassCastException
      // instead of a missing-view error.
      FrameLayout nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pictureLayout;
      LinearLayout pictureLayout = ViewBindings.findChildViewById(rootView, id);
      if (pictureLayout == null) {
        break missingId;
      }

      id = R.id.remove;
      AppCompatImageButton remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.set_child_photo_next;
      AppCompatButton setChildPhotoNext = ViewBindings.findChildViewById(rootView, id);
      if (setChildPhotoNext == null) {
        break missingId;
      }

      id = R.id.set_child_photo_notice;
      TextView setChildPhotoNotice = ViewBindings.findChildViewById(rootView, id);
      if (setChildPhotoNotice == null) {
        break missingId;
      }

      id = R.id.set_child_photo_progress;
      FrameLayout setChildPhotoProgress = ViewBindings.findChildViewById(rootView, id);
      if (setChildPhotoProgress == null) {
        break missingId;
      }

      id = R.id.set_child_photo_title;
      AppTextView setChildPhotoTitle = ViewBindings.findChildViewById(rootView, id);
      if (setChildPhotoTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes every lookup above and only throws
      // ClassCastException at this cast.
      return new ActivityChildSettingsPhotoBinding((ConstraintLayout) rootView, backButton,
          cameraImage, cameraText, childPicture, nextButton, pictureLayout, remove,
          setChildPhotoNext, setChildPhotoNotice, setChildPhotoProgress, setChildPhotoTitle);
    }
    // Example: a layout missing only remove leaves id at R.id.remove, so the message names that
    // resource and none of the later views are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
