/*
 * Holds typed references to the views of the wait-permissions full description layout. Either
 * inflate overload inflates the layout and hands the result to bind, or a caller passes an already
 * inflated view straight to bind. bind resolves ten children by id and passes them with the root
 * to the private constructor. Every field is final and set once, so an instance reflects the view
 * tree as it stood when bind ran. If any required child is absent, bind throws a
 * NullPointerException that names that child's resource.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.SetupChildInstructionsView;
import org.nordatra.uikit.components.blur.ImageViewWithBluredUnderneath;

public final class FragmentWaitPermissionsFullDescriptionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final SetupChildInstructionsView setupChildInstructions;

  @NonNull
  public final TextView waitPermissionsFullDescHelpBtn;

  @NonNull
  public final LinearLayout waitPermissionsFullDescList;

  @NonNull
  public final ImageViewWithBluredUnderneath waitPermissionsFullDescListHeaderImage;

  @NonNull
  public final AppCompatImageView waitPermissionsFullDescPingo;

  @NonNull
  public final NestedScrollView waitPermissionsFullDescScrollView;

  @NonNull
  public final TextView waitPermissionsFullDescText;

  @NonNull
  public final TextView waitPermissionsFullDescTitle;

  /**
   * Private, so instances come only from bind, which has already confirmed every argument is
   * non-null. The constructor stores each reference without further checks.
   */
  private FragmentWaitPermissionsFullDescriptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull LinearLayout headerLayout,
      @NonNull SetupChildInstructionsView setupChildInstructions,
      @NonNull TextView waitPermissionsFullDescHelpBtn,
      @NonNull LinearLayout waitPermissionsFullDescList,
      @NonNull ImageViewWithBluredUnderneath waitPermissionsFullDescListHeaderImage,
      @NonNull AppCompatImageView waitPermissionsFullDescPingo,
      @NonNull NestedScrollView waitPermissionsFullDescScrollView,
      @NonNull TextView waitPermissionsFullDescText, @NonNull TextView waitPermissionsFullDescTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.headerLayout = headerLayout;
    this.setupChildInstructions = setupChildInstructions;
    this.waitPermissionsFullDescHelpBtn = waitPermissionsFullDescHelpBtn;
    this.waitPermissionsFullDescList = waitPermissionsFullDescList;
    this.waitPermissionsFullDescListHeaderImage = waitPermissionsFullDescListHeaderImage;
    this.waitPermissionsFullDescPingo = waitPermissionsFullDescPingo;
    this.waitPermissionsFullDescScrollView = waitPermissionsFullDescScrollView;
    this.waitPermissionsFullDescText = waitPermissionsFullDescText;
    this.waitPermissionsFullDescTitle = waitPermissionsFullDescTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root view that bind received, not any of the bound children.
    return rootView;
  }

  @NonNull
  public static FragmentWaitPermissionsFullDescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitPermissionsFullDescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the parent is used only to build layout params. Attaching, when
    // requested, happens separately below.
    View root = inflater.inflate(R.layout.fragment_wait_permissions_full_description, parent, false);
    if (attachToParent) {
      // attachToParent being true requires a non-null parent, since addView is called on it
      // directly. The view is added before bind runs, so a bind failure leaves it already
      // attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and reports only the first one absent. Ids come
   * from both org.nordatra.app.R and ru.gdemoideti.parent.R, and each must match an id in the
   * inflated layout. If rootView is not a ViewGroup, every lookup returns null and backButton's id
   * is reported.
   */
  @NonNull
  public static FragmentWaitPermissionsFullDescriptionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in the constructor's field order. For example, if both headerLayout and the
      // title are absent, the block breaks at header_layout and the title is never searched.
      id = ru.gdemoideti.parent.R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.setupChildInstructions;
      SetupChildInstructionsView setupChildInstructions = ViewBindings.findChildViewById(rootView, id);
      if (setupChildInstructions == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.wait_permissions_full_desc_help_btn;
      TextView waitPermissionsFullDescHelpBtn = ViewBindings.findChildViewById(rootView, id);
      if (waitPermissionsFullDescHelpBtn == null) {
        break missingId;
      }

      id = R.id.wait_permissions_full_desc_list;
      LinearLayout waitPermissionsFullDescList = ViewBindings.findChildViewById(rootView, id);
      if (waitPermissionsFullDescList == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.wait_permissions_full_desc_list_header_image;
      ImageViewWithBluredUnderneath waitPermissionsFullDescListHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (waitPermissionsFullDescListHeaderImage == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.wait_permissions_full_desc_pingo;
      AppCompatImageView waitPermissionsFullDescPingo = ViewBindings.findChildViewById(rootView, id);
      if (waitPermissionsFullDescPingo == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.wait_permissions_full_desc_scroll_view;
      NestedScrollView waitPermissionsFullDescScrollView = ViewBindings.findChildViewById(rootView, id);
      if (waitPermissionsFullDescScrollView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.wait_permissions_full_desc_text;
      TextView waitPermissionsFullDescText = ViewBindings.findChildViewById(rootView, id);
      if (waitPermissionsFullDescText == null) {
        break missingId;
      }

      id = R.id.wait_permissions_full_desc_title;
      TextView waitPermissionsFullDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (waitPermissionsFullDescTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views. The cast throws ClassCastException if
      // the layout's root is not a CoordinatorLayout.
      return new FragmentWaitPermissionsFullDescriptionBinding((CoordinatorLayout) rootView,
          backButton, headerLayout, setupChildInstructions, waitPermissionsFullDescHelpBtn,
          waitPermissionsFullDescList, waitPermissionsFullDescListHeaderImage,
          waitPermissionsFullDescPingo, waitPermissionsFullDescScrollView,
          waitPermissionsFullDescText, waitPermissionsFullDescTitle);
    }
    // getResourceName turns the integer id into a qualified package:type/name string for the
    // message. If the id is not a known resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws rather than returning null, so its @NonNull contract holds on every return path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
