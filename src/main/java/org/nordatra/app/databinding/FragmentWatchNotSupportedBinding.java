/*
 * Binds the fragment_watch_not_supported layout, with a LinearLayout root and twelve child views
 * in final fields: three image views, seven TextViews and two RelativeLayout rows. inflate creates
 * the tree and gives its root to bind, which resolves the children one by one and stops with a
 * NullPointerException at the first one absent. Lookup ids are split between two R classes, so
 * both must agree with the layout for binding to succeed. A returned object never holds a null
 * field.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentWatchNotSupportedBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final TextView chatTextView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView icon1;

  @NonNull
  public final AppCompatImageView icon2;

  /**
   * The two rows are bound as RelativeLayout, so the layout must declare them as that class or a
   * subclass.
   */
  @NonNull
  public final RelativeLayout itemBuyWatch;

  @NonNull
  public final RelativeLayout itemConnectPhone;

  @NonNull
  public final TextView subtitle1;

  @NonNull
  public final TextView subtitle2;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so bind is the only path to an instance, and it has null-checked each argument.
   */
  private FragmentWatchNotSupportedBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull TextView chatTextView,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatImageView icon1,
      @NonNull AppCompatImageView icon2, @NonNull RelativeLayout itemBuyWatch,
      @NonNull RelativeLayout itemConnectPhone, @NonNull TextView subtitle1,
      @NonNull TextView subtitle2, @NonNull TextView title1, @NonNull TextView title2,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.chatTextView = chatTextView;
    this.closeButton = closeButton;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.itemBuyWatch = itemBuyWatch;
    this.itemConnectPhone = itemConnectPhone;
    this.subtitle1 = subtitle1;
    this.subtitle2 = subtitle2;
    this.title1 = title1;
    this.title2 = title2;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchNotSupportedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller adds the root to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchNotSupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root that bind expects, not
    // the parent. The parent, if any, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_watch_not_supported, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes addView throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchNotSupportedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each lookup assigns id before searching, so after any break id is the id of the view that
    // was not found.
    missingId: {
      id = ru.gdemoideti.parent.R.id.backButton;
      // findChildViewById returns null when nothing below rootView has the id. A view of the wrong
      // class instead fails at this assignment with ClassCastException.
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.chatTextView;
      TextView chatTextView = ViewBindings.findChildViewById(rootView, id);
      if (chatTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // icon1 through title2 are read from org.nordatra.app.R, while the other ids here come
      // from ru.gdemoideti.parent.R. Moving an id between the two classes breaks its lookup.
      id = R.id.icon1;
      AppCompatImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      AppCompatImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      // Like the other lookups, this one runs in field order. With itemBuyWatch and title1 both
      // missing, only itemBuyWatch is reported.
      id = ru.gdemoideti.parent.R.id.itemBuyWatch;
      RelativeLayout itemBuyWatch = ViewBindings.findChildViewById(rootView, id);
      if (itemBuyWatch == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.itemConnectPhone;
      RelativeLayout itemConnectPhone = ViewBindings.findChildViewById(rootView, id);
      if (itemConnectPhone == null) {
        break missingId;
      }

      id = R.id.subtitle1;
      TextView subtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle1 == null) {
        break missingId;
      }

      id = R.id.subtitle2;
      TextView subtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; another root class throws
      // ClassCastException.
      return new FragmentWatchNotSupportedBinding((LinearLayout) rootView, backButton, chatTextView,
          closeButton, icon1, icon2, itemBuyWatch, itemConnectPhone, subtitle1, subtitle2, title1,
          title2, titleTextView);
    }
    // getResourceName turns the stored id into its package:type/entry name. If that id is unknown
    // to the resources of rootView, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
