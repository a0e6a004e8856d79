/*
 * Wraps the informer_layout view tree so callers get typed references to its barrier, button and
 * title children and to its ConstraintLayout root. Both inflate overloads end in bind, which
 * resolves each child id once. It builds the object only when all three are found; otherwise it
 * throws, naming the first missing id.
 */
package org.nordatra.informer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.informer.R;

public final class InformerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView button;

  @NonNull
  public final ConstraintLayout parentView;

  @NonNull
  public final TextView title;

  private InformerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull TextView button, @NonNull ConstraintLayout parentView, @NonNull TextView title) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.button = button;
    this.parentView = parentView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InformerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand, so bind always receives the layout's own root rather
    // than the parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.informer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // parentView is the root itself, so it and rootView are one object. This cast runs before
      // the title lookup, so a root that is not a ConstraintLayout throws ClassCastException even
      // when title is missing.
      ConstraintLayout parentView = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new InformerLayoutBinding((ConstraintLayout) rootView, barrier, button, parentView,
          title);
    }
    // Checks run barrier, button, title, so if button and title are both absent the message names
    // button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
