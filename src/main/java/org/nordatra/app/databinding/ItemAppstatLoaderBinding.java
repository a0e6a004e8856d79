/*
 * Binds the loader item layout, a FrameLayout root containing an inner FrameLayout whose id comes
 * from a different R class. inflate builds the tree and hands it to bind, which returns the
 * binding or throws NullPointerException with the id's resource name when the inner view is
 * absent.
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

public final class ItemAppstatLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a separate view below the root, not the root itself, because the lookup in bind
   * searches among the root's children.
   */
  @NonNull
  public final FrameLayout progress;

  private ItemAppstatLoaderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppstatLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent's layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppstatLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the item root because it is never asked to attach. addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_appstat_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppstatLoaderBinding bind(@NonNull View rootView) {
    // With only one view, a plain check stands in for the labeled block. The id comes from
    // ru.gdemoideti.parent.R rather than org.nordatra.app.R and must match the id used in this
    // layout.
    FrameLayout progress = ViewBindings.findChildViewById(rootView, ru.gdemoideti.parent.R.id.progress);
    if (progress == null) {
      // getResourceName throws Resources.NotFoundException instead if rootView's resources do not
      // contain this id.
      String missingId = rootView.getResources().getResourceName(ru.gdemoideti.parent.R.id.progress);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout for this cast to succeed.
    return new ItemAppstatLoaderBinding((FrameLayout) rootView, progress);
  }
}
