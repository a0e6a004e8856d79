/*
 * Gives typed references to the fragment_ask_watch_video_permissions layout: a button-like text
 * view, an image and a title inside a ConstraintLayout. The inflate methods inflate this layout
 * and pass the root to bind, which checks each id in turn and builds the object only when all
 * three views exist.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentAskWatchVideoPermissionsBinding implements ViewBinding {
  /**
   * The layout's root must be a ConstraintLayout, since bind casts it to that type before storing
   * it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView askPermissionButton;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView title;

  private FragmentAskWatchVideoPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView askPermissionButton, @NonNull AppCompatImageView imageView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.askPermissionButton = askPermissionButton;
    this.imageView = imageView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAskWatchVideoPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither attaches nor supplies a parent. The caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAskWatchVideoPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root rather than the parent. With attachToParent true,
    // a non-null parent is required for addView.
    View root = inflater.inflate(R.layout.fragment_ask_watch_video_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAskWatchVideoPermissionsBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so a break leaves it naming the missing view.
    int id;
    missingId: {
      // The three ids come from three R classes: ru.gdemoideti.parent.R, R and org.nordatra.R.
      // Each must name the id the layout actually uses, otherwise the lookup returns null and bind
      // throws.
      id = ru.gdemoideti.parent.R.id.askPermissionButton;
      // A TextView subclass such as a Button would also match, because the check is an assignment
      // cast.
      TextView askPermissionButton = ViewBindings.findChildViewById(rootView, id);
      if (askPermissionButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only if all three lookups returned views.
      return new FragmentAskWatchVideoPermissionsBinding((ConstraintLayout) rootView,
          askPermissionButton, imageView, title);
    }
    // The message gives the resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
