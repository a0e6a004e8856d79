/*
 * Exposes the card of the day activity timeline item: a RecyclerView of activities and a text view
 * for the no-data message. inflate inflates the layout and passes the root to bind. bind resolves
 * both children by id and throws at the first one that is absent. A successful bind always holds
 * both views plus the MaterialCardView root, all from the same inflated tree.
 */
package org.nordatra.routes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.routes.R;

public final class ItemTimelineDayActivityBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RecyclerView activities;

  @NonNull
  public final MaterialTextView noDataInfo;

  private ItemTimelineDayActivityBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView activities, @NonNull MaterialTextView noDataInfo) {
    this.rootView = rootView;
    this.activities = activities;
    this.noDataInfo = noDataInfo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimelineDayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimelineDayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation; attaching is a separate, optional
    // step, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_timeline_day_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimelineDayActivityBinding bind(@NonNull View rootView) {
    int id;
    // activities is searched before noDataInfo, so when activities is missing, noDataInfo is not
    // looked up and the exception names activities.
    missingId: {
      id = R.id.activities;
      RecyclerView activities = ViewBindings.findChildViewById(rootView, id);
      if (activities == null) {
        break missingId;
      }

      id = R.id.noDataInfo;
      MaterialTextView noDataInfo = ViewBindings.findChildViewById(rootView, id);
      if (noDataInfo == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a MaterialCardView.
      return new ItemTimelineDayActivityBinding((MaterialCardView) rootView, activities,
          noDataInfo);
    }
    // id holds whichever lookup failed, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
