/*
 * Binds a status screen whose ConstraintLayout root contains an image, header and info text, and
 * two buttons. The inflate methods delegate to bind, which looks up the five children and also
 * exposes the root itself under a second field name. Because that second field is the root rather
 * than a looked-up child, getRoot and sealedStatusRootConstraintLayout return the same object. A
 * root of the wrong type is therefore caught only by a cast, not by the named missing-view error.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentSealedStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView sealedStatusImageView;

  /**
   * Same object as rootView; bind assigns it from the root, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout sealedStatusRootConstraintLayout;

  @NonNull
  public final AppCompatButton watchStatusAccentButton;

  @NonNull
  public final AppCompatButton watchStatusAdditionalButton;

  @NonNull
  public final TextView watchStatusHeaderTextView;

  @NonNull
  public final TextView watchStatusInfoTextView;

  private FragmentSealedStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView sealedStatusImageView,
      @NonNull ConstraintLayout sealedStatusRootConstraintLayout,
      @NonNull AppCompatButton watchStatusAccentButton,
      @NonNull AppCompatButton watchStatusAdditionalButton,
      @NonNull TextView watchStatusHeaderTextView, @NonNull TextView watchStatusInfoTextView) {
    this.rootView = rootView;
    this.sealedStatusImageView = sealedStatusImageView;
    this.sealedStatusRootConstraintLayout = sealedStatusRootConstraintLayout;
    this.watchStatusAccentButton = watchStatusAccentButton;
    this.watchStatusAdditionalButton = watchStatusAdditionalButton;
    this.watchStatusHeaderTextView = watchStatusHeaderTextView;
    this.watchStatusInfoTextView = watchStatusInfoTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSealedStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSealedStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the ConstraintLayout root itself reaches bind.
    View root = inflater.inflate(R.layout.fragment_sealed_status, parent, false);
    // addView runs on parent unchecked, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSealedStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.sealedStatusImageView;
      AppCompatImageView sealedStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (sealedStatusImageView == null) {
        break missingId;
      }

      // findChildViewById searches only below the root and never matches the root itself, so the
      // root's own id could not be found that way. It is taken by casting rootView directly, and
      // no id is recorded for it.
      ConstraintLayout sealedStatusRootConstraintLayout = (ConstraintLayout) rootView;

      id = ru.gdemoideti.parent.R.id.watchStatusAccentButton;
      AppCompatButton watchStatusAccentButton = ViewBindings.findChildViewById(rootView, id);
      if (watchStatusAccentButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchStatusAdditionalButton;
      AppCompatButton watchStatusAdditionalButton = ViewBindings.findChildViewById(rootView, id);
      if (watchStatusAdditionalButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchStatusHeaderTextView;
      TextView watchStatusHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (watchStatusHeaderTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchStatusInfoTextView;
      TextView watchStatusInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (watchStatusInfoTextView == null) {
        break missingId;
      }

      // The first argument and sealedStatusRootConstraintLayout are two casts of the same
      // rootView.
      return new FragmentSealedStatusBinding((ConstraintLayout) rootView, sealedStatusImageView,
          sealedStatusRootConstraintLayout, watchStatusAccentButton, watchStatusAdditionalButton,
          watchStatusHeaderTextView, watchStatusInfoTextView);
    }
    // id holds the failed lookup; a missing info text, for example, gives a message ending in
    // id/watchStatusInfoTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
