/*
 * Bundles the views of the fragment_watch_imei layout into one object with a final field for each:
 * a LinearLayout root, three image views, one edit text and two AppTextView controls. An instance
 * is built either by inflate, which inflates the layout and passes its root to bind, or by calling
 * bind directly on a view that is already inflated. bind looks up every field before the private
 * constructor runs, so a built object never has a null field.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentWatchImeiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatEditText imeiEditText;

  @NonNull
  public final AppTextView nextButton;

  @NonNull
  public final AppCompatImageView qrCodeButton;

  @NonNull
  public final AppTextView whereFindDataButton;

  private FragmentWatchImeiBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatEditText imeiEditText, @NonNull AppTextView nextButton,
      @NonNull AppCompatImageView qrCodeButton, @NonNull AppTextView whereFindDataButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.imeiEditText = imeiEditText;
    this.nextButton = nextButton;
    this.qrCodeButton = qrCodeButton;
    this.whereFindDataButton = whereFindDataButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchImeiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchImeiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand below. With true, LayoutInflater would return the parent
    // rather than the layout root, and bind needs the root. The parent is still passed so that the
    // root's layout params are built for that container.
    View root = inflater.inflate(R.layout.fragment_watch_imei, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchImeiBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Three of these ids come from the fully qualified R class and three from the imported one.
      // Each must name a view that sits below the root of this layout, or the lookup returns null.
      id = ru.gdemoideti.parent.R.id.backButton;
      // The generic lookup casts to the declared type on assignment, so a view with this id but
      // another class fails with ClassCastException rather than a null.
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.imeiEditText;
      AppCompatEditText imeiEditText = ViewBindings.findChildViewById(rootView, id);
      if (imeiEditText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.nextButton;
      AppTextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.qrCodeButton;
      AppCompatImageView qrCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeButton == null) {
        break missingId;
      }

      id = R.id.whereFindDataButton;
      AppTextView whereFindDataButton = ViewBindings.findChildViewById(rootView, id);
      if (whereFindDataButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a LinearLayout.
      return new FragmentWatchImeiBinding((LinearLayout) rootView, backButton, closeButton,
          imeiEditText, nextButton, qrCodeButton, whereFindDataButton);
    }
    // Reached only through a break. id still holds the last id tried, so if closeButton were
    // absent the message would end with that id's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
