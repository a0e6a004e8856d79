/*
 * Binds the learn-more switcher screen: a ConstraintLayout with a back button, a ViewPager2, a
 * dots indicator and a shadow container. The binding holds only these view references and adds no
 * behaviour of its own. inflate creates the tree and passes its root to bind. bind checks the four
 * views in declaration order and throws a NullPointerException naming the first missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;
import org.nordatra.uikit.components.ShadowContainer;

public final class FragmentLearnMoreSwitcherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppTextView backButton;

  @NonNull
  public final IndicatorView dotsIndicator;

  @NonNull
  public final ViewPager2 learnMoreViewPager;

  @NonNull
  public final ShadowContainer shadowContainer;

  private FragmentLearnMoreSwitcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppTextView backButton, @NonNull IndicatorView dotsIndicator,
      @NonNull ViewPager2 learnMoreViewPager, @NonNull ShadowContainer shadowContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.dotsIndicator = dotsIndicator;
    this.learnMoreViewPager = learnMoreViewPager;
    this.shadowContainer = shadowContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearnMoreSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearnMoreSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the ConstraintLayout root that bind casts rather
    // than parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_learn_more_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLearnMoreSwitcherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // backButton's id comes from a different package's R class than the other three, so the
      // layout must declare the id that class defines.
      id = ru.gdemoideti.parent.R.id.backButton;
      AppTextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.dots_indicator;
      IndicatorView dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.learn_more_view_pager;
      ViewPager2 learnMoreViewPager = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreViewPager == null) {
        break missingId;
      }

      id = R.id.shadowContainer;
      ShadowContainer shadowContainer = ViewBindings.findChildViewById(rootView, id);
      if (shadowContainer == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, so each field of the returned binding is
      // non-null.
      return new FragmentLearnMoreSwitcherBinding((ConstraintLayout) rootView, backButton,
          dotsIndicator, learnMoreViewPager, shadowContainer);
    }
    // Reaching here means a break fired, and id holds the id of the view that was null. For
    // example, it holds shadowContainer's id when the first three views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
