/*
 * Binds the to-do toggle settings layout, whose FrameLayout root holds a toolbar with a back
 * button and title, two switches with their titles and descriptions, a divider, a switch row and a
 * progress overlay. Either inflate overload builds the view tree and passes it to bind. bind looks
 * up thirteen child ids in order and throws at the first one that is absent, so a binding always
 * carries a non-null reference for every field. getRoot returns the root for the caller to attach.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentToggleTodoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final TextView description1;

  @NonNull
  public final TextView description2;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout layoutSwitchAutoTask;

  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final SwitchCompat switch1;

  @NonNull
  public final SwitchCompat switch2;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Only bind calls this, with all thirteen children already found and the root cast to
   * FrameLayout.
   */
  private FragmentToggleTodoBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull TextView description1,
      @NonNull TextView description2, @NonNull View divider,
      @NonNull RelativeLayout layoutSwitchAutoTask, @NonNull View progress,
      @NonNull FrameLayout progressLayout, @NonNull SwitchCompat switch1,
      @NonNull SwitchCompat switch2, @NonNull TextView title1, @NonNull TextView title2,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.description1 = description1;
    this.description2 = description2;
    this.divider = divider;
    this.layoutSwitchAutoTask = layoutSwitchAutoTask;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.switch1 = switch1;
    this.switch2 = switch2;
    this.title1 = title1;
    this.title2 = title2;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToggleTodoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so the returned root has no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToggleTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the inflated root; attaching, when asked for,
    // happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_toggle_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToggleTodoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. Every later id is left unchecked, and the throw reports the
    // one in id.
    missingId: {
      id = ru.gdemoideti.parent.R.id.backButton;
      // findChildViewById searches beneath rootView. A view with a matching id but a different
      // class throws ClassCastException on assignment rather than being reported as missing.
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // description1, title1, title2 and toolbar_title are read from org.nordatra.app.R, while
      // the rest come from ru.gdemoideti.parent.R. Each must match the id in the inflated layout,
      // or bind throws.
      id = R.id.description1;
      TextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.description2;
      TextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.layoutSwitchAutoTask;
      // Only the switch row container is bound. Its inner views are reached through their own ids
      // below, not through this field.
      RelativeLayout layoutSwitchAutoTask = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchAutoTask == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.switch1;
      // switch1 and switch2 share one type, so only their ids tell them apart; swapping the ids in
      // the layout would swap the fields without any error.
      SwitchCompat switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.switch2;
      SwitchCompat switch2 = ViewBindings.findChildViewById(rootView, id);
      if (switch2 == null) {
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

      id = ru.gdemoideti.parent.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // If every child was found, the root cast to FrameLayout is the last point of failure,
      // throwing ClassCastException for any other root type.
      return new FragmentToggleTodoBinding((FrameLayout) rootView, backButton, description1,
          description2, divider, layoutSwitchAutoTask, progress, progressLayout, switch1, switch2,
          title1, title2, toolbar, toolbarTitle);
    }
    // Converts the last id tried into its full resource name, so the exception names the exact
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is what bind throws for any absent view, so a caller sees a single
    // exception type whatever id fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
