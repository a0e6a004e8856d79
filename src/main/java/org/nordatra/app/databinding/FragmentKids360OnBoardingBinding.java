/*
 * Binds the on-boarding layout, whose root is a LinearLayout holding a ViewPager, to typed fields.
 * Both inflate methods end in bind, and a caller can also pass an already inflated root to bind
 * directly. bind looks up the pager and throws a NullPointerException naming its id when the pager
 * is absent.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import org.nordatra.app.R;

public final class FragmentKids360OnBoardingBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ViewPager kids360OnBoardingPager;

  private FragmentKids360OnBoardingBinding(LinearLayout rootView,
      ViewPager kids360OnBoardingPager) {
    this.rootView = rootView;
    this.kids360OnBoardingPager = kids360OnBoardingPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentKids360OnBoardingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentKids360OnBoardingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root itself instead of parent,
    // and bind can cast that root. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_kids_360_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentKids360OnBoardingBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.kids360OnBoardingPager;
      ViewPager kids360OnBoardingPager = ViewBindings.findChildViewById(rootView, id);
      if (kids360OnBoardingPager == null) {
        break missingId;
      }

      return new FragmentKids360OnBoardingBinding((LinearLayout) rootView,
          kids360OnBoardingPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
