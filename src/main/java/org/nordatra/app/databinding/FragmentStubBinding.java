/*
 * Gives typed access to the single title TextView of R.layout.fragment_stub, whose root must be a
 * FrameLayout; inflate builds the tree and bind resolves the title by id, throwing if it is
 * absent.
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

public final class FragmentStubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView stubTitle;

  private FragmentStubBinding(@NonNull FrameLayout rootView, @NonNull TextView stubTitle) {
    this.rootView = rootView;
    this.stubTitle = stubTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the layout's own root reaches bind; addView appends it to parent only
    // when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStubBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The only lookup, so any failure names this id; a view with this id that is not a TextView
      // throws ClassCastException instead.
      id = ru.gdemoideti.parent.R.id.stub_title;
      TextView stubTitle = ViewBindings.findChildViewById(rootView, id);
      if (stubTitle == null) {
        break missingId;
      }

      return new FragmentStubBinding((FrameLayout) rootView, stubTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
