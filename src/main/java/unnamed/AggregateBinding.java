/*
 * Binds a view tree built from the view_aggregate layout to seventeen typed child references:
 * buttons, text views, images and two nested layout groups. inflate inflates that layout straight
 * into a caller-supplied parent and then calls bind on the parent, so the parent itself becomes
 * the binding's root. bind resolves each child by ID in the order the fields are declared. It
 * returns a binding only when all seventeen are present and otherwise throws, naming the first
 * missing ID. Every field is final and non-null once built, so the references never change for the
 * life of the binding.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.appusage.parent.impl.R;

public final class AggregateBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind keeps whatever root it was given without a cast and accepts any
   * view type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton blockPhoneButton;

  @NonNull
  public final MaterialTextView boldTime;

  @NonNull
  public final MaterialTextView boldTitle;

  @NonNull
  public final MaterialTextView headerText;

  @NonNull
  public final MaterialButton howToSetUpButton;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final MaterialTextView timeDescriptionTextView;

  @NonNull
  public final ConstraintLayout timeWithPerDayTitleLayout;

  @NonNull
  public final LinearLayoutCompat timerLayout;

  @NonNull
  public final MaterialTextView timerView;

  @NonNull
  public final MaterialButton unblockPhoneButton;

  @NonNull
  public final AppCompatImageView unpaidPercentBg;

  @NonNull
  public final MaterialTextView unpaidPercentButton;

  @NonNull
  public final AppCompatImageView unpaidPercentImage;

  @NonNull
  public final ConstraintLayout unpaidPercentRoot;

  @NonNull
  public final MaterialTextView unpaidPercentText;

  @NonNull
  public final AppCompatImageView unpaidPercentValue;

  /**
   * Private; instances come only from bind, which passes the seventeen children in field
   * declaration order.
   */
  private AggregateBinding(@NonNull View rootView, @NonNull MaterialButton blockPhoneButton,
      @NonNull MaterialTextView boldTime, @NonNull MaterialTextView boldTitle,
      @NonNull MaterialTextView headerText, @NonNull MaterialButton howToSetUpButton,
      @NonNull MaterialTextView subtitle, @NonNull MaterialTextView timeDescriptionTextView,
      @NonNull ConstraintLayout timeWithPerDayTitleLayout,
      @NonNull LinearLayoutCompat timerLayout, @NonNull MaterialTextView timerView,
      @NonNull MaterialButton unblockPhoneButton, @NonNull AppCompatImageView unpaidPercentBg,
      @NonNull MaterialTextView unpaidPercentButton,
      @NonNull AppCompatImageView unpaidPercentImage,
      @NonNull ConstraintLayout unpaidPercentRoot, @NonNull MaterialTextView unpaidPercentText,
      @NonNull AppCompatImageView unpaidPercentValue) {
    this.rootView = rootView;
    this.blockPhoneButton = blockPhoneButton;
    this.boldTime = boldTime;
    this.boldTitle = boldTitle;
    this.headerText = headerText;
    this.howToSetUpButton = howToSetUpButton;
    this.subtitle = subtitle;
    this.timeDescriptionTextView = timeDescriptionTextView;
    this.timeWithPerDayTitleLayout = timeWithPerDayTitleLayout;
    this.timerLayout = timerLayout;
    this.timerView = timerView;
    this.unblockPhoneButton = unblockPhoneButton;
    this.unpaidPercentBg = unpaidPercentBg;
    this.unpaidPercentButton = unpaidPercentButton;
    this.unpaidPercentImage = unpaidPercentImage;
    this.unpaidPercentRoot = unpaidPercentRoot;
    this.unpaidPercentText = unpaidPercentText;
    this.unpaidPercentValue = unpaidPercentValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AggregateBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing ID leaves the block and is reported.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break leaves id pointing at the view that was
      // just searched for.
      id = R.id.blockPhoneButton;
      MaterialButton blockPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (blockPhoneButton == null) {
        break missingId;
      }

      id = R.id.boldTime;
      MaterialTextView boldTime = ViewBindings.findChildViewById(rootView, id);
      if (boldTime == null) {
        break missingId;
      }

      id = R.id.boldTitle;
      MaterialTextView boldTitle = ViewBindings.findChildViewById(rootView, id);
      if (boldTitle == null) {
        break missingId;
      }

      id = R.id.headerText;
      MaterialTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.howToSetUpButton;
      MaterialButton howToSetUpButton = ViewBindings.findChildViewById(rootView, id);
      if (howToSetUpButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.timeDescriptionTextView;
      MaterialTextView timeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.timeWithPerDayTitleLayout;
      ConstraintLayout timeWithPerDayTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeWithPerDayTitleLayout == null) {
        break missingId;
      }

      id = R.id.timerLayout;
      LinearLayoutCompat timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      id = R.id.timerView;
      MaterialTextView timerView = ViewBindings.findChildViewById(rootView, id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.unblockPhoneButton;
      MaterialButton unblockPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (unblockPhoneButton == null) {
        break missingId;
      }

      id = R.id.unpaidPercentBg;
      AppCompatImageView unpaidPercentBg = ViewBindings.findChildViewById(rootView, id);
      if (unpaidPercentBg == null) {
        break missingId;
      }

      id = R.id.unpaidPercentButton;
      MaterialTextView unpaidPercentButton = ViewBindings.findChildViewById(rootView, id);
      if (unpaidPercentButton == null) {
        break missingId;
      }

      id = R.id.unpaidPercentImage;
      AppCompatImageView unpaidPercentImage = ViewBindings.findChildViewById(rootView, id);
      if (unpaidPercentImage == null) {
        break missingId;
      }

      id = R.id.unpaidPercentRoot;
      ConstraintLayout unpaidPercentRoot = ViewBindings.findChildViewById(rootView, id);
      if (unpaidPercentRoot == null) {
        break missingId;
      }

      id = R.id.unpaidPercentText;
      MaterialTextView unpaidPercentText = ViewBindings.findChildViewById(rootView, id);
      if (unpaidPercentText == null) {
        break missingId;
      }

      id = R.id.unpaidPercentValue;
      AppCompatImageView unpaidPercentValue = ViewBindings.findChildViewById(rootView, id);
      if (unpaidPercentValue == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null. The argument order must match
      // the constructor's parameter order, which mirrors the field order.
      return new AggregateBinding(rootView, blockPhoneButton, boldTime, boldTitle, headerText,
          howToSetUpButton, subtitle, timeDescriptionTextView, timeWithPerDayTitleLayout, timerLayout,
          timerView, unblockPhoneButton, unpaidPercentBg, unpaidPercentButton, unpaidPercentImage,
          unpaidPercentRoot, unpaidPercentText, unpaidPercentValue);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it runs
    // only after a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AggregateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check runs despite the annotation, so a null parent fails with the message
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_aggregate, parent);
    return bind(parent);
  }
}
