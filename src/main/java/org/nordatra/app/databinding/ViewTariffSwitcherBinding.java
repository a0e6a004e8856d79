/*
 * Binds view_tariff_switcher, a ConstraintLayout holding a header, a learn-more label, a star
 * image and a MagicSwitcher. Both inflate overloads build the view and pass it to bind. bind finds
 * the four children by ID, fails fast on the first absent one and names it in a
 * NullPointerException. Callers reach the children through the final public fields and the root
 * through getRoot.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;
import org.nordatra.uikit.components.MagicSwitcher;

@SuppressWarnings("all")
public final class ViewTariffSwitcherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppTextView header;

  @NonNull
  public final AppTextView learnMore;

  @NonNull
  public final AppCompatImageView starImage;

  /**
   * Must be a MagicSwitcher in the layout; a view of another type under this ID fails the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final MagicSwitcher tariffSwitcher;

  private ViewTariffSwitcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppTextView header, @NonNull AppTextView learnMore,
      @NonNull AppCompatImageView starImage, @NonNull MagicSwitcher tariffSwitcher) {
    this.rootView = rootView;
    this.header = header;
    this.learnMore = learnMore;
    this.starImage = starImage;
    this.tariffSwitcher = tariffSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTariffSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTariffSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root because attachToRoot is false; the optional attach below
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_tariff_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTariffSwitcherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run header, learn_more, star_image, tariff_switcher; if several views are absent,
      // the error names the earliest of these.
      id = R.id.header;
      AppTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.learn_more;
      AppTextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.star_image;
      AppCompatImageView starImage = ViewBindings.findChildViewById(rootView, id);
      if (starImage == null) {
        break missingId;
      }

      id = R.id.tariff_switcher;
      MagicSwitcher tariffSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (tariffSwitcher == null) {
        break missingId;
      }

      return new ViewTariffSwitcherBinding((ConstraintLayout) rootView, header, learnMore,
          starImage, tariffSwitcher);
    }
    // getResourceName converts the failing int ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
