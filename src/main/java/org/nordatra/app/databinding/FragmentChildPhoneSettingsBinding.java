package org.nordatra.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.tenetds.classic.UniversalBlock;
import org.nordatra.tenetds.classic.UniversalGroup;

/**
 * View binding for the child phone settings screen (fragment_child_phone_settings). The root must be a FrameLayout, and every listed child
 * must exist in the inflated layout.
 */
public final class FragmentChildPhoneSettingsBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;
   @NonNull
   public final FrameLayout contentLayout;
   @NonNull
   public final UniversalBlock vChildPhone;
   @NonNull
   public final UniversalBlock vLowBatteryEvents;
   @NonNull
   public final UniversalBlock vMapHelper;
   @NonNull
   public final UniversalBlock vNameView;
   @NonNull
   public final UniversalBlock vParentList;
   @NonNull
   public final FrameLayout vProgress;
   @NonNull
   public final UniversalBlock vRemoveChild;
   @NonNull
   public final MaterialToolbar toolbar;
   @NonNull
   public final AppBarLayout toolbarLayout;
   @NonNull
   public final UniversalGroup universalGroup;
   @NonNull
   public final UniversalBlock vZoneEvents;

   private FragmentChildPhoneSettingsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentLayout, @NonNull UniversalBlock vChildPhone, @NonNull UniversalBlock vLowBatteryEvents, @NonNull UniversalBlock vMapHelper, @NonNull UniversalBlock vNameView, @NonNull UniversalBlock vParentList, @NonNull FrameLayout vProgress, @NonNull UniversalBlock vRemoveChild, @NonNull MaterialToolbar toolbar, @NonNull AppBarLayout toolbarLayout, @NonNull UniversalGroup universalGroup, @NonNull UniversalBlock vZoneEvents) {
      this.rootView = rootView;
      this.contentLayout = contentLayout;
      this.vChildPhone = vChildPhone;
      this.vLowBatteryEvents = vLowBatteryEvents;
      this.vMapHelper = vMapHelper;
      this.vNameView = vNameView;
      this.vParentList = vParentList;
      this.vProgress = vProgress;
      this.vRemoveChild = vRemoveChild;
      this.toolbar = toolbar;
      this.toolbarLayout = toolbarLayout;
      this.universalGroup = universalGroup;
      this.vZoneEvents = vZoneEvents;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static FragmentChildPhoneSettingsBinding bind(@NonNull View view) {
      // The root itself is cast to FrameLayout, so a root of any other type throws
      // ClassCastException before any lookup.
      FrameLayout rootView = (FrameLayout) view;
      // id is updated before each lookup. When a lookup returns null, id still holds the failed
      // view's id, and the exception below names that view.
      int id = R.id.vChildPhone;
      // The lookups run in a fixed order and stop at the first missing view. Later views are not
      // checked once one is absent.
      UniversalBlock vChildPhone = ViewBindings.findChildViewById(view, id);
      if (vChildPhone != null) {
         id = R.id.vLowBatteryEvents;
         UniversalBlock vLowBatteryEvents = ViewBindings.findChildViewById(view, id);
         if (vLowBatteryEvents != null) {
            id = R.id.vMapHelper;
            UniversalBlock vMapHelper = ViewBindings.findChildViewById(view, id);
            if (vMapHelper != null) {
               id = R.id.vNameView;
               UniversalBlock vNameView = ViewBindings.findChildViewById(view, id);
               if (vNameView != null) {
                  id = R.id.vParentList;
                  UniversalBlock vParentList = ViewBindings.findChildViewById(view, id);
                  if (vParentList != null) {
                     id = R.id.vProgress;
                     FrameLayout vProgress = ViewBindings.findChildViewById(view, id);
                     if (vProgress != null) {
                        id = R.id.vRemoveChild;
                        UniversalBlock vRemoveChild = ViewBindings.findChildViewById(view, id);
                        if (vRemoveChild != null) {
                           id = R.id.vToolbar;
                           MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
                           if (toolbar != null) {
                              id = R.id.vToolbarLayout;
                              AppBarLayout toolbarLayout = ViewBindings.findChildViewById(view, id);
                              if (toolbarLayout != null) {
                                 id = R.id.vUniversalGroup;
                                 UniversalGroup universalGroup = ViewBindings.findChildViewById(view, id);
                                 if (universalGroup != null) {
                                    id = R.id.vZoneEvents;
                                    UniversalBlock vZoneEvents = ViewBindings.findChildViewById(view, id);
                                    if (vZoneEvents != null) {
                                       // rootView is passed twice: contentLayout is the root
                                       // FrameLayout itself, not a separate child.
                                       return new FragmentChildPhoneSettingsBinding(rootView, rootView, vChildPhone, vLowBatteryEvents, vMapHelper, vNameView, vParentList, vProgress, vRemoveChild, toolbar, toolbarLayout, universalGroup, vZoneEvents);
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
