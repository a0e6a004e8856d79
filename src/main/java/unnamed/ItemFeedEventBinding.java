package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.ImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.feed.R;

/** Holder for R.layout.item_feed_event: a feed event's row: its icon, title and subtitle. */
public final class ItemFeedEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView subtitle;

  private ItemFeedEventBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView icon, @NonNull MaterialTextView title, @NonNull MaterialTextView subtitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feed_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedEventBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.icon;
    ImageView icon = ViewBindings.findChildViewById(rootView, id);
    if (icon == null) return missing(rootView, id);
    id = R.id.title;
    MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) return missing(rootView, id);
    id = R.id.subtitle;
    MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
    if (subtitle == null) return missing(rootView, id);
    return new ItemFeedEventBinding((LinearLayoutCompat) rootView, icon, title, subtitle);
  }

  private static ItemFeedEventBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
