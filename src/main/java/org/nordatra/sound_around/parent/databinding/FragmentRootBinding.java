/*
 * Binds the fragment_root layout, whose ConstraintLayout root holds a toolbar with its title
 * TextView, an agreement ImageView, a background LinearLayout and five FragmentContainerView
 * slots: bluetooth, controls, gift, liveMinutesPanel and wave. The two inflate overloads inflate
 * the layout and delegate to bind. bind looks up the nine children one by one and builds the
 * binding only if all are found. None of the fields is the root itself, and the root is reached
 * only through getRoot. A missing child stops the lookups and raises NullPointerException naming
 * that child's resource id.
 */
package org.nordatra.sound_around.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.sound_around.parent.R;

public final class FragmentRootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView agreement;

  @NonNull
  public final LinearLayout background;

  /**
   * Like controls, gift, liveMinutesPanel and wave, this is a FragmentContainerView, a container
   * that other fragments can be placed into; the binding only holds the reference.
   */
  @NonNull
  public final FragmentContainerView bluetooth;

  @NonNull
  public final FragmentContainerView controls;

  @NonNull
  public final FragmentContainerView gift;

  @NonNull
  public final FragmentContainerView liveMinutesPanel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final FragmentContainerView wave;

  private FragmentRootBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView agreement,
      @NonNull LinearLayout background, @NonNull FragmentContainerView bluetooth,
      @NonNull FragmentContainerView controls, @NonNull FragmentContainerView gift,
      @NonNull FragmentContainerView liveMinutesPanel, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull FragmentContainerView wave) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.background = background;
    this.bluetooth = bluetooth;
    this.controls = controls;
    this.gift = gift;
    this.liveMinutesPanel = liveMinutesPanel;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.wave = wave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout parameters be built for it, while false defers
    // attaching to the addView call, which requires parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRootBinding bind(@NonNull View rootView) {
    // id holds the first view id that was not found, for the error message.
    int id;
    // Nine lookups in declaration order: agreement, background, bluetooth, controls, gift,
    // liveMinutesPanel, toolbar, toolbar_title, wave. Each one writes id before searching, so a
    // break leaves the failing id behind for the message.
    missingId: {
      id = R.id.agreement;
      ImageView agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.background;
      LinearLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.bluetooth;
      FragmentContainerView bluetooth = ViewBindings.findChildViewById(rootView, id);
      if (bluetooth == null) {
        break missingId;
      }

      id = R.id.controls;
      FragmentContainerView controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.gift;
      FragmentContainerView gift = ViewBindings.findChildViewById(rootView, id);
      if (gift == null) {
        break missingId;
      }

      id = R.id.liveMinutesPanel;
      FragmentContainerView liveMinutesPanel = ViewBindings.findChildViewById(rootView, id);
      if (liveMinutesPanel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.wave;
      FragmentContainerView wave = ViewBindings.findChildViewById(rootView, id);
      if (wave == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast requires a ConstraintLayout root and
      // throws ClassCastException for any other root type.
      return new FragmentRootBinding((ConstraintLayout) rootView, agreement, background, bluetooth,
          controls, gift, liveMinutesPanel, toolbar, toolbarTitle, wave);
    }
    // Example: if the layout lacks gift and wave, the loop stops at gift, id is R.id.gift, and the
    // message ends with a name like package:id/gift; wave is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
