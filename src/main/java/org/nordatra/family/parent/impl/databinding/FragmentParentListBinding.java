package org.nordatra.family.parent.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.nordatra.family.parent.impl.R;

/**
 * Binding for fragment_parent_list: the parents list and its error layout in one switcher (child 0
 * the list, child 1 the error), the loading bar and the help button below.
 */
public final class FragmentParentListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewSwitcher stateSwitcher;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ViewParentListErrorBinding errorLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout helpButtonsBlock;

  @NonNull
  public final View helpButton;

  private FragmentParentListBinding(@NonNull FrameLayout rootView, @NonNull Toolbar toolbar,
      @NonNull ViewSwitcher stateSwitcher, @NonNull RecyclerView recycler,
      @NonNull ViewParentListErrorBinding errorLayout, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout helpButtonsBlock, @NonNull View helpButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.stateSwitcher = stateSwitcher;
    this.recycler = recycler;
    this.errorLayout = errorLayout;
    this.progressBar = progressBar;
    this.helpButtonsBlock = helpButtonsBlock;
    this.helpButton = helpButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_parent_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParentListBinding bind(@NonNull View rootView) {
    return new FragmentParentListBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.toolbar),
        rootView.findViewById(R.id.stateSwitcher),
        rootView.findViewById(R.id.recycler),
        ViewParentListErrorBinding.bind(rootView.findViewById(R.id.errorLayout)),
        rootView.findViewById(R.id.progressBar),
        rootView.findViewById(R.id.helpButtonsBlock),
        rootView.findViewById(R.id.helpButton));
  }
}
