/*
 * Binds the safe-area group header item, a FrameLayout root containing one text view for the group
 * name. The inflate overloads inflate item_safe_area_group_name and pass the result to bind. bind
 * finds the text view by id or throws a NullPointerException naming that id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemSafeAreaGroupNameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView safeAreaGroupName;

  private ItemSafeAreaGroupNameBinding(@NonNull FrameLayout rootView,
      @NonNull TextView safeAreaGroupName) {
    this.rootView = rootView;
    this.safeAreaGroupName = safeAreaGroupName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSafeAreaGroupNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSafeAreaGroupNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. The root is added to parent by the addView below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_safe_area_group_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSafeAreaGroupNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The id comes from a resource class in another package than the imported R. If no view in
      // this tree carries that id, the lookup returns null and the error path below runs.
      id = ru.gdemoideti.parent.R.id.safe_area_group_name;
      TextView safeAreaGroupName = ViewBindings.findChildViewById(rootView, id);
      if (safeAreaGroupName == null) {
        break missingId;
      }

      return new ItemSafeAreaGroupNameBinding((FrameLayout) rootView, safeAreaGroupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
