/*
 * Gives typed access to the agreement layout: a ConstraintLayout root holding an accept
 * ButtonsBlock, an IconBlock and a TextView. Both inflate overloads end in bind. bind finds each
 * child by id and passes them to the private constructor, so every instance holds non-null views
 * from one tree.
 */
package org.nordatra.sound_around.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.sound_around.parent.R;
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonsBlock accept;

  @NonNull
  public final IconBlock illustrationBlock;

  @NonNull
  public final TextView paragraph1;

  private FragmentAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonsBlock accept, @NonNull IconBlock illustrationBlock,
      @NonNull TextView paragraph1) {
    this.rootView = rootView;
    this.accept = accept;
    this.illustrationBlock = illustrationBlock;
    this.paragraph1 = paragraph1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the method gets the layout's own root back, then attaches
   * it by hand. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgreementBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.accept;
      ButtonsBlock accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.illustrationBlock;
      IconBlock illustrationBlock = ViewBindings.findChildViewById(rootView, id);
      if (illustrationBlock == null) {
        break missingId;
      }

      id = R.id.paragraph1;
      TextView paragraph1 = ViewBindings.findChildViewById(rootView, id);
      if (paragraph1 == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentAgreementBinding((ConstraintLayout) rootView, accept, illustrationBlock,
          paragraph1);
    }
    // Here id holds the first id that failed. For example, it is R.id.illustrationBlock if accept
    // was found but the icon block was not, and getResourceName renders it as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
