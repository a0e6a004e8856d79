package unnamed;

import androidx.viewbinding.ViewBinding;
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

/**
 * Holds the view_aggregate tree and a typed reference to each required child; once bind returns,
 * every field is non-null.
 */
public final class AggregateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton blockButton;

  @NonNull
  public final MaterialTextView boldTimeView;

  @NonNull
  public final MaterialTextView boldTitleView;

  @NonNull
  public final MaterialTextView headerView;

  @NonNull
  public final MaterialButton setUpButton;

  @NonNull
  public final MaterialTextView subtitleView;

  @NonNull
  public final MaterialTextView timeDescriptionView;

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
   * Private, so instances come only from bind or inflate, which supply every child or throw first.
   */
  private AggregateBinding(@NonNull View rootView, @NonNull MaterialButton blockButton,
      @NonNull MaterialTextView boldTimeView, @NonNull MaterialTextView boldTitleView,
      @NonNull MaterialTextView headerView, @NonNull MaterialButton setUpButton,
      @NonNull MaterialTextView subtitleView, @NonNull MaterialTextView timeDescriptionView,
      @NonNull ConstraintLayout timeWithPerDayTitleLayout,
      @NonNull LinearLayoutCompat timerLayout, @NonNull MaterialTextView timerView,
      @NonNull MaterialButton unblockPhoneButton, @NonNull AppCompatImageView unpaidPercentBg,
      @NonNull MaterialTextView unpaidPercentButton,
      @NonNull AppCompatImageView unpaidPercentImage,
      @NonNull ConstraintLayout unpaidPercentRoot, @NonNull MaterialTextView unpaidPercentText,
      @NonNull AppCompatImageView unpaidPercentValue) {
    this.rootView = rootView;
    this.blockButton = blockButton;
    this.boldTimeView = boldTimeView;
    this.boldTitleView = boldTitleView;
    this.headerView = headerView;
    this.setUpButton = setUpButton;
    this.subtitleView = subtitleView;
    this.timeDescriptionView = timeDescriptionView;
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

  /**
   * This is the view given to bind; after inflate it is the parent itself, not a newly created
   * view.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks children up in the fixed order below. If several are absent, only the first one in that
   * order is named in the NullPointerException.
   */
  @NonNull
  public static AggregateBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing ID leaves the block and is reported.
    int id;
    // id is set before each lookup so that, after a break, it still holds the ID that failed.
    missingId: {
      // Field names differ from some layout IDs (blockPhoneButton, howToSetUpButton, headerText);
      // a renamed ID must be changed here.
      id = R.id.blockPhoneButton;
      MaterialButton blockButton = ViewBindings.findChildViewById(rootView, id);
      if (blockButton == null) {
        break missingId;
      }

      id = R.id.boldTime;
      MaterialTextView boldTimeView = ViewBindings.findChildViewById(rootView, id);
      if (boldTimeView == null) {
        break missingId;
      }

      id = R.id.boldTitle;
      MaterialTextView boldTitleView = ViewBindings.findChildViewById(rootView, id);
      if (boldTitleView == null) {
        break missingId;
      }

      id = R.id.headerText;
      MaterialTextView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.howToSetUpButton;
      MaterialButton setUpButton = ViewBindings.findChildViewById(rootView, id);
      if (setUpButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      MaterialTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.timeDescriptionTextView;
      MaterialTextView timeDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (timeDescriptionView == null) {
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

      // rootView is stored as a plain View with no cast, so any root type is accepted.
      return new AggregateBinding(rootView, blockButton, boldTimeView, boldTitleView, headerView,
          setUpButton, subtitleView, timeDescriptionView, timeWithPerDayTitleLayout, timerLayout,
          timerView, unblockPhoneButton, unpaidPercentBg, unpaidPercentButton, unpaidPercentImage,
          unpaidPercentRoot, unpaidPercentText, unpaidPercentValue);
    }
    // Runs only after a failed lookup; turns the int ID into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AggregateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why bind then searches
    // parent for them.
    inflater.inflate(R.layout.view_aggregate, parent);
    return bind(parent);
  }
}
