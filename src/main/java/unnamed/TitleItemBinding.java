/*
 * Collects twelve child views of a LinearLayout-rooted layout into public final fields. bind
 * resolves them by resource id one after another, and the first that comes back null ends the walk
 * with a NullPointerException naming that id's resource. Only a complete set reaches the
 * LinearLayout cast and the private constructor, so no field of a built binding is null.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import org.nordatra.app.R;

public final class TitleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * Bound from R.id.chatTextView; the id name differs from the field name.
   */
  @NonNull
  public final TextView chatText;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView icon1;

  @NonNull
  public final AppCompatImageView icon2;

  @NonNull
  public final RelativeLayout itemBuyWatch;

  @NonNull
  public final RelativeLayout itemConnectPhone;

  @NonNull
  public final TextView subtitle1;

  @NonNull
  public final TextView subtitle2;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  /**
   * Bound from R.id.titleTextView rather than from an id matching the field name.
   */
  @NonNull
  public final TextView titleText;

  /**
   * The parameters are positional and their types repeat, as with icon1 and icon2 or title1,
   * title2, subtitle1 and subtitle2, so a swap in bind compiles quietly but crosses the views.
   */
  private TitleItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backButton,
      @NonNull TextView chatText, @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatImageView icon1, @NonNull AppCompatImageView icon2,
      @NonNull RelativeLayout itemBuyWatch, @NonNull RelativeLayout itemConnectPhone,
      @NonNull TextView subtitle1, @NonNull TextView subtitle2, @NonNull TextView title1,
      @NonNull TextView title2, @NonNull TextView titleText) {
    this.root = rootView;
    this.backButton = backButton;
    this.chatText = chatText;
    this.closeButton = closeButton;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.itemBuyWatch = itemBuyWatch;
    this.itemConnectPhone = itemConnectPhone;
    this.subtitle1 = subtitle1;
    this.subtitle2 = subtitle2;
    this.title1 = title1;
    this.title2 = title2;
    this.titleText = titleText;
  }

  /**
   * Returns the root narrowed to LinearLayout, the type bind cast it to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TitleItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break exits to the throw below with id left at the lookup that failed; the return inside
    // is the only way out on success.
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.chatTextView;
      TextView chatText = ViewFinder.findChildViewById(rootView, id);
      if (chatText == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatImageView closeButton = ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.icon1;
      AppCompatImageView icon1 = ViewFinder.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      // If this returns null, id is R.id.icon2 at the break, and the exception message carries
      // that id's resource name even though icon1 was found.
      id = R.id.icon2;
      AppCompatImageView icon2 = ViewFinder.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.itemBuyWatch;
      RelativeLayout itemBuyWatch = ViewFinder.findChildViewById(rootView, id);
      if (itemBuyWatch == null) {
        break missingId;
      }

      id = R.id.itemConnectPhone;
      RelativeLayout itemConnectPhone = ViewFinder.findChildViewById(rootView, id);
      if (itemConnectPhone == null) {
        break missingId;
      }

      id = R.id.subtitle1;
      TextView subtitle1 = ViewFinder.findChildViewById(rootView, id);
      if (subtitle1 == null) {
        break missingId;
      }

      id = R.id.subtitle2;
      TextView subtitle2 = ViewFinder.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewFinder.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewFinder.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast to LinearLayout happens after all lookups; a root of any other type throws
      // ClassCastException here rather than the missing-view exception.
      return new TitleItemBinding((LinearLayout) rootView, backButton, chatText, closeButton,
          icon1, icon2, itemBuyWatch, itemConnectPhone, subtitle1, subtitle2, title1, title2,
          titleText);
    }
    // Converts the numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
