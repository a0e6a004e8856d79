/*
 * Binds the item_event_system_date layout: a LinearLayout root and one AppTextView child exposed
 * as text. inflate builds the view tree and passes its root to bind, which either returns the
 * binding or throws with the missing ID's resource name.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemEventSystemDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView text;

  private ItemEventSystemDateBinding(@NonNull LinearLayout rootView, @NonNull AppTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventSystemDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventSystemDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent. addView then attaches it only on request, and bind still gets the root itself.
    View root = inflater.inflate(R.layout.item_event_system_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventSystemDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID comes from org.nordatra.R, not from the app R class imported above. A layout
      // lacking it makes bind throw.
      id = org.nordatra.R.id.text;
      AppTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemEventSystemDateBinding((LinearLayout) rootView, text);
    }
    // Reached only through break: id is still the text ID, so getResourceName turns it into the
    // readable name used in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
