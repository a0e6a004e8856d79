/*
 * Binds the activity_payment_problem_quiz_more layout: five AppTextViews, a close image and the
 * FrameLayout root. inflate always inflates detached and passes the root to bind. bind resolves
 * each child by id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. Only when every lookup succeeds does it build an instance through the private
 * constructor.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ActivityPaymentProblemQuizMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppTextView afraidToConnectCard;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppTextView expensive;

  @NonNull
  public final AppTextView haveNoCard;

  /**
   * The same object as rootView: bind casts the root once into a local and passes it for both
   * parameters.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppTextView support;

  @NonNull
  public final AppTextView text;

  private ActivityPaymentProblemQuizMoreBinding(@NonNull FrameLayout rootView,
      @NonNull AppTextView afraidToConnectCard, @NonNull AppCompatImageView close,
      @NonNull AppTextView expensive, @NonNull AppTextView haveNoCard, @NonNull FrameLayout root,
      @NonNull AppTextView support, @NonNull AppTextView text) {
    this.rootView = rootView;
    this.afraidToConnectCard = afraidToConnectCard;
    this.close = close;
    this.expensive = expensive;
    this.haveNoCard = haveNoCard;
    this.root = root;
    this.support = support;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentProblemQuizMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; adding getRoot() to the screen is left to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentProblemQuizMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false so that bind receives the layout root. A requested attach is
    // done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_payment_problem_quiz_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentProblemQuizMoreBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so leaving this block by break leaves id pointing at the missing
    // view. Lookups happen in the listed order.
    missingId: {
      id = R.id.afraid_to_connect_card;
      AppTextView afraidToConnectCard = ViewBindings.findChildViewById(rootView, id);
      if (afraidToConnectCard == null) {
        break missingId;
      }

      // close resolves through org.nordatra.auth.R and text through org.nordatra.R, so these
      // ids belong to other modules' resource classes.
      id = org.nordatra.auth.R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.expensive;
      AppTextView expensive = ViewBindings.findChildViewById(rootView, id);
      if (expensive == null) {
        break missingId;
      }

      id = R.id.have_no_card;
      AppTextView haveNoCard = ViewBindings.findChildViewById(rootView, id);
      if (haveNoCard == null) {
        break missingId;
      }

      // Cast rather than looked up, because the field is the root view itself. The cast throws
      // ClassCastException if the layout's root is not a FrameLayout.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.support;
      AppTextView support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = org.nordatra.R.id.text;
      AppTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView is cast again here, so the rootView and root fields end up referring to the same
      // view.
      return new ActivityPaymentProblemQuizMoreBinding((FrameLayout) rootView, afraidToConnectCard,
          close, expensive, haveNoCard, root, support, text);
    }
    // Example: if have_no_card is absent, id holds R.id.have_no_card, and getResourceName produces
    // its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
