/*
 * Binds the activity_wselector layout, holding a RecyclerView and a search EditText. The inflate
 * overloads produce the root view and pass it to bind. bind verifies both children, recycler
 * first, and returns a binding whose fields are fixed from then on, or throws naming the absent
 * view.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ActivityWselectorBinding implements ViewBinding {

  private final LinearLayout rootView;

  // views
  public final RecyclerView recycler;
  public final EditText search;

  private ActivityWselectorBinding(LinearLayout rootView, RecyclerView recycler, EditText search) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.search = search;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWselectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWselectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the inflated layout rather than the parent.
    // Attaching, if asked, follows as a separate addView on a parent that must then be non-null.
    View root = inflater.inflate(R.layout.activity_wselector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWselectorBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      // If both children are missing, only this one is reported, because it is checked first.
      id = ru.gdemoideti.parent.R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // Both lookups succeeded here; the root is cast to LinearLayout, matching the declared type
      // of getRoot.
      return new ActivityWselectorBinding((LinearLayout) rootView, recycler, search);
    }
    // id still holds the last value assigned before the break, which is the one that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
