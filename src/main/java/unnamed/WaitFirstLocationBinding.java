/*
 * Binds a ConstraintLayout root to its cloud, map and Pingo views. bind looks up the three by id
 * in that order and throws naming the first missing id; otherwise it casts the root and builds the
 * binding.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.nordatra.app.R;
import org.nordatra.app.newarch.screen.waitfirstlocation.AnimatedAwaitFirstLocationMapView;
import org.nordatra.app.newarch.screen.waitfirstlocation.AnimatedCloudAwaitFirstLocationView;
import org.nordatra.app.newarch.screen.waitfirstlocation.TalkPingoImageView;

/**
 * Binding for the wait first location screen with cloud, map and Pingo views.
 */
public final class WaitFirstLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AnimatedCloudAwaitFirstLocationView cloudView;

  @NonNull
  public final AnimatedAwaitFirstLocationMapView mapView;

  @NonNull
  public final TalkPingoImageView pingoView;

  private WaitFirstLocationBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AnimatedCloudAwaitFirstLocationView cloudView,
      @NonNull AnimatedAwaitFirstLocationMapView mapView,
      @NonNull TalkPingoImageView pingoView) {
    this.rootLayout = rootLayout;
    this.cloudView = cloudView;
    this.mapView = mapView;
    this.pingoView = pingoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static WaitFirstLocationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the throw. Control reaches the
    // return only when all three views are found.
    missingId: {
      id = R.id.AnimatedCloudAwaitFirstLocationViewWaitFirstLocationPingo;
      AnimatedCloudAwaitFirstLocationView cloudView =
          (AnimatedCloudAwaitFirstLocationView) ViewFinder.findChildViewById(rootView, id);
      if (cloudView == null) {
        break missingId;
      }

      id = R.id.animatedAwaitFirstLocationMapViewWaitFirstLocationMap;
      AnimatedAwaitFirstLocationMapView mapView =
          (AnimatedAwaitFirstLocationMapView) ViewFinder.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.talkPingoImageViewWaitFirstLocationPingo;
      TalkPingoImageView pingoView = (TalkPingoImageView) ViewFinder.findChildViewById(rootView, id);
      if (pingoView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout. A root of another type fails with ClassCastException,
      // and only after all three lookups pass.
      return new WaitFirstLocationBinding((ConstraintLayout) rootView, cloudView, mapView,
          pingoView);
    }
    // Example: if the map view is missing, id still holds
    // R.id.animatedAwaitFirstLocationMapViewWaitFirstLocationMap and the message ends with its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
