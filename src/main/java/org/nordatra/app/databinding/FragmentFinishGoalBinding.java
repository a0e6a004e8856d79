/*
 * Binds the finish-goal layout, whose root is a LinearLayout, to seven typed children: six text
 * views and one image view. Both inflate overloads end in bind, which looks each child up by id
 * and hands the results to the private constructor only once all of them are found, so no public
 * field is ever null. A missing child stops binding with an exception that names that child's
 * resource, so a partly filled binding is never produced.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentFinishGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTextView closeButton;

  @NonNull
  public final AppTextView description;

  @NonNull
  public final AppTextView description2;

  @NonNull
  public final AppTextView editButton;

  @NonNull
  public final AppTextView reward;

  @NonNull
  public final AppCompatImageView stars;

  @NonNull
  public final AppTextView title;

  private FragmentFinishGoalBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView closeButton, @NonNull AppTextView description,
      @NonNull AppTextView description2, @NonNull AppTextView editButton,
      @NonNull AppTextView reward, @NonNull AppCompatImageView stars,
      @NonNull AppTextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.description = description;
    this.description2 = description2;
    this.editButton = editButton;
    this.reward = reward;
    this.stars = stars;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinishGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root's layout attributes are not turned into layout
    // params and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinishGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive the root's layout params,
    // while attaching stays under attachToParent. Parent must be non-null when that flag is true,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_finish_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinishGoalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The ids come from more than one resource class, but each must still match a view inside
      // this layout's subtree, or the lookup returns null.
      id = ru.gdemoideti.parent.R.id.closeButton;
      AppTextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.description;
      AppTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.description2;
      AppTextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.editButton;
      AppTextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.reward;
      AppTextView reward = ViewBindings.findChildViewById(rootView, id);
      if (reward == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.stars;
      AppCompatImageView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise it throws
      // ClassCastException.
      return new FragmentFinishGoalBinding((LinearLayout) rootView, closeButton, description,
          description2, editButton, reward, stars, title);
    }
    // id still holds the lookup that failed. For example, if stars is absent but everything before
    // it was found, the thrown message ends with the full resource name of the stars id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
