/*
 * Gives typed references to the views of the fragment_activate_popup_bottom_sheet layout. Callers
 * obtain an instance by inflating the layout through either inflate method, or by passing an
 * already inflated root to bind. Both inflate methods end in bind, which looks up each of the
 * twelve child views by id in a fixed order and throws on the first one it cannot find. The
 * resulting object only holds these references and the root, and it keeps no other state.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.nordatra.app.R;

public final class FragmentActivatePopupBottomSheetBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. Its static type is FrameLayout because bind casts the given view
   * to that class, so a layout with another root class fails at that cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout activateBlock;

  @NonNull
  public final AppCompatButton buttonActivate;

  @NonNull
  public final TextView buttonClose;

  @NonNull
  public final AppCompatButton buttonRetry;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final AppCompatImageView iconInfo;

  @NonNull
  public final LinearLayout infoBlock;

  @NonNull
  public final EditText inputCode;

  @NonNull
  public final TextView labelInfo;

  @NonNull
  public final MaterialProgressBar progressBar;

  @NonNull
  public final TextView titleInfo;

  @NonNull
  public final AppCompatImageView topIcon;

  /**
   * Private, so instances come only from bind, and only after every reference has been checked for
   * null. That check is what lets the NonNull marks on the public fields hold.
   */
  private FragmentActivatePopupBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout activateBlock, @NonNull AppCompatButton buttonActivate,
      @NonNull TextView buttonClose, @NonNull AppCompatButton buttonRetry,
      @NonNull TextView headerTitle, @NonNull AppCompatImageView iconInfo,
      @NonNull LinearLayout infoBlock, @NonNull EditText inputCode, @NonNull TextView labelInfo,
      @NonNull MaterialProgressBar progressBar, @NonNull TextView titleInfo,
      @NonNull AppCompatImageView topIcon) {
    this.rootView = rootView;
    this.activateBlock = activateBlock;
    this.buttonActivate = buttonActivate;
    this.buttonClose = buttonClose;
    this.buttonRetry = buttonRetry;
    this.headerTitle = headerTitle;
    this.iconInfo = iconInfo;
    this.infoBlock = infoBlock;
    this.inputCode = inputCode;
    this.labelInfo = labelInfo;
    this.progressBar = progressBar;
    this.titleInfo = titleInfo;
    this.topIcon = topIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivatePopupBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no layout parameters from a parent and is
    // attached nowhere. Because attachToParent is false, the null parent is never used for
    // addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivatePopupBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when the caller wants attachment, because with true LayoutInflater.inflate
    // returns the parent rather than the inflated root, and bind needs the root. The parent is
    // still passed so the root's layout parameters are generated for that container.
    View root = inflater.inflate(R.layout.fragment_activate_popup_bottom_sheet, parent, false);
    // Attaching needs a non-null parent. The root is appended as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivatePopupBottomSheetBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id of the
    // lookup that failed. Every lookup therefore assigns id before it searches.
    int id;
    missingId: {
      // The ids come from two R classes, this app's and another package's. Each must equal the id
      // written in the layout, otherwise the lookup returns null and bind throws.
      id = ru.gdemoideti.parent.R.id.activate_block;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the id. Its generic result is cast to the declared type, so a view of
      // another class with this id throws ClassCastException here.
      LinearLayout activateBlock = ViewBindings.findChildViewById(rootView, id);
      if (activateBlock == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.buttonActivate;
      AppCompatButton buttonActivate = ViewBindings.findChildViewById(rootView, id);
      if (buttonActivate == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.buttonClose;
      TextView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.buttonRetry;
      AppCompatButton buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      // Lookups run in constructor-parameter order, and the first missing view ends the search.
      // If, say, both headerTitle and topIcon are absent, the message names only header_title.
      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.icon_info;
      AppCompatImageView iconInfo = ViewBindings.findChildViewById(rootView, id);
      if (iconInfo == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.info_block;
      LinearLayout infoBlock = ViewBindings.findChildViewById(rootView, id);
      if (infoBlock == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.input_code;
      EditText inputCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCode == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.label_info;
      TextView labelInfo = ViewBindings.findChildViewById(rootView, id);
      if (labelInfo == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressBar;
      MaterialProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.title_info;
      TextView titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      id = R.id.top_icon;
      AppCompatImageView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The root cast happens after the child
      // checks.
      return new FragmentActivatePopupBottomSheetBinding((FrameLayout) rootView, activateBlock,
          buttonActivate, buttonClose, buttonRetry, headerTitle, iconInfo, infoBlock, inputCode,
          labelInfo, progressBar, titleInfo, topIcon);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
