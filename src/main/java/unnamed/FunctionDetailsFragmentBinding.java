package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.zhpan.indicator.IndicatorView;

import ru.gdemoideti.parent.R;

/**
 * A function's details: the pages with their indicator, the header (title, subtitle, badge, the
 * deeplink's title and the action buttons) and the back button.
 */
public final class FunctionDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final IndicatorView indicator;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView deeplinkTitle;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView actionButtonSimple;

  private FunctionDetailsFragmentBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 pager,
      @NonNull IndicatorView indicator, @NonNull ImageView backButton,
      @NonNull ConstraintLayout header, @NonNull TextView badgeText, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull TextView deeplinkTitle,
      @NonNull MaterialButton actionButton, @NonNull TextView actionButtonSimple) {
    this.rootView = rootView;
    this.pager = pager;
    this.indicator = indicator;
    this.backButton = backButton;
    this.header = header;
    this.badgeText = badgeText;
    this.title = title;
    this.subtitle = subtitle;
    this.deeplinkTitle = deeplinkTitle;
    this.actionButton = actionButton;
    this.actionButtonSimple = actionButtonSimple;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FunctionDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.function_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FunctionDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.indicator;
      IndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.badgeText;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.deeplinkTitle;
      TextView deeplinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (deeplinkTitle == null) {
        break missingId;
      }

      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionButtonSimple;
      TextView actionButtonSimple = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonSimple == null) {
        break missingId;
      }

      return new FunctionDetailsFragmentBinding((FrameLayout) rootView, pager, indicator,
          backButton, header, badgeText, title, subtitle, deeplinkTitle, actionButton,
          actionButtonSimple);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
