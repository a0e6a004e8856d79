package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.LinearLayoutCompat;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.feed.R;

/** Holder for R.layout.item_feed_statistics_highlight: the feed's statistics highlight card: its title and text, one app's icon in the header or up to three apps with their names and how many more, and its button. */
public final class ItemFeedStatisticsHighlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView titleTextView;

  @NonNull
  public final MaterialTextView subtitleTextView;

  @NonNull
  public final FrameLayout headerAppIconContainer;

  @NonNull
  public final ImageView headerAppIcon;

  @NonNull
  public final LinearLayout appsContainer;

  @NonNull
  public final LinearLayout firstAppContainer;

  @NonNull
  public final ImageView firstAppIcon;

  @NonNull
  public final MaterialTextView firstAppName;

  @NonNull
  public final LinearLayout secondAppContainer;

  @NonNull
  public final ImageView secondAppIcon;

  @NonNull
  public final MaterialTextView secondAppName;

  @NonNull
  public final LinearLayout thirdAppContainer;

  @NonNull
  public final ImageView thirdAppIcon;

  @NonNull
  public final MaterialTextView thirdAppName;

  @NonNull
  public final MaterialTextView andMoreTextView;

  @NonNull
  public final MaterialButton learnMoreButton;

  private ItemFeedStatisticsHighlightBinding(@NonNull LinearLayoutCompat rootView, @NonNull MaterialTextView titleTextView, @NonNull MaterialTextView subtitleTextView, @NonNull FrameLayout headerAppIconContainer, @NonNull ImageView headerAppIcon, @NonNull LinearLayout appsContainer, @NonNull LinearLayout firstAppContainer, @NonNull ImageView firstAppIcon, @NonNull MaterialTextView firstAppName, @NonNull LinearLayout secondAppContainer, @NonNull ImageView secondAppIcon, @NonNull MaterialTextView secondAppName, @NonNull LinearLayout thirdAppContainer, @NonNull ImageView thirdAppIcon, @NonNull MaterialTextView thirdAppName, @NonNull MaterialTextView andMoreTextView, @NonNull MaterialButton learnMoreButton) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.subtitleTextView = subtitleTextView;
    this.headerAppIconContainer = headerAppIconContainer;
    this.headerAppIcon = headerAppIcon;
    this.appsContainer = appsContainer;
    this.firstAppContainer = firstAppContainer;
    this.firstAppIcon = firstAppIcon;
    this.firstAppName = firstAppName;
    this.secondAppContainer = secondAppContainer;
    this.secondAppIcon = secondAppIcon;
    this.secondAppName = secondAppName;
    this.thirdAppContainer = thirdAppContainer;
    this.thirdAppIcon = thirdAppIcon;
    this.thirdAppName = thirdAppName;
    this.andMoreTextView = andMoreTextView;
    this.learnMoreButton = learnMoreButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedStatisticsHighlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feed_statistics_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedStatisticsHighlightBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.titleTextView;
    MaterialTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
    if (titleTextView == null) return missing(rootView, id);
    id = R.id.subtitleTextView;
    MaterialTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
    if (subtitleTextView == null) return missing(rootView, id);
    id = R.id.headerAppIconContainer;
    FrameLayout headerAppIconContainer = ViewBindings.findChildViewById(rootView, id);
    if (headerAppIconContainer == null) return missing(rootView, id);
    id = R.id.headerAppIcon;
    ImageView headerAppIcon = ViewBindings.findChildViewById(rootView, id);
    if (headerAppIcon == null) return missing(rootView, id);
    id = R.id.appsContainer;
    LinearLayout appsContainer = ViewBindings.findChildViewById(rootView, id);
    if (appsContainer == null) return missing(rootView, id);
    id = R.id.firstAppContainer;
    LinearLayout firstAppContainer = ViewBindings.findChildViewById(rootView, id);
    if (firstAppContainer == null) return missing(rootView, id);
    id = R.id.firstAppIcon;
    ImageView firstAppIcon = ViewBindings.findChildViewById(rootView, id);
    if (firstAppIcon == null) return missing(rootView, id);
    id = R.id.firstAppName;
    MaterialTextView firstAppName = ViewBindings.findChildViewById(rootView, id);
    if (firstAppName == null) return missing(rootView, id);
    id = R.id.secondAppContainer;
    LinearLayout secondAppContainer = ViewBindings.findChildViewById(rootView, id);
    if (secondAppContainer == null) return missing(rootView, id);
    id = R.id.secondAppIcon;
    ImageView secondAppIcon = ViewBindings.findChildViewById(rootView, id);
    if (secondAppIcon == null) return missing(rootView, id);
    id = R.id.secondAppName;
    MaterialTextView secondAppName = ViewBindings.findChildViewById(rootView, id);
    if (secondAppName == null) return missing(rootView, id);
    id = R.id.thirdAppContainer;
    LinearLayout thirdAppContainer = ViewBindings.findChildViewById(rootView, id);
    if (thirdAppContainer == null) return missing(rootView, id);
    id = R.id.thirdAppIcon;
    ImageView thirdAppIcon = ViewBindings.findChildViewById(rootView, id);
    if (thirdAppIcon == null) return missing(rootView, id);
    id = R.id.thirdAppName;
    MaterialTextView thirdAppName = ViewBindings.findChildViewById(rootView, id);
    if (thirdAppName == null) return missing(rootView, id);
    id = R.id.andMoreTextView;
    MaterialTextView andMoreTextView = ViewBindings.findChildViewById(rootView, id);
    if (andMoreTextView == null) return missing(rootView, id);
    id = R.id.learnMoreButton;
    MaterialButton learnMoreButton = ViewBindings.findChildViewById(rootView, id);
    if (learnMoreButton == null) return missing(rootView, id);
    return new ItemFeedStatisticsHighlightBinding((LinearLayoutCompat) rootView, titleTextView, subtitleTextView, headerAppIconContainer, headerAppIcon, appsContainer, firstAppContainer, firstAppIcon, firstAppName, secondAppContainer, secondAppIcon, secondAppName, thirdAppContainer, thirdAppIcon, thirdAppName, andMoreTextView, learnMoreButton);
  }

  private static ItemFeedStatisticsHighlightBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
