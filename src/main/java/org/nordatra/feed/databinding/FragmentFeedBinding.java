package org.nordatra.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.nordatra.feed.R;

/** Holder for R.layout.fragment_feed: the feed: its list. */
public final class FragmentFeedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView feedRecycler;

  private FragmentFeedBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView feedRecycler) {
    this.rootView = rootView;
    this.feedRecycler = feedRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.feedRecycler;
    RecyclerView feedRecycler = ViewBindings.findChildViewById(rootView, id);
    if (feedRecycler == null) return missing(rootView, id);
    return new FragmentFeedBinding((FrameLayout) rootView, feedRecycler);
  }

  private static FragmentFeedBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
