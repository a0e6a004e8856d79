package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import org.nordatra.feed.R;

/** Binds item_feed_map.xml: mapContainerViewStub, clickArea, icon, budge, startAddress, finishAddress, info, divider, events, distance, eventsCount, maxVelocity, button. */
public final class MapViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewStub mapContainerViewStub;

  @NonNull
  public final View clickArea;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final View budge;

  @NonNull
  public final MaterialTextView startAddress;

  @NonNull
  public final MaterialTextView finishAddress;

  @NonNull
  public final MaterialTextView info;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout events;

  @NonNull
  public final MaterialTextView distance;

  @NonNull
  public final MaterialTextView eventsCount;

  @NonNull
  public final MaterialTextView maxVelocity;

  @NonNull
  public final MaterialButton button;

  private MapViewBinding(@NonNull FrameLayout rootView, @NonNull ViewStub mapContainerViewStub, @NonNull View clickArea, @NonNull AppCompatImageView icon, @NonNull View budge, @NonNull MaterialTextView startAddress, @NonNull MaterialTextView finishAddress, @NonNull MaterialTextView info, @NonNull View divider, @NonNull LinearLayout events, @NonNull MaterialTextView distance, @NonNull MaterialTextView eventsCount, @NonNull MaterialTextView maxVelocity, @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.mapContainerViewStub = mapContainerViewStub;
    this.clickArea = clickArea;
    this.icon = icon;
    this.budge = budge;
    this.startAddress = startAddress;
    this.finishAddress = finishAddress;
    this.info = info;
    this.divider = divider;
    this.events = events;
    this.distance = distance;
    this.eventsCount = eventsCount;
    this.maxVelocity = maxVelocity;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feed_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mapContainerViewStub;
      ViewStub mapContainerViewStub = ViewBindings.findChildViewById(rootView, id);
      if (mapContainerViewStub == null) {
        break missingId;
      }

      id = R.id.clickArea;
      View clickArea = ViewBindings.findChildViewById(rootView, id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.budge;
      View budge = ViewBindings.findChildViewById(rootView, id);
      if (budge == null) {
        break missingId;
      }

      id = R.id.startAddress;
      MaterialTextView startAddress = ViewBindings.findChildViewById(rootView, id);
      if (startAddress == null) {
        break missingId;
      }

      id = R.id.finishAddress;
      MaterialTextView finishAddress = ViewBindings.findChildViewById(rootView, id);
      if (finishAddress == null) {
        break missingId;
      }

      id = R.id.info;
      MaterialTextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.events;
      LinearLayout events = ViewBindings.findChildViewById(rootView, id);
      if (events == null) {
        break missingId;
      }

      id = R.id.distance;
      MaterialTextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.eventsCount;
      MaterialTextView eventsCount = ViewBindings.findChildViewById(rootView, id);
      if (eventsCount == null) {
        break missingId;
      }

      id = R.id.maxVelocity;
      MaterialTextView maxVelocity = ViewBindings.findChildViewById(rootView, id);
      if (maxVelocity == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new MapViewBinding((FrameLayout) rootView, mapContainerViewStub, clickArea, icon, budge, startAddress, finishAddress, info, divider, events, distance, eventsCount, maxVelocity, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
