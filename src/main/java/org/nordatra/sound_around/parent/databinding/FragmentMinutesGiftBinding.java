/*
 * Gives typed access to the arrow, icon and title views of the fragment_minutes_gift layout, whose
 * root is a ShadowContainer. Both inflate overloads end in bind, and bind can also be called on a
 * tree inflated elsewhere. bind resolves all three children before it calls the private
 * constructor, so an instance always has every field set or is never created.
 */
package org.nordatra.sound_around.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.sound_around.parent.R;
import org.nordatra.sound_around.parent.presentation.common.views.ShadowContainer;

public final class FragmentMinutesGiftBinding implements ViewBinding {
  @NonNull
  private final ShadowContainer rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView title;

  private FragmentMinutesGiftBinding(@NonNull ShadowContainer rootView,
      @NonNull AppCompatImageView arrow, @NonNull AppCompatImageView icon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ShadowContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMinutesGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the new root no layout parameters from a container, and false leaves it
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMinutesGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the addView below does it, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_minutes_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMinutesGiftBinding bind(@NonNull View rootView) {
    // id holds the first view id that was not found, for the error message.
    int id;
    // id is set before each lookup, so breaking out leaves it on the view that failed. The order
    // is arrow, icon, title: if icon and title are both missing, only icon is reported.
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast expects a ShadowContainer as the layout root; any other root type throws
      // ClassCastException.
      return new FragmentMinutesGiftBinding((ShadowContainer) rootView, arrow, icon, title);
    }
    // getResourceName turns the int id into a readable name of the form package:id/icon for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
