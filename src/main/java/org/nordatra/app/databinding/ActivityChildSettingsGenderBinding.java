/*
 * Holds typed references to the eleven child views of activity_child_settings_gender under a
 * ConstraintLayout root: two LinearLayout and LottieAnimationView pairs, a name EditText, a next
 * button, a guideline, two captions and title and notice texts. inflate creates the view tree and
 * hands it to bind, and bind resolves every id in field order. The binding is built only when all
 * eleven are found. Fields are final and set once in the private constructor, so bind is the only
 * way to get an instance.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ActivityChildSettingsGenderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView boyImageAnimation;

  @NonNull
  public final LinearLayout boyPicture;

  @NonNull
  public final EditText etInputName;

  @NonNull
  public final LottieAnimationView girlImageAnimation;

  @NonNull
  public final LinearLayout girlPicture;

  @NonNull
  public final AppCompatButton nextButton;

  /**
   * A Guideline is a View, so it is found and checked like the other views, even though it draws
   * nothing.
   */
  @NonNull
  public final Guideline setChildCenterVerticalGl;

  @NonNull
  public final TextView setChildNameBoyText;

  @NonNull
  public final TextView setChildNameGirlText;

  @NonNull
  public final AppTextView setChildNameNotice;

  @NonNull
  public final AppTextView setChildNameTitle;

  private ActivityChildSettingsGenderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView boyImageAnimation, @NonNull LinearLayout boyPicture,
      @NonNull EditText etInputName, @NonNull LottieAnimationView girlImageAnimation,
      @NonNull LinearLayout girlPicture, @NonNull AppCompatButton nextButton,
      @NonNull Guideline setChildCenterVerticalGl, @NonNull TextView setChildNameBoyText,
      @NonNull TextView setChildNameGirlText, @NonNull AppTextView setChildNameNotice,
      @NonNull AppTextView setChildNameTitle) {
    this.rootView = rootView;
    this.boyImageAnimation = boyImageAnimation;
    this.boyPicture = boyPicture;
    this.etInputName = etInputName;
    this.girlImageAnimation = girlImageAnimation;
    this.girlPicture = girlPicture;
    this.nextButton = nextButton;
    this.setChildCenterVerticalGl = setChildCenterVerticalGl;
    this.setChildNameBoyText = setChildNameBoyText;
    this.setChildNameGirlText = setChildNameGirlText;
    this.setChildNameNotice = setChildNameNotice;
    this.setChildNameTitle = setChildNameTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildSettingsGenderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied and the view is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildSettingsGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the parent's LayoutParams are used without adding the view;
    // adding happens only through the flag, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_child_settings_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildSettingsGenderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so on a break id names exactly the view that
      // was missing. When several views are absent, the order of these blocks decides which one
      // the error reports.
      id = R.id.boyImageAnimation;
      LottieAnimationView boyImageAnimation = ViewBindings.findChildViewById(rootView, id);
      if (boyImageAnimation == null) {
        break missingId;
      }

      id = R.id.boyPicture;
      LinearLayout boyPicture = ViewBindings.findChildViewById(rootView, id);
      if (boyPicture == null) {
        break missingId;
      }

      id = R.id.etInputName;
      EditText etInputName = ViewBindings.findChildViewById(rootView, id);
      if (etInputName == null) {
        break missingId;
      }

      id = R.id.girlImageAnimation;
      LottieAnimationView girlImageAnimation = ViewBindings.findChildViewById(rootView, id);
      if (girlImageAnimation == null) {
        break missingId;
      }

      id = R.id.girlPicture;
      LinearLayout girlPicture = ViewBindings.findChildViewById(rootView, id);
      if (girlPicture == null) {
        break missingId;
      }

      // This id comes from a different R class than the rest of this method, so the layout's
      // button must carry that exact id or the lookup returns null.
      id = ru.gdemoideti.parent.R.id.nextButton;
      // findChildViewById is generic and typed by this assignment, so a view with this id that is
      // not an AppCompatButton throws ClassCastException here rather than reaching the null check.
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.set_child_center_vertical_gl;
      Guideline setChildCenterVerticalGl = ViewBindings.findChildViewById(rootView, id);
      if (setChildCenterVerticalGl == null) {
        break missingId;
      }

      id = R.id.set_child_name_boy_text;
      TextView setChildNameBoyText = ViewBindings.findChildViewById(rootView, id);
      if (setChildNameBoyText == null) {
        break missingId;
      }

      id = R.id.set_child_name_girl_text;
      TextView setChildNameGirlText = ViewBindings.findChildViewById(rootView, id);
      if (setChildNameGirlText == null) {
        break missingId;
      }

      id = R.id.set_child_name_notice;
      AppTextView setChildNameNotice = ViewBindings.findChildViewById(rootView, id);
      if (setChildNameNotice == null) {
        break missingId;
      }

      id = R.id.set_child_name_title;
      AppTextView setChildNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (setChildNameTitle == null) {
        break missingId;
      }

      return new ActivityChildSettingsGenderBinding((ConstraintLayout) rootView,
          boyImageAnimation, boyPicture, etInputName, girlImageAnimation, girlPicture, nextButton,
          setChildCenterVerticalGl, setChildNameBoyText, setChildNameGirlText, setChildNameNotice,
          setChildNameTitle);
    }
    // Example: if boyImageAnimation is found but boyPicture is not, id still holds
    // R.id.boyPicture, and getResourceName turns it into a name of the form package:id/boyPicture
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so callers that catch
    // by type must expect this class here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
