package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import org.nordatra.app.R$id;
import org.nordatra.tenetds.classic.UniversalBlock;
import org.nordatra.tenetds.classic.UniversalGroup;

/**
 * View binding for the child map screen. The root must be a FrameLayout, and every listed child
 * must exist in the inflated layout.
 */
public final class ChildMapBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;
   @NonNull
   public final FrameLayout contentLayout;
   @NonNull
   public final UniversalBlock childPhoneBlock;
   @NonNull
   public final UniversalBlock lowBatteryEventsBlock;
   @NonNull
   public final UniversalBlock mapHelperBlock;
   @NonNull
   public final UniversalBlock nameViewBlock;
   @NonNull
   public final UniversalBlock parentListBlock;
   @NonNull
   public final FrameLayout progressLayout;
   @NonNull
   public final UniversalBlock removeChildBlock;
   @NonNull
   public final MaterialToolbar toolbar;
   @NonNull
   public final AppBarLayout toolbarLayout;
   @NonNull
   public final UniversalGroup universalGroup;
   @NonNull
   public final UniversalBlock zoneEventsBlock;

   private ChildMapBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentLayout, @NonNull UniversalBlock childPhoneBlock, @NonNull UniversalBlock lowBatteryEventsBlock, @NonNull UniversalBlock mapHelperBlock, @NonNull UniversalBlock nameViewBlock, @NonNull UniversalBlock parentListBlock, @NonNull FrameLayout progressLayout, @NonNull UniversalBlock removeChildBlock, @NonNull MaterialToolbar toolbar, @NonNull AppBarLayout toolbarLayout, @NonNull UniversalGroup universalGroup, @NonNull UniversalBlock zoneEventsBlock) {
      this.rootView = rootView;
      this.contentLayout = contentLayout;
      this.childPhoneBlock = childPhoneBlock;
      this.lowBatteryEventsBlock = lowBatteryEventsBlock;
      this.mapHelperBlock = mapHelperBlock;
      this.nameViewBlock = nameViewBlock;
      this.parentListBlock = parentListBlock;
      this.progressLayout = progressLayout;
      this.removeChildBlock = removeChildBlock;
      this.toolbar = toolbar;
      this.toolbarLayout = toolbarLayout;
      this.universalGroup = universalGroup;
      this.zoneEventsBlock = zoneEventsBlock;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ChildMapBinding bind(@NonNull View view) {
      // The root itself is cast to FrameLayout, so a root of any other type throws
      // ClassCastException before any lookup.
      FrameLayout rootView = (FrameLayout) view;
      // id is updated before each lookup. When a lookup returns null, id still holds the failed
      // view's id, and the exception below names that view.
      int id = R$id.vChildPhone;
      // The lookups run in a fixed order and stop at the first missing view. Later views are not
      // checked once one is absent.
      UniversalBlock childPhoneBlock = (UniversalBlock) amd.a(view, id);
      if (childPhoneBlock != null) {
         id = R$id.vLowBatteryEvents;
         UniversalBlock lowBatteryEventsBlock = (UniversalBlock) amd.a(view, id);
         if (lowBatteryEventsBlock != null) {
            id = R$id.vMapHelper;
            UniversalBlock mapHelperBlock = (UniversalBlock) amd.a(view, id);
            if (mapHelperBlock != null) {
               id = R$id.vNameView;
               UniversalBlock nameViewBlock = (UniversalBlock) amd.a(view, id);
               if (nameViewBlock != null) {
                  id = R$id.vParentList;
                  UniversalBlock parentListBlock = (UniversalBlock) amd.a(view, id);
                  if (parentListBlock != null) {
                     id = R$id.vProgress;
                     FrameLayout progressLayout = (FrameLayout) amd.a(view, id);
                     if (progressLayout != null) {
                        id = R$id.vRemoveChild;
                        UniversalBlock removeChildBlock = (UniversalBlock) amd.a(view, id);
                        if (removeChildBlock != null) {
                           id = R$id.vToolbar;
                           MaterialToolbar toolbar = (MaterialToolbar) amd.a(view, id);
                           if (toolbar != null) {
                              id = R$id.vToolbarLayout;
                              AppBarLayout toolbarLayout = (AppBarLayout) amd.a(view, id);
                              if (toolbarLayout != null) {
                                 id = R$id.vUniversalGroup;
                                 UniversalGroup universalGroup = (UniversalGroup) amd.a(view, id);
                                 if (universalGroup != null) {
                                    id = R$id.vZoneEvents;
                                    UniversalBlock zoneEventsBlock = (UniversalBlock) amd.a(view, id);
                                    if (zoneEventsBlock != null) {
                                       // rootView is passed twice: contentLayout is the root
                                       // FrameLayout itself, not a separate child.
                                       return new ChildMapBinding(rootView, rootView, childPhoneBlock, lowBatteryEventsBlock, mapHelperBlock, nameViewBlock, parentListBlock, progressLayout, removeChildBlock, toolbar, toolbarLayout, universalGroup, zoneEventsBlock);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // This is reached only when a lookup returned null. A missing view fails at bind time with
      // its resource name, instead of returning a binding with null fields.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
