/*
 * Binds the controls layout: a LinearLayout root with a reminder LinearLayout and three
 * RoundButtons named speaker, start and stop. Both inflate overloads pass the inflated tree to
 * bind, which resolves the four children by id in declaration order and throws, naming the first
 * missing one. The private constructor stores them in final fields, so a binding never changes
 * which views it points at.
 */
package org.nordatra.sound_around.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.sound_around.parent.R;
import org.nordatra.sound_around.parent.presentation.common.views.RoundButton;

public final class FragmentControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested LinearLayout found by id, separate from the root LinearLayout returned by getRoot.
   */
  @NonNull
  public final LinearLayout reminder;

  @NonNull
  public final RoundButton speaker;

  @NonNull
  public final RoundButton start;

  @NonNull
  public final RoundButton stop;

  private FragmentControlsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout reminder,
      @NonNull RoundButton speaker, @NonNull RoundButton start, @NonNull RoundButton stop) {
    this.rootView = rootView;
    this.reminder = reminder;
    this.speaker = speaker;
    this.start = start;
    this.stop = stop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the inflated root as the
    // value handed to bind. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.reminder;
      LinearLayout reminder = ViewBindings.findChildViewById(rootView, id);
      if (reminder == null) {
        break missingId;
      }

      id = R.id.speaker;
      RoundButton speaker = ViewBindings.findChildViewById(rootView, id);
      if (speaker == null) {
        break missingId;
      }

      id = R.id.start;
      RoundButton start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.stop;
      RoundButton stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      // All four lookups returned non-null views at this point. The root cast throws
      // ClassCastException if the top view is not a LinearLayout.
      return new FragmentControlsBinding((LinearLayout) rootView, reminder, speaker, start, stop);
    }
    // For example, if speaker and start exist but stop does not, id is R.id.stop and the message
    // ends with its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
