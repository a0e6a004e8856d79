/*
 * Binds view_talk_pingo, a ConstraintLayout with two AppCompatImageViews, a LottieAnimationView
 * and an AppCompatTextView. inflate builds the tree, and bind resolves the four children in the
 * order cloudTalk, ivBgCloudText, ivPingo, tvTalk, throwing on the first one missing. The returned
 * binding holds them as final public fields.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import org.nordatra.app.R;

@SuppressWarnings("all")
public final class ViewTalkPingoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView cloudTalk;

  @NonNull
  public final AppCompatImageView ivBgCloudText;

  /**
   * Typed as LottieAnimationView, so the layout element with this ID must be that class or a
   * subclass; the generic lookup result is cast on assignment in bind.
   */
  @NonNull
  public final LottieAnimationView ivPingo;

  @NonNull
  public final AppCompatTextView tvTalk;

  private ViewTalkPingoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cloudTalk, @NonNull AppCompatImageView ivBgCloudText,
      @NonNull LottieAnimationView ivPingo, @NonNull AppCompatTextView tvTalk) {
    this.rootView = rootView;
    this.cloudTalk = cloudTalk;
    this.ivBgCloudText = ivBgCloudText;
    this.ivPingo = ivPingo;
    this.tvTalk = tvTalk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTalkPingoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must add getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTalkPingoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_talk_pingo, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTalkPingoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cloudTalk;
      AppCompatImageView cloudTalk = ViewBindings.findChildViewById(rootView, id);
      if (cloudTalk == null) {
        break missingId;
      }

      id = R.id.ivBgCloudText;
      AppCompatImageView ivBgCloudText = ViewBindings.findChildViewById(rootView, id);
      if (ivBgCloudText == null) {
        break missingId;
      }

      id = R.id.ivPingo;
      LottieAnimationView ivPingo = ViewBindings.findChildViewById(rootView, id);
      if (ivPingo == null) {
        break missingId;
      }

      id = R.id.tvTalk;
      AppCompatTextView tvTalk = ViewBindings.findChildViewById(rootView, id);
      if (tvTalk == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, or the cast throws ClassCastException.
      return new ViewTalkPingoBinding((ConstraintLayout) rootView, cloudTalk, ivBgCloudText, ivPingo,
          tvTalk);
    }
    // Reached only by a break, with id left on the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
