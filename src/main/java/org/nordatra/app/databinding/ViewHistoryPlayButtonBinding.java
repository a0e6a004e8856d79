/*
 * Binds a HistoryPlayButton root with a single AppCompatImageView inside it.
 * ViewHistoryControlsBinding calls bind on its play-button child, and inflate offers the same
 * binding for a newly inflated layout.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.userpathhistory.HistoryPlayButton;

public final class ViewHistoryPlayButtonBinding implements ViewBinding {
  @NonNull
  private final HistoryPlayButton rootView;

  @NonNull
  public final AppCompatImageView historyPlayButtonImg;

  private ViewHistoryPlayButtonBinding(@NonNull HistoryPlayButton rootView,
      @NonNull AppCompatImageView historyPlayButtonImg) {
    this.rootView = rootView;
    this.historyPlayButtonImg = historyPlayButtonImg;
  }

  @Override
  @NonNull
  public HistoryPlayButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryPlayButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryPlayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root returned here is the HistoryPlayButton that bind casts,
    // never the parent.
    View root = inflater.inflate(R.layout.view_history_play_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryPlayButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    missingId: {
      // Only one id is checked, so an error from this bind always names historyPlayButtonImg.
      id = R.id.historyPlayButtonImg;
      AppCompatImageView historyPlayButtonImg = ViewBindings.findChildViewById(rootView, id);
      if (historyPlayButtonImg == null) {
        break missingId;
      }

      // The root cast requires the HistoryPlayButton class, and the image is the only child
      // exposed.
      return new ViewHistoryPlayButtonBinding((HistoryPlayButton) rootView, historyPlayButtonImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
