/*
 * Binds the fragment_base_goal layout so a fragment can reach its views as typed fields. inflate
 * builds the view tree from that layout, adds it to a parent if asked, and passes the root to
 * bind. bind can also be called on its own for a view already inflated from a matching layout. It
 * must find four required children by id before it builds the binding, and the root itself must be
 * a LinearLayout, which getRoot returns.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gigamole.library.ShadowLayout;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentBaseGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView buttonLabelTextView;

  @NonNull
  public final AppTextView description;

  @NonNull
  public final ShadowLayout gotoTaskButton;

  @NonNull
  public final AppTextView title;

  private FragmentBaseGoalBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView buttonLabelTextView, @NonNull AppTextView description,
      @NonNull ShadowLayout gotoTaskButton, @NonNull AppTextView title) {
    this.rootView = rootView;
    this.buttonLabelTextView = buttonLabelTextView;
    this.description = description;
    this.gotoTaskButton = gotoTaskButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root belongs to no container and
    // has no layout params from one until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params while attach stays false; with
    // attach true, inflate would return the parent rather than the new root, and bind would search
    // the wrong view. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_base_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseGoalBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.buttonLabelTextView;
      AppTextView buttonLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (buttonLabelTextView == null) {
        break missingId;
      }

      // This constant comes from a different R class than the layout; the search compares integer
      // ids only, so its value must equal the id this layout assigns.
      id = ru.gdemoideti.parent.R.id.description;
      AppTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.gotoTaskButton;
      ShadowLayout gotoTaskButton = ViewBindings.findChildViewById(rootView, id);
      if (gotoTaskButton == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; any other root type throws
      // ClassCastException even after all four children were found.
      return new FragmentBaseGoalBinding((LinearLayout) rootView, buttonLabelTextView, description,
          gotoTaskButton, title);
    }
    // Reached only through a break, so id still holds the first constant whose lookup returned
    // null; getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
