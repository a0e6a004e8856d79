/*
 * Gathers the child views of a CoordinatorLayout-rooted layout into public final fields, with two
 * included sections wrapped in their own bindings. The static bind resolves each view by resource
 * id in a fixed order. The first absent view stops the walk and raises a NullPointerException
 * naming its resource. Only when every lookup succeeds does bind cast the root and call the
 * private constructor, so a built binding has no null field.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import org.nordatra.places.R;
import org.nordatra.uikit.components.ProtectionLevelSuccessMessageBox;

public final class PlacesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  /**
   * Bound from R.id.addAnotherPlace, so the field name and the id name differ.
   */
  @NonNull
  public final MaterialButton addAnotherPlaceButton;

  @NonNull
  public final FrameLayout buttonBlock;

  @NonNull
  public final CoordinatorLayout dataContainer;

  /**
   * Not a view but a nested binding, made by ErrorViewBinding.bind from the view under R.id.error;
   * exampleState is built the same way from R.id.example.
   */
  @NonNull
  public final ErrorViewBinding errorState;

  @NonNull
  public final ExampleViewBinding exampleState;

  @NonNull
  public final ProtectionLevelSuccessMessageBox messageBox;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ViewSwitcher switcher;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private PlacesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton addAnotherPlaceButton, @NonNull FrameLayout buttonBlock,
      @NonNull CoordinatorLayout dataContainer, @NonNull ErrorViewBinding errorState,
      @NonNull ExampleViewBinding exampleState,
      @NonNull ProtectionLevelSuccessMessageBox messageBox, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recycler, @NonNull ViewSwitcher switcher,
      @NonNull MaterialToolbar toolbar) {
    this.root = rootView;
    this.addAnotherPlaceButton = addAnotherPlaceButton;
    this.buttonBlock = buttonBlock;
    this.dataContainer = dataContainer;
    this.errorState = errorState;
    this.exampleState = exampleState;
    this.messageBox = messageBox;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.switcher = switcher;
    this.toolbar = toolbar;
  }

  /**
   * Narrows ViewBinding's View return type to CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlacesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break jumps past this block with id still holding the lookup that failed, so the code
    // after the block runs only on failure; success returns from inside.
    missingId: {
      id = R.id.addAnotherPlace;
      MaterialButton addAnotherPlaceButton = ViewFinder.findChildViewById(rootView, id);
      if (addAnotherPlaceButton == null) {
        break missingId;
      }

      id = R.id.buttonBlock;
      FrameLayout buttonBlock = ViewFinder.findChildViewById(rootView, id);
      // Example: if addAnotherPlace is found but buttonBlock is not, id is R.id.buttonBlock at
      // this break and the message names that resource.
      if (buttonBlock == null) {
        break missingId;
      }

      id = R.id.dataContainer;
      CoordinatorLayout dataContainer = ViewFinder.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.error;
      // Fetched as a plain View and handed to ErrorViewBinding.bind; any exception thrown there
      // propagates from that call rather than from this method's throw.
      View error = ViewFinder.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      ErrorViewBinding errorState = ErrorViewBinding.bind(error);

      id = R.id.example;
      View example = ViewFinder.findChildViewById(rootView, id);
      if (example == null) {
        break missingId;
      }
      ExampleViewBinding exampleState = ExampleViewBinding.bind(example);

      id = R.id.placesProtectionLevelMessageBox;
      ProtectionLevelSuccessMessageBox messageBox = ViewFinder.findChildViewById(rootView, id);
      if (messageBox == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewFinder.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.switcher;
      ViewSwitcher switcher = ViewFinder.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after all lookups pass, and throws ClassCastException if the root is
      // not a CoordinatorLayout.
      return new PlacesBinding((CoordinatorLayout) rootView, addAnotherPlaceButton, buttonBlock,
          dataContainer, errorState, exampleState, messageBox, progressBar, recycler, switcher,
          toolbar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
