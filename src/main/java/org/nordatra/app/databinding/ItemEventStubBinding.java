/*
 * Wraps the item_event_stub layout, a LinearLayout root holding two TextViews, so callers reach
 * them through typed fields instead of repeated lookups. Either inflate overload builds the views
 * and hands the root to bind, which finds both children and fails with a NullPointerException
 * naming the first missing ID.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemEventStubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView eventStubId;

  @NonNull
  public final TextView eventStubType;

  private ItemEventStubBinding(@NonNull LinearLayout rootView, @NonNull TextView eventStubId,
      @NonNull TextView eventStubType) {
    this.rootView = rootView;
    this.eventStubId = eventStubId;
    this.eventStubType = eventStubType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching is done
    // separately by addView, so bind always receives the inflated root rather than the parent that
    // an attaching inflate would return.
    View root = inflater.inflate(R.layout.item_event_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventStubBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so after a break it names the missing view; e.g. if
    // event_stub_id is found but event_stub_type is not, the message names event_stub_type.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.event_stub_id;
      TextView eventStubId = ViewBindings.findChildViewById(rootView, id);
      if (eventStubId == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.event_stub_type;
      TextView eventStubType = ViewBindings.findChildViewById(rootView, id);
      if (eventStubType == null) {
        break missingId;
      }

      return new ItemEventStubBinding((LinearLayout) rootView, eventStubId, eventStubType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
