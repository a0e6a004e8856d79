package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import org.nordatra.app.R;
import org.nordatra.commonds.TextCombo;

/**
 * View binding of fragment_input_mail: the FrameLayout root and the views the screen uses.
 */
public final class FragmentInputMailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout buttonBlock;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final View disableNextButtonClickerStub;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialTextView terms;

  @NonNull
  public final TextCombo title;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentInputMailBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout buttonBlock, @NonNull MaterialCheckBox checkbox, @NonNull View disableNextButtonClickerStub, @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailLayout, @NonNull MaterialButton nextButton, @NonNull NestedScrollView scrollView, @NonNull MaterialTextView terms, @NonNull TextCombo title, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonBlock = buttonBlock;
    this.checkbox = checkbox;
    this.disableNextButtonClickerStub = disableNextButtonClickerStub;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.nextButton = nextButton;
    this.scrollView = scrollView;
    this.terms = terms;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_input_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputMailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonBlock;
      FrameLayout buttonBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonBlock == null) {
        break missingId;
      }
      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }
      id = R.id.disableNextButtonClickerStub;
      View disableNextButtonClickerStub = ViewBindings.findChildViewById(rootView, id);
      if (disableNextButtonClickerStub == null) {
        break missingId;
      }
      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }
      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }
      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.terms;
      MaterialTextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }
      id = R.id.title;
      TextCombo title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      return new FragmentInputMailBinding((FrameLayout) rootView, buttonBlock, checkbox, disableNextButtonClickerStub, emailInput, emailLayout, nextButton, scrollView, terms, title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
