/*
 * Wraps the inflated block_safe_area_progress view tree in typed fields. Both inflate overloads
 * build the tree and pass its root to bind. bind finds the one required descendant by id and casts
 * the root to FrameLayout, then either returns the binding or throws with the name of the missing
 * id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class BlockSafeAreaProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blockSafeAreaProgress;

  /**
   * Same object as rootView: bind reuses the cast root rather than searching for it, and a root
   * that is not a FrameLayout throws ClassCastException.
   */
  @NonNull
  public final FrameLayout bsaProgressBlock;

  private BlockSafeAreaProgressBinding(@NonNull FrameLayout rootView,
      @NonNull View blockSafeAreaProgress, @NonNull FrameLayout bsaProgressBlock) {
    this.rootView = rootView;
    this.blockSafeAreaProgress = blockSafeAreaProgress;
    this.bsaProgressBlock = bsaProgressBlock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockSafeAreaProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockSafeAreaProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.block_safe_area_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockSafeAreaProgressBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it naming the view that was missing.
    missingId: {
      id = ru.gdemoideti.parent.R.id.block_safe_area_progress;
      View blockSafeAreaProgress = ViewBindings.findChildViewById(rootView, id);
      if (blockSafeAreaProgress == null) {
        break missingId;
      }

      FrameLayout bsaProgressBlock = (FrameLayout) rootView;

      return new BlockSafeAreaProgressBinding((FrameLayout) rootView, blockSafeAreaProgress,
          bsaProgressBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
