package org.nordatra.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import org.nordatra.feed.R;
import org.nordatra.tenetds.classic.RatingBar;

/** The views of dialog_route_rating (the route's rating dialog). */
public final class DialogRouteRatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText inputComment;

  @NonNull
  public final MaterialCheckBox otherCheck;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final MaterialCheckBox routeFinishIncorrectCheck;

  @NonNull
  public final MaterialCheckBox routeIncorrectCheck;

  @NonNull
  public final MaterialCheckBox routeStartIncorrectCheck;

  @NonNull
  public final MaterialButton submitButton;

  private DialogRouteRatingBinding(@NonNull FrameLayout rootView, @NonNull EditText inputComment, @NonNull MaterialCheckBox otherCheck, @NonNull RatingBar ratingBar, @NonNull MaterialCheckBox routeFinishIncorrectCheck, @NonNull MaterialCheckBox routeIncorrectCheck, @NonNull MaterialCheckBox routeStartIncorrectCheck, @NonNull MaterialButton submitButton) {
    this.rootView = rootView;
    this.inputComment = inputComment;
    this.otherCheck = otherCheck;
    this.ratingBar = ratingBar;
    this.routeFinishIncorrectCheck = routeFinishIncorrectCheck;
    this.routeIncorrectCheck = routeIncorrectCheck;
    this.routeStartIncorrectCheck = routeStartIncorrectCheck;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRouteRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRouteRatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_route_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRouteRatingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inputComment;
      EditText inputComment = ViewBindings.findChildViewById(rootView, id);
      if (inputComment == null) {
        break missingId;
      }

      id = R.id.otherCheck;
      MaterialCheckBox otherCheck = ViewBindings.findChildViewById(rootView, id);
      if (otherCheck == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.routeFinishIncorrectCheck;
      MaterialCheckBox routeFinishIncorrectCheck = ViewBindings.findChildViewById(rootView, id);
      if (routeFinishIncorrectCheck == null) {
        break missingId;
      }

      id = R.id.routeIncorrectCheck;
      MaterialCheckBox routeIncorrectCheck = ViewBindings.findChildViewById(rootView, id);
      if (routeIncorrectCheck == null) {
        break missingId;
      }

      id = R.id.routeStartIncorrectCheck;
      MaterialCheckBox routeStartIncorrectCheck = ViewBindings.findChildViewById(rootView, id);
      if (routeStartIncorrectCheck == null) {
        break missingId;
      }

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new DialogRouteRatingBinding((FrameLayout) rootView, inputComment, otherCheck, ratingBar, routeFinishIncorrectCheck, routeIncorrectCheck, routeStartIncorrectCheck, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
