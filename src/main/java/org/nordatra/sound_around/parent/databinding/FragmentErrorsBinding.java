/*
 * Wraps the errors layout, whose top view is a MessageView that the binding stores as both root
 * and message. inflate creates the tree and bind casts it without any child lookup, so the only
 * failures are a null or wrongly typed root.
 */
package org.nordatra.sound_around.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.sound_around.parent.R;
import org.nordatra.sound_around.parent.presentation.common.views.MessageView;

public final class FragmentErrorsBinding implements ViewBinding {
  @NonNull
  private final MessageView rootView;

  @NonNull
  public final MessageView message;

  private FragmentErrorsBinding(@NonNull MessageView rootView, @NonNull MessageView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public MessageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_errors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorsBinding bind(@NonNull View rootView) {
    // Checked by hand because casting null succeeds in Java, which would otherwise produce a
    // binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as rootView. A root of another class throws ClassCastException.
    MessageView message = (MessageView) rootView;

    return new FragmentErrorsBinding((MessageView) rootView, message);
  }
}
