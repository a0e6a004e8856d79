/*
 * Binds the child_popup_onbording layout, which is inflated straight into a caller-supplied
 * parent, so that parent becomes the binding's root. inflate adds the layout's views to the
 * parent. bind then finds the icon and title among the parent's descendants and throws with the
 * resource name of the first one missing.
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

public final class ChildPopupOnbordingBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever parent was inflated into, not a view from the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView childPopupIcon;

  @NonNull
  public final TextView childPopupTitle;

  private ChildPopupOnbordingBinding(@NonNull View rootView,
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
  public static ChildPopupOnbordingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null, so there is no
    // detached form of this binding.
    inflater.inflate(R.layout.child_popup_onbording, parent);
    // Binding the parent means the lookups search all of its descendants, so a same-id view
    // already inside parent could be matched first.
    return bind(parent);
  }

  @NonNull
  public static ChildPopupOnbordingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.child_popup_icon;
      AppCompatImageView childPopupIcon = ViewBindings.findChildViewById(rootView, id);
      if (childPopupIcon == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.child_popup_title;
      TextView childPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (childPopupTitle == null) {
        break missingId;
      }

      return new ChildPopupOnbordingBinding(rootView, childPopupIcon, childPopupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
