/*
 * Gives typed references to the seven child views of the fragment_after_send_correct_location
 * layout, whose root is a ConstraintLayout. Both inflate methods inflate that layout and hand the
 * root to bind. bind can also be called directly on an existing root. bind resolves each view by
 * id, failing with the first missing id, and only then builds the object through the private
 * constructor.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout;

public final class FragmentAfterSendCorrectLocationBinding implements ViewBinding {
  /**
   * Returned by getRoot. Its type follows from the cast in bind, so the layout's root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final FrameLayout iconsContainer;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final AppCompatImageView mainIcon;

  /**
   * The field type is a class from the app's own UI kit, so the view with this id in the layout
   * must be that class or one of its subclasses.
   */
  @NonNull
  public final RoundedFrameLayout redCircle;

  /**
   * Declared as plain View, so any view class carrying this id is accepted. Only presence is
   * checked.
   */
  @NonNull
  public final View statusBarPadding;

  @NonNull
  public final TextView supportButton;

  /**
   * Only bind calls this, after confirming that none of the seven views is null.
   */
  private FragmentAfterSendCorrectLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton closeButton, @NonNull FrameLayout iconsContainer,
      @NonNull TextView infoTextView, @NonNull AppCompatImageView mainIcon,
      @NonNull RoundedFrameLayout redCircle, @NonNull View statusBarPadding,
      @NonNull TextView supportButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.iconsContainer = iconsContainer;
    this.infoTextView = infoTextView;
    this.mainIcon = mainIcon;
    this.redCircle = redCircle;
    this.statusBarPadding = statusBarPadding;
    this.supportButton = supportButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAfterSendCorrectLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the returned root has no container layout parameters
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAfterSendCorrectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater, so the inflated root, not the parent, reaches
    // bind. Attaching with attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_after_send_correct_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAfterSendCorrectLocationBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break the message below can name the view
    // that was missing.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.closeButton;
      AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Some ids here come from this app's R class and others from a second package's R class.
      // Each must be the one the layout file uses.
      id = R.id.iconsContainer;
      FrameLayout iconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainer == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.mainIcon;
      AppCompatImageView mainIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainIcon == null) {
        break missingId;
      }

      id = R.id.redCircle;
      RoundedFrameLayout redCircle = ViewBindings.findChildViewById(rootView, id);
      if (redCircle == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.statusBarPadding;
      // A missing view stops the checks here, and the later supportButton lookup never runs.
      View statusBarPadding = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPadding == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.supportButton;
      TextView supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another class throws ClassCastException only after
      // all children were found.
      return new FragmentAfterSendCorrectLocationBinding((ConstraintLayout) rootView, closeButton,
          iconsContainer, infoTextView, mainIcon, redCircle, statusBarPadding, supportButton);
    }
    // The failing id is converted into its resource name, and the NullPointerException carries
    // that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
