/*
 * Binds the views of the item_appstat_new_3 layout to typed fields. Besides the root, it holds
 * eleven children: text views, image views, two rounded frame holders and two nested
 * RelativeLayouts. inflate builds the tree from the layout and delegates to bind, which checks
 * each id in field order and builds the instance only when all eleven are present. The ids are
 * drawn from three R classes, so a view renamed or moved in the layout must keep the id that the
 * matching R class names. Failure is all or nothing: bind either returns a full binding or throws.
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

public final class ItemAppstatNew3Binding implements ViewBinding {
  /**
   * Layout root, returned by getRoot; the rlBase and rlBlock fields are separate RelativeLayouts
   * inside it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppTextView ageRate;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView icon2;

  @NonNull
  public final RoundedFrameLayout iconHolder;

  @NonNull
  public final RoundedFrameLayout iconHolderBlock;

  /**
   * rlBase and rlBlock are looked up by id like any leaf view. Each is only required to exist
   * somewhere under the root, not to be a direct child.
   */
  @NonNull
  public final RelativeLayout rlBase;

  @NonNull
  public final RelativeLayout rlBlock;

  @NonNull
  public final AppTextView time;

  @NonNull
  public final AppCompatImageView timeIcon;

  @NonNull
  public final AppTextView title;

  @NonNull
  public final AppCompatImageView titleBlock;

  private ItemAppstatNew3Binding(@NonNull RelativeLayout rootView, @NonNull AppTextView ageRate,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView icon2,
      @NonNull RoundedFrameLayout iconHolder, @NonNull RoundedFrameLayout iconHolderBlock,
      @NonNull RelativeLayout rlBase, @NonNull RelativeLayout rlBlock, @NonNull AppTextView time,
      @NonNull AppCompatImageView timeIcon, @NonNull AppTextView title,
      @NonNull AppCompatImageView titleBlock) {
    this.rootView = rootView;
    this.ageRate = ageRate;
    this.icon = icon;
    this.icon2 = icon2;
    this.iconHolder = iconHolder;
    this.iconHolderBlock = iconHolderBlock;
    this.rlBase = rlBase;
    this.rlBlock = rlBlock;
    this.time = time;
    this.timeIcon = timeIcon;
    this.title = title;
    this.titleBlock = titleBlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppstatNew3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppstatNew3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the layout's root, which bind
    // casts; the parent, if any, only supplies layout params here.
    View root = inflater.inflate(R.layout.item_appstat_new_3, parent, false);
    // attachToParent with a null parent fails at addView with a NullPointerException, because the
    // parent parameter is nullable.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppstatNew3Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so a break leaves id on the view that failed.
      // For example, if only iconHolderBlock is missing, the four earlier lookups succeed and the
      // message names iconHolderBlock.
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
      // icon2 and titleBlock use the app module's own R, while most other ids use different R
      // classes. The layout must define ids that match whichever class is named.
      id = R.id.icon2;
      AppCompatImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }
      id = ru.gdemoideti.parent.R.id.iconHolder;
      RoundedFrameLayout iconHolder = ViewBindings.findChildViewById(rootView, id);
      if (iconHolder == null) {
        break missingId;
      }
      id = ru.gdemoideti.parent.R.id.iconHolderBlock;
      RoundedFrameLayout iconHolderBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconHolderBlock == null) {
        break missingId;
      }
      id = ru.gdemoideti.parent.R.id.rlBase;
      RelativeLayout rlBase = ViewBindings.findChildViewById(rootView, id);
      if (rlBase == null) {
        break missingId;
      }
      id = ru.gdemoideti.parent.R.id.rlBlock;
      RelativeLayout rlBlock = ViewBindings.findChildViewById(rootView, id);
      if (rlBlock == null) {
        break missingId;
      }
      id = org.nordatra.R.id.time;
      AppTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }
      id = ru.gdemoideti.parent.R.id.timeIcon;
      AppCompatImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }
      id = org.nordatra.R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // titleBlock is declared as an AppCompatImageView, although title is a text view.
      // findChildViewById's generic return is cast to that type, so a different view class under
      // this id fails with a ClassCastException.
      id = R.id.titleBlock;
      AppCompatImageView titleBlock = ViewBindings.findChildViewById(rootView, id);
      if (titleBlock == null) {
        break missingId;
      }
      // All eleven children were found at this point. The remaining risk is the cast of rootView,
      // which throws if the layout root is not a RelativeLayout.
      return new ItemAppstatNew3Binding((RelativeLayout) rootView, ageRate, icon, icon2, iconHolder,
          iconHolderBlock, rlBase, rlBlock, time, timeIcon, title, titleBlock);
    }
    // Runs only after a break. getResourceName requires the id to exist in the resources of the
    // root's context, which holds for every id named above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
