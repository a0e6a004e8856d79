package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.appcompat.widget.LinearLayoutCompat;

import org.nordatra.feed.R;

/** Holder for R.layout.routes_counter: the feed's route counter row: how many more routes today or this week, a tap opens the paywall. */
public final class RoutesCounterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final PopupContentView title;

  private RoutesCounterBinding(@NonNull LinearLayoutCompat rootView, @NonNull PopupContentView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutesCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutesCounterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.routes_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutesCounterBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.title;
    PopupContentView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) return missing(rootView, id);
    return new RoutesCounterBinding((LinearLayoutCompat) rootView, title);
  }

  private static RoutesCounterBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
