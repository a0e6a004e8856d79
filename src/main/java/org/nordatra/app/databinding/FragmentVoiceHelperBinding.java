/*
 * Inflates the voice-helper layout and pairs its root LinearLayout with direct references to the
 * twenty-two views that screen code reads, so widgets are reached through fields instead of
 * repeated lookups. Both inflate overloads end in bind. bind checks the required ids in a fixed
 * order and returns an instance only when every searched view is found; otherwise it throws,
 * naming the first absent id. The private constructor sets every field once, and getRoot returns
 * the same view bind received.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentVoiceHelperBinding implements ViewBinding {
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

  /**
   * Not a separate child: bind stores the root view itself here, so this is the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout parentLayout;

  /**
   * Declared as plain View, so any widget class under this id is accepted; bind only checks that
   * it exists.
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
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so bind is the only way in, and the non-null guarantee on each field rests on bind's
   * checks having passed.
   */
  private FragmentVoiceHelperBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aliceConnected, @NonNull AppCompatImageView aliceIcon,
      @NonNull TextView aliceTitle, @NonNull FrameLayout askAliceCard,
      @NonNull TextView closeErrorButton, @NonNull TextView codeTextView,
      @NonNull LinearLayout content, @NonNull TextView errorDescriptionTextView,
      @NonNull AppCompatImageView errorImageView, @NonNull TextView errorTitleTextView,
      @NonNull LinearLayout hasHelperLayout, @NonNull LinearLayout helpContent,
      @NonNull TextView helpTextView, @NonNull LinearLayout notHelperLayout,
      @NonNull LinearLayout parentLayout, @NonNull View progress, @NonNull TextView repeatButton,
      @NonNull TextView techChatButton, @NonNull TextView timeTextView, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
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
    this.parentLayout = parentLayout;
    this.progress = progress;
    this.repeatButton = repeatButton;
    this.techChatButton = techChatButton;
    this.timeTextView = timeTextView;
    this.title = title;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes in the XML have no container to be
   * resolved against, and the view comes back detached.
   */
  @NonNull
  public static FragmentVoiceHelperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false so that inflate returns the layout's own root rather
   * than parent, which is the view bind expects. Passing parent still lets the root's layout_
   * attributes become LayoutParams of the parent's type.
   */
  @NonNull
  public static FragmentVoiceHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_voice_helper, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly; the
    // null-parent overload passes false and never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are matched by id only, then cast implicitly to each local's declared class. A view of
   * the wrong class under a required id therefore fails with ClassCastException at that
   * assignment, not with this method's NullPointerException.
   */
  @NonNull
  public static FragmentVoiceHelperBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step writes id before searching, so after any break, id holds the view that was not
    // found. The success path returns from inside the block and never reaches the throw below.
    missingId: {
      // This id and most below are read from another package's R class, while aliceIcon,
      // aliceTitle and askAliceCard use this module's R and content and title use org.nordatra.R.
      // Whichever class supplies it, the int must equal the id carried by the inflated view, or
      // the lookup returns null.
      id = ru.gdemoideti.parent.R.id.aliceConnected;
      TextView aliceConnected = ViewBindings.findChildViewById(rootView, id);
      if (aliceConnected == null) {
        break missingId;
      }

      id = R.id.aliceIcon;
      AppCompatImageView aliceIcon = ViewBindings.findChildViewById(rootView, id);
      if (aliceIcon == null) {
        break missingId;
      }

      id = R.id.aliceTitle;
      TextView aliceTitle = ViewBindings.findChildViewById(rootView, id);
      if (aliceTitle == null) {
        break missingId;
      }

      id = R.id.askAliceCard;
      FrameLayout askAliceCard = ViewBindings.findChildViewById(rootView, id);
      if (askAliceCard == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.closeErrorButton;
      TextView closeErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (closeErrorButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.codeTextView;
      TextView codeTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeTextView == null) {
        break missingId;
      }

      id = org.nordatra.R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.errorDescriptionTextView;
      TextView errorDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorDescriptionTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.errorImageView;
      AppCompatImageView errorImageView = ViewBindings.findChildViewById(rootView, id);
      if (errorImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.errorTitleTextView;
      TextView errorTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTitleTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.hasHelperLayout;
      LinearLayout hasHelperLayout = ViewBindings.findChildViewById(rootView, id);
      if (hasHelperLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.helpContent;
      LinearLayout helpContent = ViewBindings.findChildViewById(rootView, id);
      if (helpContent == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.helpTextView;
      TextView helpTextView = ViewBindings.findChildViewById(rootView, id);
      if (helpTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.notHelperLayout;
      LinearLayout notHelperLayout = ViewBindings.findChildViewById(rootView, id);
      if (notHelperLayout == null) {
        break missingId;
      }

      // findChildViewById skips the root itself, so parentLayout is taken by casting the root
      // instead of searching. A root that is not a LinearLayout throws ClassCastException here,
      // but only after the thirteen lookups above have succeeded; a missing earlier view is
      // reported first.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = ru.gdemoideti.parent.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.repeatButton;
      TextView repeatButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.techChatButton;
      TextView techChatButton = ViewBindings.findChildViewById(rootView, id);
      if (techChatButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as parentLayout, so both fields hold
      // the same LinearLayout.
      return new FragmentVoiceHelperBinding((LinearLayout) rootView, aliceConnected, aliceIcon,
          aliceTitle, askAliceCard, closeErrorButton, codeTextView, content,
          errorDescriptionTextView, errorImageView, errorTitleTextView, hasHelperLayout,
          helpContent, helpTextView, notHelperLayout, parentLayout, progress, repeatButton,
          techChatButton, timeTextView, title, toolbar, toolbarTitle);
    }
    // Reached only through a break. getResourceName turns the int back into package:type/entry
    // form; for example, a missing toolbar produces a message ending in id/toolbar. An int with no
    // resource behind it makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
