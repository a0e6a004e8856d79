package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatImageView;
import com.google.android.material.textview.MaterialTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import org.nordatra.feed.R;

/** Binds item_route_summary_place.xml: topLine, bottomLine, marker, icon, title, time. */
public final class PlaceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View topLine;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final AppCompatImageView marker;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView time;

  private PlaceBinding(@NonNull FrameLayout rootView, @NonNull View topLine, @NonNull View bottomLine, @NonNull AppCompatImageView marker, @NonNull AppCompatImageView icon, @NonNull MaterialTextView title, @NonNull MaterialTextView time) {
    this.rootView = rootView;
    this.topLine = topLine;
    this.bottomLine = bottomLine;
    this.marker = marker;
    this.icon = icon;
    this.title = title;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_route_summary_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.topLine;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.marker;
      AppCompatImageView marker = ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.time;
      MaterialTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new PlaceBinding((FrameLayout) rootView, topLine, bottomLine, marker, icon, title, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
