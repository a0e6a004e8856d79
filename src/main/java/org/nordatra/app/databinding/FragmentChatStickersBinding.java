/*
 * Binds the views of the chat sticker panel layout into an object of final fields under a
 * RelativeLayout root. inflate creates the view tree and passes its root to bind, which finds each
 * required child by id in a fixed order. bind either builds the binding from all nine children or
 * throws, naming the first id that is missing. Unlike the tariff bindings, every child here is
 * found by id, and none of them is the root itself.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * Holds references only; instances come from bind, and every field is fixed at construction.
 */
public final class FragmentChatStickersBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires this root to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView fragmentChatErrorText;

  /**
   * Declared as a plain View, so the layout may use any view class under this id.
   */
  @NonNull
  public final View fragmentChatProgress;

  @NonNull
  public final FrameLayout fragmentChatProgressWrapper;

  @NonNull
  public final RelativeLayout headerView;

  @NonNull
  public final AppCompatImageView ivStickerClose;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RecyclerView rvStickers;

  /**
   * Fields are assigned in a different order from the parameters, but each parameter goes to the
   * field of the same name, so the order has no effect.
   */
  private FragmentChatStickersBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull TextView emptyView,
      @NonNull TextView fragmentChatErrorText, @NonNull View fragmentChatProgress,
      @NonNull FrameLayout fragmentChatProgressWrapper, @NonNull RelativeLayout headerView,
      @NonNull AppCompatImageView ivStickerClose, @NonNull ProgressBar loadingView,
      @NonNull RecyclerView rvStickers) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.emptyView = emptyView;
    this.headerView = headerView;
    this.loadingView = loadingView;
    this.fragmentChatErrorText = fragmentChatErrorText;
    this.fragmentChatProgress = fragmentChatProgress;
    this.fragmentChatProgressWrapper = fragmentChatProgressWrapper;
    this.ivStickerClose = ivStickerClose;
    this.rvStickers = rvStickers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatStickersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflater builds no LayoutParams for the root, so its width and height
    // apply only after the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatStickersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams; the root is attached by hand below so this call
    // returns the root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_chat_stickers, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout inflated from this layout; any other root class fails the
   * final cast with ClassCastException.
   */
  @NonNull
  public static FragmentChatStickersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // All ids here come from another package's R class, not org.nordatra.app.R. The layout
      // must declare them under those names.
      id = ru.gdemoideti.parent.R.id.contentContainer;
      // A view found under this id but of another class throws ClassCastException at the
      // assignment, because the lookup's result type comes from this variable.
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.fragment_chat_error_text;
      TextView fragmentChatErrorText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatErrorText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.fragment_chat_progress;
      // Because of the View type, only a missing id can fail this lookup; there is no class
      // mismatch to catch.
      View fragmentChatProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatProgress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.fragment_chat_progress_wrapper;
      FrameLayout fragmentChatProgressWrapper = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChatProgressWrapper == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.headerView;
      RelativeLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.ivStickerClose;
      AppCompatImageView ivStickerClose = ViewBindings.findChildViewById(rootView, id);
      if (ivStickerClose == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.rvStickers;
      RecyclerView rvStickers = ViewBindings.findChildViewById(rootView, id);
      if (rvStickers == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast of the root happens here and nowhere
      // earlier.
      return new FragmentChatStickersBinding((RelativeLayout) rootView, contentContainer, emptyView,
          fragmentChatErrorText, fragmentChatProgress, fragmentChatProgressWrapper, headerView,
          ivStickerClose, loadingView, rvStickers);
    }
    // id still holds the id that failed, so a missing rvStickers gives a message ending in
    // id/rvStickers; an id these resources do not define throws Resources.NotFoundException here
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
