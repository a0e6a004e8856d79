/*
 * Binds the fmk_popup_onbording layout, which is inflated straight into a parent the caller
 * supplies instead of into a new root. The parent then serves as the binding's root. bind looks up
 * an image view and a title TextView beneath it and throws NullPointerException naming the first
 * missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FmkPopupOnbordingBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent was passed in; no cast is applied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView childPopupIcon;

  @NonNull
  public final TextView childPopupTitle;

  private FmkPopupOnbordingBinding(@NonNull View rootView,
      @NonNull AppCompatImageView childPopupIcon, @NonNull TextView childPopupTitle) {
    this.rootView = rootView;
    this.childPopupIcon = childPopupIcon;
    this.childPopupTitle = childPopupTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FmkPopupOnbordingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected explicitly, since the layout's views are placed into parent and
    // parent is what gets bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.fmk_popup_onbording, parent);
    return bind(parent);
  }

  @NonNull
  public static FmkPopupOnbordingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.child_popup_icon;
      AppCompatImageView childPopupIcon = ViewBindings.findChildViewById(rootView, id);
      if (childPopupIcon == null) {
        break missingId;
      }

      // The title id is taken from a different R class than the icon's; both are matched by int
      // value only.
      id = ru.gdemoideti.parent.R.id.child_popup_title;
      TextView childPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (childPopupTitle == null) {
        break missingId;
      }

      return new FmkPopupOnbordingBinding(rootView, childPopupIcon, childPopupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
