/*
 * Binds the views of R.layout.fragment_error_screen_2 to typed fields. inflate builds the tree and
 * passes its ConstraintLayout root to bind, which resolves a button, an image and two
 * AppCompatTextViews by id from the app's R class. Checks run in a fixed order and stop at the
 * first missing view with an exception, so a returned binding has all four fields non-null.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * Fields are public and final; they are set once in the constructor and point at views owned by
 * the inflated tree.
 */
public final class FragmentErrorScreen2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonErrorScreen2Repeat;

  @NonNull
  public final AppCompatImageView imageViewErrorScreen2Icon;

  @NonNull
  public final AppCompatTextView textViewErrorScreen2Description;

  @NonNull
  public final AppCompatTextView textViewErrorScreen2Title;

  private FragmentErrorScreen2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonErrorScreen2Repeat,
      @NonNull AppCompatImageView imageViewErrorScreen2Icon,
      @NonNull AppCompatTextView textViewErrorScreen2Description,
      @NonNull AppCompatTextView textViewErrorScreen2Title) {
    this.rootView = rootView;
    this.buttonErrorScreen2Repeat = buttonErrorScreen2Repeat;
    this.imageViewErrorScreen2Icon = imageViewErrorScreen2Icon;
    this.textViewErrorScreen2Description = textViewErrorScreen2Description;
    this.textViewErrorScreen2Title = textViewErrorScreen2Title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorScreen2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated on its own, without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorScreen2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because it would then return the parent, and bind would search
    // from the wrong view. addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_error_screen_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorScreen2Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // On a break, control skips the return and reaches the throw with id set to the failed lookup.
    missingId: {
      id = R.id.buttonErrorScreen2Repeat;
      AppCompatButton buttonErrorScreen2Repeat = ViewBindings.findChildViewById(rootView, id);
      if (buttonErrorScreen2Repeat == null) {
        break missingId;
      }

      id = R.id.imageViewErrorScreen2Icon;
      AppCompatImageView imageViewErrorScreen2Icon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewErrorScreen2Icon == null) {
        break missingId;
      }

      id = R.id.textViewErrorScreen2Description;
      // The generic lookup casts to the declared type at this assignment, so a view with this id
      // but of another class throws ClassCastException instead of being reported as missing.
      AppCompatTextView textViewErrorScreen2Description = ViewBindings.findChildViewById(rootView, id);
      if (textViewErrorScreen2Description == null) {
        break missingId;
      }

      id = R.id.textViewErrorScreen2Title;
      AppCompatTextView textViewErrorScreen2Title = ViewBindings.findChildViewById(rootView, id);
      if (textViewErrorScreen2Title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new FragmentErrorScreen2Binding((ConstraintLayout) rootView,
          buttonErrorScreen2Repeat, imageViewErrorScreen2Icon, textViewErrorScreen2Description,
          textViewErrorScreen2Title);
    }
    // getResourceName turns the int into a package:type/entry name. With two views missing, for
    // example the icon and the title, only the icon is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
