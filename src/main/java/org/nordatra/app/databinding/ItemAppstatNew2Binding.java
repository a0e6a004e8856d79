/*
 * Binds the views of the item_appstat_new_2 layout to typed fields. The inflate overloads build
 * the view tree from that layout and pass its root to bind. bind looks up five child views by id
 * and stores them, with the root, in one instance whose fields are all final. Callers can also
 * call bind directly on a view already inflated from the same layout. The ids come from several R
 * classes, so the layout must define each id that the matching R class names. A missing child, or
 * a root that is not a RelativeLayout, makes bind throw instead of returning a partly filled
 * binding.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout;

public final class ItemAppstatNew2Binding implements ViewBinding {
  /**
   * Root of the inflated layout. Callers reach it only through getRoot, which narrows the
   * ViewBinding return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppTextView ageRate;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final RoundedFrameLayout iconHolder;

  @NonNull
  public final AppTextView time;

  @NonNull
  public final AppTextView title;

  private ItemAppstatNew2Binding(@NonNull RelativeLayout rootView, @NonNull AppTextView ageRate,
      @NonNull AppCompatImageView icon, @NonNull RoundedFrameLayout iconHolder,
      @NonNull AppTextView time, @NonNull AppTextView title) {
    this.rootView = rootView;
    this.ageRate = ageRate;
    this.icon = icon;
    this.iconHolder = iconHolder;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppstatNew2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and stays detached
    // from any view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppstatNew2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the parent only supplies layout params. Attaching is
    // done by hand below so that bind receives the layout's own root; inflating with attach set to
    // true would return the parent instead.
    View root = inflater.inflate(R.layout.item_appstat_new_2, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppstatNew2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first missing view. Only that id is reported,
      // even if several views are absent.
      id = ru.gdemoideti.parent.R.id.ageRate;
      AppTextView ageRate = ViewBindings.findChildViewById(rootView, id);
      if (ageRate == null) {
        break missingId;
      }
      id = org.nordatra.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = ru.gdemoideti.parent.R.id.iconHolder;
      RoundedFrameLayout iconHolder = ViewBindings.findChildViewById(rootView, id);
      if (iconHolder == null) {
        break missingId;
      }
      id = org.nordatra.R.id.time;
      AppTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }
      id = org.nordatra.R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The cast assumes the layout root is a RelativeLayout. Binding any other view type throws a
      // ClassCastException, even after every child was found.
      return new ItemAppstatNew2Binding((RelativeLayout) rootView, ageRate, icon, iconHolder, time,
          title);
    }
    // Reached only through a break. getResourceName turns the failing id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
