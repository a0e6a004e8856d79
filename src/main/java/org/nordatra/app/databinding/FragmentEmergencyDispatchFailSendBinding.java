/*
 * Gives typed access to the emergency-dispatch failure layout: a buttons block, a map image, a
 * progress view and a progress frame. Both inflate overloads end in bind, which resolves the four
 * children in order and throws at the first one absent.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.ButtonsBlock;

public final class FragmentEmergencyDispatchFailSendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final AppCompatImageView mapImg;

  /**
   * Typed as plain View, so any view type carrying this id is accepted.
   */
  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressContainer;

  private FragmentEmergencyDispatchFailSendBinding(@NonNull FrameLayout rootView,
      @NonNull ButtonsBlock buttons, @NonNull AppCompatImageView mapImg, @NonNull View progress,
      @NonNull FrameLayout progressContainer) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.mapImg = mapImg;
    this.progress = progress;
    this.progressContainer = progressContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyDispatchFailSendBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the binding with its root unattached, and the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyDispatchFailSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_emergency_dispatch_fail_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyDispatchFailSendBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.buttons;
      ButtonsBlock buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.mapImg;
      AppCompatImageView mapImg = ViewBindings.findChildViewById(rootView, id);
      if (mapImg == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      // This id comes from a different R class than its neighbours, which use org.nordatra.app.R.
      // Every lookup still searches under the same root.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws after all four lookups succeeded.
      return new FragmentEmergencyDispatchFailSendBinding((FrameLayout) rootView, buttons, mapImg,
          progress, progressContainer);
    }
    // id holds the failing lookup: if only the frame is absent, the first three were found and the
    // message names the frame's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
