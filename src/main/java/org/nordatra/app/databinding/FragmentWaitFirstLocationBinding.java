/*
 * Binds the wait-first-location layout: a ConstraintLayout root holding three custom views from
 * the waitfirstlocation screen package. inflate builds the tree and hands it to bind. bind
 * resolves the three views by id in a fixed order and returns a binding only when all three exist;
 * otherwise it throws with the first missing id. Callers reach the custom views through the final
 * public fields and the whole tree through getRoot.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.screen.waitfirstlocation.AnimatedAwaitFirstLocationMapView;
import org.nordatra.app.newarch.screen.waitfirstlocation.AnimatedCloudAwaitFirstLocationView;
import org.nordatra.app.newarch.screen.waitfirstlocation.TalkPingoImageView;

public final class FragmentWaitFirstLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field and its id both begin with an upper-case letter, unlike the other two, so code
   * reading it must use this exact spelling.
   */
  @NonNull
  public final AnimatedCloudAwaitFirstLocationView AnimatedCloudAwaitFirstLocationViewWaitFirstLocationPingo;

  @NonNull
  public final AnimatedAwaitFirstLocationMapView animatedAwaitFirstLocationMapViewWaitFirstLocationMap;

  @NonNull
  public final TalkPingoImageView talkPingoImageViewWaitFirstLocationPingo;

  private FragmentWaitFirstLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AnimatedCloudAwaitFirstLocationView AnimatedCloudAwaitFirstLocationViewWaitFirstLocationPingo,
      @NonNull AnimatedAwaitFirstLocationMapView animatedAwaitFirstLocationMapViewWaitFirstLocationMap,
      @NonNull TalkPingoImageView talkPingoImageViewWaitFirstLocationPingo) {
    this.rootView = rootView;
    this.AnimatedCloudAwaitFirstLocationViewWaitFirstLocationPingo = AnimatedCloudAwaitFirstLocationViewWaitFirstLocationPingo;
    this.animatedAwaitFirstLocationMapViewWaitFirstLocationMap = animatedAwaitFirstLocationMapViewWaitFirstLocationMap;
    this.talkPingoImageViewWaitFirstLocationPingo = talkPingoImageViewWaitFirstLocationPingo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitFirstLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitFirstLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root LayoutParams from the parent's type
    // while still returning the root itself for bind.
    View root = inflater.inflate(R.layout.fragment_wait_first_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each found view is cast implicitly to its custom class, so a view of another class under one
   * of these ids throws ClassCastException. Only an absent view reaches the NullPointerException
   * below.
   */
  @NonNull
  public static FragmentWaitFirstLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // All three ids come from this module's R, the same class that supplies the layout id
      // inflated above.
      id = R.id.AnimatedCloudAwaitFirstLocationViewWaitFirstLocationPingo;
      AnimatedCloudAwaitFirstLocationView AnimatedCloudAwaitFirstLocationViewWaitFirstLocationPingo = ViewBindings.findChildViewById(rootView, id);
      if (AnimatedCloudAwaitFirstLocationViewWaitFirstLocationPingo == null) {
        break missingId;
      }

      id = R.id.animatedAwaitFirstLocationMapViewWaitFirstLocationMap;
      AnimatedAwaitFirstLocationMapView animatedAwaitFirstLocationMapViewWaitFirstLocationMap = ViewBindings.findChildViewById(rootView, id);
      if (animatedAwaitFirstLocationMapViewWaitFirstLocationMap == null) {
        break missingId;
      }

      id = R.id.talkPingoImageViewWaitFirstLocationPingo;
      TalkPingoImageView talkPingoImageViewWaitFirstLocationPingo = ViewBindings.findChildViewById(rootView, id);
      if (talkPingoImageViewWaitFirstLocationPingo == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all three lookups have
      // succeeded.
      return new FragmentWaitFirstLocationBinding((ConstraintLayout) rootView,
          AnimatedCloudAwaitFirstLocationViewWaitFirstLocationPingo,
          animatedAwaitFirstLocationMapViewWaitFirstLocationMap,
          talkPingoImageViewWaitFirstLocationPingo);
    }
    // Example: if only the map view is absent, the first lookup passes, and the second breaks with
    // id still set to the map view's id, so the message names that id and the third view is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
