/*
 * Keeps typed references to the twelve required views of the chat-with-kid layout so callers can
 * reach each one without searching by id again. Both inflate overloads inflate the layout and pass
 * its root to bind. bind looks up every required view in a fixed order and builds an instance only
 * when all of them are present. If any view is absent, bind throws, so no caller can receive a
 * binding with some fields unset. After construction the fields never change, but the views they
 * point to stay mutable.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentChatWithKidBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar chatParentToolbar;

  @NonNull
  public final AppTextView empty;

  @NonNull
  public final EditText input;

  @NonNull
  public final AppCompatImageView ivSticker;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Here the progress id must hold a MaterialProgressBar, while the popup and email-code bindings
   * look up the same id as a plain View.
   */
  @NonNull
  public final MaterialProgressBar progress;

  @NonNull
  public final LinearLayout recording;

  @NonNull
  public final View recordingIndicator;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatImageView send;

  @NonNull
  public final AppCompatImageView sendLarge;

  @NonNull
  public final AppTextView timer;

  /**
   * The constructor is private, so bind is the only way to create an instance, and bind calls it
   * only after every lookup has returned non-null.
   */
  private FragmentChatWithKidBinding(@NonNull FrameLayout rootView,
      @NonNull Toolbar chatParentToolbar, @NonNull AppTextView empty, @NonNull EditText input,
      @NonNull AppCompatImageView ivSticker, @NonNull LinearLayout llContent,
      @NonNull MaterialProgressBar progress, @NonNull LinearLayout recording,
      @NonNull View recordingIndicator, @NonNull RecyclerView recycler,
      @NonNull AppCompatImageView send, @NonNull AppCompatImageView sendLarge,
      @NonNull AppTextView timer) {
    this.rootView = rootView;
    this.chatParentToolbar = chatParentToolbar;
    this.empty = empty;
    this.input = input;
    this.ivSticker = ivSticker;
    this.llContent = llContent;
    this.progress = progress;
    this.recording = recording;
    this.recordingIndicator = recordingIndicator;
    this.recycler = recycler;
    this.send = send;
    this.sendLarge = sendLarge;
    this.timer = timer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatWithKidBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no LayoutParams from a parent, so its layout_
    // attributes are not applied until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatWithKidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This passes false even when the caller asked to attach, so the call returns the layout's own
    // root instead of the parent. The parent, when given, still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_chat_with_kid, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatWithKidBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as an early exit. Each step stores id before its lookup, so after a
    // break, id still holds the first view that was not found.
    missingId: {
      id = ru.gdemoideti.parent.R.id.chat_parent_toolbar;
      // findChildViewById searches the views below rootView and returns null when nothing matches.
      // It casts the result to the requested type, so a view of some other type at this id throws
      // ClassCastException here.
      Toolbar chatParentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (chatParentToolbar == null) {
        break missingId;
      }

      id = R.id.empty;
      AppTextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // The same org.nordatra.auth.R.id.input is bound as a CodeInputView in
      // FragmentConfirmEmailCodeBinding. Each layout must hold the widget type its own binding
      // expects at that id.
      id = org.nordatra.auth.R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.ivSticker;
      AppCompatImageView ivSticker = ViewBindings.findChildViewById(rootView, id);
      if (ivSticker == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      MaterialProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recording;
      LinearLayout recording = ViewBindings.findChildViewById(rootView, id);
      if (recording == null) {
        break missingId;
      }

      id = R.id.recording_indicator;
      View recordingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recordingIndicator == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.send;
      AppCompatImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.send_large;
      AppCompatImageView sendLarge = ViewBindings.findChildViewById(rootView, id);
      if (sendLarge == null) {
        break missingId;
      }

      id = R.id.timer;
      AppTextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // The cast needs rootView to be a FrameLayout, which matches getRoot's return type; any
      // other root type throws ClassCastException.
      return new FragmentChatWithKidBinding((FrameLayout) rootView, chatParentToolbar, empty,
          input, ivSticker, llContent, progress, recording, recordingIndicator, recycler, send,
          sendLarge, timer);
    }
    // For example, if the toolbar is found but the empty view is not, id still holds the empty
    // view's id here. getResourceName turns it into a package:type/name string, which ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
