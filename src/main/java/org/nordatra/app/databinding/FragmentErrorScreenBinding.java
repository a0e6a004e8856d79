/*
 * Holds typed references to the views of R.layout.fragment_error_screen under a ConstraintLayout
 * root. inflate builds the tree and always passes it to bind, which resolves eight child views and
 * hands them to the private constructor. The lookups mix ids from the app's R class with ids from
 * another module's R class. A binding comes back only when all eight views are found; the first
 * missing one, in check order, ends bind with an exception naming it.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * Created only by bind, so none of the eight public fields is null in a returned instance.
 */
public final class FragmentErrorScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorScreenHeaderTextView;

  @NonNull
  public final TextView errorScreenInfoTextView;

  @NonNull
  public final LinearLayout errorScreenInstructionsLinearLayout;

  @NonNull
  public final AppCompatButton errorScreenMainButton;

  @NonNull
  public final NestedScrollView errorScreenScrollContent;

  @NonNull
  public final AppCompatButton errorScreenSecondButton;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final View view55;

  /**
   * Private; it only stores the references bind has already checked.
   */
  private FragmentErrorScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorScreenHeaderTextView, @NonNull TextView errorScreenInfoTextView,
      @NonNull LinearLayout errorScreenInstructionsLinearLayout,
      @NonNull AppCompatButton errorScreenMainButton,
      @NonNull NestedScrollView errorScreenScrollContent,
      @NonNull AppCompatButton errorScreenSecondButton, @NonNull AppCompatImageView imageView3,
      @NonNull View view55) {
    this.rootView = rootView;
    this.errorScreenHeaderTextView = errorScreenHeaderTextView;
    this.errorScreenInfoTextView = errorScreenInfoTextView;
    this.errorScreenInstructionsLinearLayout = errorScreenInstructionsLinearLayout;
    this.errorScreenMainButton = errorScreenMainButton;
    this.errorScreenScrollContent = errorScreenScrollContent;
    this.errorScreenSecondButton = errorScreenSecondButton;
    this.imageView3 = imageView3;
    this.view55 = view55;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and no attachment, so the root is neither
    // attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, since with true the inflater would return the parent
    // instead of this layout's root. Attaching is done with addView, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_error_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break from this label skips the return and falls to the throw, with id holding the id
    // whose lookup returned null.
    missingId: {
      // The header, info, instructions and both buttons use ids from another module's R class,
      // while the scroll view, image and plain view use the app's R; the lookup matches the
      // numeric id only.
      id = ru.gdemoideti.parent.R.id.errorScreenHeaderTextView;
      TextView errorScreenHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenHeaderTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.errorScreenInfoTextView;
      TextView errorScreenInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenInfoTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.errorScreenInstructionsLinearLayout;
      LinearLayout errorScreenInstructionsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenInstructionsLinearLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.errorScreenMainButton;
      AppCompatButton errorScreenMainButton = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenMainButton == null) {
        break missingId;
      }

      id = R.id.errorScreenScrollContent;
      NestedScrollView errorScreenScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenScrollContent == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.errorScreenSecondButton;
      AppCompatButton errorScreenSecondButton = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenSecondButton == null) {
        break missingId;
      }

      id = R.id.imageView3;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // view55 is typed as a plain View, so a view of any class carrying this id satisfies the
      // lookup.
      id = R.id.view55;
      View view55 = ViewBindings.findChildViewById(rootView, id);
      if (view55 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout, even after all eight lookups succeed.
      return new FragmentErrorScreenBinding((ConstraintLayout) rootView, errorScreenHeaderTextView,
          errorScreenInfoTextView, errorScreenInstructionsLinearLayout, errorScreenMainButton,
          errorScreenScrollContent, errorScreenSecondButton, imageView3, view55);
    }
    // If, for example, the header and view55 are both missing, only the header is reported,
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, with the resolved package:type/entry
    // name appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
