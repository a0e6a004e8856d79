/*
 * Gives typed access to ten child views of R.layout.fragment_sos plus its root, among them a
 * MapContainer, a RoundImageView and two views typed only as View. Either inflate overload builds
 * the tree and calls bind. bind finds the children by id in a fixed order and throws on the first
 * one absent; otherwise it wraps them with the root, which must be a ConstraintLayout. The fields
 * are final and set once, so the binding refers to the views present when bind ran.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.views.RoundImageView;
import org.nordatra.map.view.MapContainer;

public final class FragmentSosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final AppCompatImageView imageView4;

  @NonNull
  public final AppCompatImageView imageView5;

  @NonNull
  public final RoundImageView sosChildAvatarImageView;

  @NonNull
  public final AppCompatButton sosGoMapButton;

  @NonNull
  public final AppCompatImageView sosMapImageView;

  @NonNull
  public final MapContainer sosMapMainContainer;

  /**
   * Declared as plain View, so any view class carrying this id satisfies bind and no cast can fail
   * for it; view2 works the same way.
   */
  @NonNull
  public final View sosOverlayMapView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final View view2;

  private FragmentSosBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull AppCompatImageView imageView4,
      @NonNull AppCompatImageView imageView5, @NonNull RoundImageView sosChildAvatarImageView,
      @NonNull AppCompatButton sosGoMapButton, @NonNull AppCompatImageView sosMapImageView,
      @NonNull MapContainer sosMapMainContainer, @NonNull View sosOverlayMapView,
      @NonNull TextView titleTextView, @NonNull View view2) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.sosChildAvatarImageView = sosChildAvatarImageView;
    this.sosGoMapButton = sosGoMapButton;
    this.sosMapImageView = sosMapImageView;
    this.sosMapMainContainer = sosMapMainContainer;
    this.sosOverlayMapView = sosOverlayMapView;
    this.titleTextView = titleTextView;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is this layout's root, which bind needs;
    // parent, if given, only supplies layout params until the optional addView below.
    View root = inflater.inflate(R.layout.fragment_sos, parent, false);
    if (attachToParent) {
      // Runs before bind, so if a lookup then throws, the root stays attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSosBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The ten lookups stop at the first miss; for example, with imageView5 and view2 both absent,
    // the exception names imageView5 because it is checked earlier.
    missingId: {
      id = ru.gdemoideti.parent.R.id.descriptionTextView;
      // The returned view is cast to TextView here, so a view with this id but another class
      // throws ClassCastException rather than the missing-id error.
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.imageView4;
      AppCompatImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      AppCompatImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      // Ids in this block mix this module's R and another R class. Matching uses only the int
      // value, so the mix does not change the search.
      id = ru.gdemoideti.parent.R.id.sosChildAvatarImageView;
      RoundImageView sosChildAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (sosChildAvatarImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.sosGoMapButton;
      AppCompatButton sosGoMapButton = ViewBindings.findChildViewById(rootView, id);
      if (sosGoMapButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.sosMapImageView;
      AppCompatImageView sosMapImageView = ViewBindings.findChildViewById(rootView, id);
      if (sosMapImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.sosMapMainContainer;
      MapContainer sosMapMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (sosMapMainContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.sosOverlayMapView;
      View sosOverlayMapView = ViewBindings.findChildViewById(rootView, id);
      if (sosOverlayMapView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Every argument is non-null at this point; the ConstraintLayout cast still throws
      // ClassCastException for a root of another type.
      return new FragmentSosBinding((ConstraintLayout) rootView, descriptionTextView, imageView4,
          imageView5, sosChildAvatarImageView, sosGoMapButton, sosMapImageView, sosMapMainContainer,
          sosOverlayMapView, titleTextView, view2);
    }
    // getResourceName turns the last id tried into package:type/entry form and throws
    // Resources.NotFoundException if these resources lack it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
