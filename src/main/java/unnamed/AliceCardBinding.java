/*
 * Binds the children of a layout whose root is a LinearLayout to typed public fields, so callers
 * reach each view without their own lookups. The static bind walks a fixed list of resource ids.
 * For each id it passes the root to amd.a, casts the result and stops at the first null. Only when
 * every result is non-null does it call the private constructor, which stores them once. A missing
 * view ends in a NullPointerException naming that resource, and getRoot hands back the same root
 * bind received.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import org.nordatra.app.R;

public final class AliceCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind also stores this same object in rootLayout, so both fields point at
   * one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aliceConnected;

  @NonNull
  public final AppCompatImageView aliceIcon;

  @NonNull
  public final TextView aliceTitle;

  @NonNull
  public final FrameLayout askAliceCard;

  @NonNull
  public final TextView closeErrorButton;

  @NonNull
  public final TextView codeTextView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView errorDescriptionTextView;

  @NonNull
  public final AppCompatImageView errorImageView;

  @NonNull
  public final TextView errorTitleTextView;

  @NonNull
  public final LinearLayout hasHelperLayout;

  @NonNull
  public final LinearLayout helpContent;

  @NonNull
  public final TextView helpTextView;

  @NonNull
  public final LinearLayout notHelperLayout;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Kept as a plain View, so bind does no cast for it and any view type under that id is accepted.
   */
  @NonNull
  public final View progress;

  @NonNull
  public final TextView repeatButton;

  @NonNull
  public final TextView techChatButton;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private AliceCardBinding(@NonNull LinearLayout rootView, @NonNull TextView aliceConnected,
      @NonNull AppCompatImageView aliceIcon, @NonNull TextView aliceTitle,
      @NonNull FrameLayout askAliceCard, @NonNull TextView closeErrorButton,
      @NonNull TextView codeTextView, @NonNull LinearLayout content,
      @NonNull TextView errorDescriptionTextView, @NonNull AppCompatImageView errorImageView,
      @NonNull TextView errorTitleTextView, @NonNull LinearLayout hasHelperLayout,
      @NonNull LinearLayout helpContent, @NonNull TextView helpTextView,
      @NonNull LinearLayout notHelperLayout, @NonNull LinearLayout rootLayout,
      @NonNull View progress, @NonNull TextView repeatButton, @NonNull TextView techChatButton,
      @NonNull TextView timeTextView, @NonNull TextView titleTextView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.aliceConnected = aliceConnected;
    this.aliceIcon = aliceIcon;
    this.aliceTitle = aliceTitle;
    this.askAliceCard = askAliceCard;
    this.closeErrorButton = closeErrorButton;
    this.codeTextView = codeTextView;
    this.content = content;
    this.errorDescriptionTextView = errorDescriptionTextView;
    this.errorImageView = errorImageView;
    this.errorTitleTextView = errorTitleTextView;
    this.hasHelperLayout = hasHelperLayout;
    this.helpContent = helpContent;
    this.helpTextView = helpTextView;
    this.notHelperLayout = notHelperLayout;
    this.rootLayout = rootLayout;
    this.progress = progress;
    this.repeatButton = repeatButton;
    this.techChatButton = techChatButton;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AliceCardBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is declared outside the labeled block so that
    // after a break the code below can still read which id failed.
    int id;
    // Each null result breaks out of this block, while a run where every lookup succeeds returns
    // from inside it, so the code after the block runs only on a failure.
    missingId: {
      id = R.id.aliceConnected;
      // The cast is checked only at run time: a view of another type under this id throws
      // ClassCastException, not the NullPointerException below.
      TextView aliceConnected = (TextView) amd.a(rootView, id);
      if (aliceConnected == null) {
        break missingId;
      }

      id = R.id.aliceIcon;
      AppCompatImageView aliceIcon = (AppCompatImageView) amd.a(rootView, id);
      if (aliceIcon == null) {
        break missingId;
      }

      id = R.id.aliceTitle;
      TextView aliceTitle = (TextView) amd.a(rootView, id);
      if (aliceTitle == null) {
        break missingId;
      }

      id = R.id.askAliceCard;
      FrameLayout askAliceCard = (FrameLayout) amd.a(rootView, id);
      if (askAliceCard == null) {
        break missingId;
      }

      id = R.id.closeErrorButton;
      TextView closeErrorButton = (TextView) amd.a(rootView, id);
      if (closeErrorButton == null) {
        break missingId;
      }

      id = R.id.codeTextView;
      TextView codeTextView = (TextView) amd.a(rootView, id);
      if (codeTextView == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = (LinearLayout) amd.a(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.errorDescriptionTextView;
      TextView errorDescriptionTextView = (TextView) amd.a(rootView, id);
      if (errorDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.errorImageView;
      AppCompatImageView errorImageView = (AppCompatImageView) amd.a(rootView, id);
      if (errorImageView == null) {
        break missingId;
      }

      id = R.id.errorTitleTextView;
      TextView errorTitleTextView = (TextView) amd.a(rootView, id);
      if (errorTitleTextView == null) {
        break missingId;
      }

      id = R.id.hasHelperLayout;
      LinearLayout hasHelperLayout = (LinearLayout) amd.a(rootView, id);
      if (hasHelperLayout == null) {
        break missingId;
      }

      id = R.id.helpContent;
      LinearLayout helpContent = (LinearLayout) amd.a(rootView, id);
      if (helpContent == null) {
        break missingId;
      }

      id = R.id.helpTextView;
      TextView helpTextView = (TextView) amd.a(rootView, id);
      if (helpTextView == null) {
        break missingId;
      }

      id = R.id.notHelperLayout;
      LinearLayout notHelperLayout = (LinearLayout) amd.a(rootView, id);
      if (notHelperLayout == null) {
        break missingId;
      }

      // Not a lookup: the root itself is cast, so a root that is not a LinearLayout throws
      // ClassCastException here, and id is left unchanged since no search can fail.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.progress;
      View progress = amd.a(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.repeatButton;
      TextView repeatButton = (TextView) amd.a(rootView, id);
      if (repeatButton == null) {
        break missingId;
      }

      id = R.id.techChatButton;
      TextView techChatButton = (TextView) amd.a(rootView, id);
      if (techChatButton == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = (TextView) amd.a(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // The titleTextView field is filled from R.id.title, not from an id named after the field,
      // so renaming that id in the layout means changing this line.
      id = R.id.title;
      TextView titleTextView = (TextView) amd.a(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) amd.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = (TextView) amd.a(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root returned by getRoot and once, through the
      // rootLayout local, as the rootLayout field.
      return new AliceCardBinding((LinearLayout) rootView, aliceConnected, aliceIcon, aliceTitle,
          askAliceCard, closeErrorButton, codeTextView, content, errorDescriptionTextView,
          errorImageView, errorTitleTextView, hasHelperLayout, helpContent, helpTextView,
          notHelperLayout, rootLayout, progress, repeatButton, techChatButton, timeTextView,
          titleTextView, toolbar, toolbarTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception names the
    // first view that was missing; a later missing view is never reported in the same call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
