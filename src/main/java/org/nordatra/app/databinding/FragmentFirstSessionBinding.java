/*
 * Binds the first-session screen, whose root is a ConstraintLayout, to seventeen typed children: a
 * map container, image views, text views, frame layouts, plain views, a custom bottom navigation
 * bar, a custom layout and four view stubs. Both inflate overloads turn the layout resource into a
 * view tree and always delegate to bind. bind finds each child by id in a fixed order and
 * constructs the binding only when all are present, so every public field is non-null. Any missing
 * child aborts binding with an exception that names the first absent id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.activityes.parent.FmkBottomNavBar;
import org.nordatra.app.views.WrapBackgroundLayout;
import org.nordatra.map.view.MapContainer;

public final class FragmentFirstSessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FmkBottomNavBar bottomNavigationView;

  @NonNull
  public final WrapBackgroundLayout childPlaceStatusLayout;

  @NonNull
  public final TextView childPlaceStatusSubtitleTextView;

  @NonNull
  public final TextView childPlaceStatusTitleTextView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout frameLayoutFirstSession;

  @NonNull
  public final FrameLayout frameLayoutParentLoader;

  @NonNull
  public final AppCompatImageView imageViewHomePin;

  @NonNull
  public final AppCompatImageView imageViewMapMainBack;

  @NonNull
  public final AppCompatImageView imageViewMapMainTileType;

  @NonNull
  public final MapContainer mapContainerMapMain;

  /**
   * Holds the stub itself. When the stub's inflate() runs, the stub is removed from the hierarchy
   * and replaced by its layout, so this field keeps pointing at the detached stub. The inflated
   * view must be taken from inflate()'s return value, and calling inflate() again throws because
   * the stub no longer has a parent.
   */
  @NonNull
  public final ViewStub firstSessionConfetti;

  @NonNull
  public final ViewStub firstSessionNewPlacementsV4;

  @NonNull
  public final ViewStub firstSessionWow;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup; no further cast
   * is applied.
   */
  @NonNull
  public final View mapClickInterceptor;

  @NonNull
  public final View viewParentLoader;

  @NonNull
  public final ViewStub viewStubParentPinAvatarPreviewDialog;

  private FragmentFirstSessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FmkBottomNavBar bottomNavigationView,
      @NonNull WrapBackgroundLayout childPlaceStatusLayout,
      @NonNull TextView childPlaceStatusSubtitleTextView,
      @NonNull TextView childPlaceStatusTitleTextView, @NonNull FrameLayout content,
      @NonNull FrameLayout frameLayoutFirstSession, @NonNull FrameLayout frameLayoutParentLoader,
      @NonNull AppCompatImageView imageViewHomePin, @NonNull AppCompatImageView imageViewMapMainBack,
      @NonNull AppCompatImageView imageViewMapMainTileType,
      @NonNull MapContainer mapContainerMapMain, @NonNull ViewStub firstSessionConfetti,
      @NonNull ViewStub firstSessionNewPlacementsV4, @NonNull ViewStub firstSessionWow,
      @NonNull View mapClickInterceptor,
      @NonNull View viewParentLoader, @NonNull ViewStub viewStubParentPinAvatarPreviewDialog) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.childPlaceStatusLayout = childPlaceStatusLayout;
    this.childPlaceStatusSubtitleTextView = childPlaceStatusSubtitleTextView;
    this.childPlaceStatusTitleTextView = childPlaceStatusTitleTextView;
    this.content = content;
    this.frameLayoutFirstSession = frameLayoutFirstSession;
    this.frameLayoutParentLoader = frameLayoutParentLoader;
    this.imageViewHomePin = imageViewHomePin;
    this.imageViewMapMainBack = imageViewMapMainBack;
    this.imageViewMapMainTileType = imageViewMapMainTileType;
    this.mapContainerMapMain = mapContainerMapMain;
    this.firstSessionConfetti = firstSessionConfetti;
    this.firstSessionNewPlacementsV4 = firstSessionNewPlacementsV4;
    this.firstSessionWow = firstSessionWow;
    this.mapClickInterceptor = mapClickInterceptor;
    this.viewParentLoader = viewParentLoader;
    this.viewStubParentPinAvatarPreviewDialog = viewStubParentPinAvatarPreviewDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout attributes cannot become layout params. A container
    // that later receives the root through a plain addView therefore gives it that container's
    // default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is supplied only so the inflater can create layout params. Attachment is decided by
    // attachToParent below, which needs a non-null parent when it is true.
    View root = inflater.inflate(R.layout.fragment_first_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstSessionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run top to bottom in this order, and the order decides which id is reported when
      // several are missing. If both content and mapContainerMapMain are absent, content is
      // checked first, so it is the one named.
      id = R.id.bottomNavigationView;
      // The generic lookup result is cast to the local's type on assignment, so an id whose view
      // has a different class throws ClassCastException instead of breaking out.
      FmkBottomNavBar bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.childPlaceStatusLayout;
      // findChildViewById searches the root's descendants for the id, so a view with this id
      // outside the root's subtree does not count.
      WrapBackgroundLayout childPlaceStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (childPlaceStatusLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.childPlaceStatusSubtitleTextView;
      TextView childPlaceStatusSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (childPlaceStatusSubtitleTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.childPlaceStatusTitleTextView;
      TextView childPlaceStatusTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (childPlaceStatusTitleTextView == null) {
        break missingId;
      }

      // Ids are drawn from several resource classes, but each must still match an id actually used
      // inside this layout, or the lookup returns null.
      id = org.nordatra.R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.frameLayoutFirstSession;
      FrameLayout frameLayoutFirstSession = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutFirstSession == null) {
        break missingId;
      }

      id = R.id.frameLayoutParentLoader;
      FrameLayout frameLayoutParentLoader = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutParentLoader == null) {
        break missingId;
      }

      id = R.id.imageViewHomePin;
      AppCompatImageView imageViewHomePin = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHomePin == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.imageViewMapMainBack;
      AppCompatImageView imageViewMapMainBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainBack == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.imageViewMapMainTileType;
      AppCompatImageView imageViewMapMainTileType = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMapMainTileType == null) {
        break missingId;
      }

      id = R.id.mapContainerMapMain;
      MapContainer mapContainerMapMain = ViewBindings.findChildViewById(rootView, id);
      if (mapContainerMapMain == null) {
        break missingId;
      }

      id = R.id.firstSessionConfetti;
      ViewStub firstSessionConfetti = ViewBindings.findChildViewById(rootView, id);
      if (firstSessionConfetti == null) {
        break missingId;
      }

      id = R.id.firstSessionNewPlacementsV4;
      ViewStub firstSessionNewPlacementsV4 = ViewBindings.findChildViewById(rootView, id);
      if (firstSessionNewPlacementsV4 == null) {
        break missingId;
      }

      id = R.id.firstSessionWow;
      ViewStub firstSessionWow = ViewBindings.findChildViewById(rootView, id);
      if (firstSessionWow == null) {
        break missingId;
      }

      id = R.id.mapClickInterceptor;
      View mapClickInterceptor = ViewBindings.findChildViewById(rootView, id);
      if (mapClickInterceptor == null) {
        break missingId;
      }

      id = R.id.viewParentLoader;
      View viewParentLoader = ViewBindings.findChildViewById(rootView, id);
      if (viewParentLoader == null) {
        break missingId;
      }

      id = R.id.viewStubParentPinAvatarPreviewDialog;
      ViewStub viewStubParentPinAvatarPreviewDialog = ViewBindings.findChildViewById(rootView, id);
      if (viewStubParentPinAvatarPreviewDialog == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentFirstSessionBinding((ConstraintLayout) rootView, bottomNavigationView,
          childPlaceStatusLayout, childPlaceStatusSubtitleTextView, childPlaceStatusTitleTextView,
          content, frameLayoutFirstSession, frameLayoutParentLoader, imageViewHomePin,
          imageViewMapMainBack, imageViewMapMainTileType, mapContainerMapMain, firstSessionConfetti,
          firstSessionNewPlacementsV4, firstSessionWow, mapClickInterceptor,
          viewParentLoader, viewStubParentPinAvatarPreviewDialog);
    }
    // After a break, id holds the last id tried, which is the missing one. getResourceName turns
    // it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
