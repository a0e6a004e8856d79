package org.nordatra.notifications.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import org.nordatra.notifications.parent.R;

/** The views of notification_debug (the debug screen of notifications). */
public final class NotificationDebugBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;
  @NonNull
  public final RadioGroup availabilityGroup;
  @NonNull
  public final RadioButton available;
  @NonNull
  public final RadioButton buyLicense;
  @NonNull
  public final MaterialButton cancelButton;
  @NonNull
  public final RadioButton connectedChild;
  @NonNull
  public final RadioButton notDefined;
  @NonNull
  public final RadioGroup notificationTypes;
  @NonNull
  public final RadioButton reminderPayment;
  @NonNull
  public final RadioButton restrictedOnAndroidGo;
  @NonNull
  public final MaterialButton sendButton;
  @NonNull
  public final TextInputEditText textInput;
  @NonNull
  public final TextInputEditText titleInput;
  @NonNull
  public final RadioButton unavailable;
  @NonNull
  public final RadioButton zoneIn;
  @NonNull
  public final RadioButton zoneOut;
  private NotificationDebugBinding(@NonNull ScrollView rootView, @NonNull RadioGroup availabilityGroup, @NonNull RadioButton available, @NonNull RadioButton buyLicense, @NonNull MaterialButton cancelButton, @NonNull RadioButton connectedChild, @NonNull RadioButton notDefined, @NonNull RadioGroup notificationTypes, @NonNull RadioButton reminderPayment, @NonNull RadioButton restrictedOnAndroidGo, @NonNull MaterialButton sendButton, @NonNull TextInputEditText textInput, @NonNull TextInputEditText titleInput, @NonNull RadioButton unavailable, @NonNull RadioButton zoneIn, @NonNull RadioButton zoneOut) {
    this.rootView = rootView;
    this.availabilityGroup = availabilityGroup;
    this.available = available;
    this.buyLicense = buyLicense;
    this.cancelButton = cancelButton;
    this.connectedChild = connectedChild;
    this.notDefined = notDefined;
    this.notificationTypes = notificationTypes;
    this.reminderPayment = reminderPayment;
    this.restrictedOnAndroidGo = restrictedOnAndroidGo;
    this.sendButton = sendButton;
    this.textInput = textInput;
    this.titleInput = titleInput;
    this.unavailable = unavailable;
    this.zoneIn = zoneIn;
    this.zoneOut = zoneOut;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDebugBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.availabilityGroup;
      RadioGroup availabilityGroup = ViewBindings.findChildViewById(rootView, id);
      if (availabilityGroup == null) {
        break missingId;
      }

      id = R.id.available;
      RadioButton available = ViewBindings.findChildViewById(rootView, id);
      if (available == null) {
        break missingId;
      }

      id = R.id.buyLicense;
      RadioButton buyLicense = ViewBindings.findChildViewById(rootView, id);
      if (buyLicense == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.connectedChild;
      RadioButton connectedChild = ViewBindings.findChildViewById(rootView, id);
      if (connectedChild == null) {
        break missingId;
      }

      id = R.id.notDefined;
      RadioButton notDefined = ViewBindings.findChildViewById(rootView, id);
      if (notDefined == null) {
        break missingId;
      }

      id = R.id.notificationTypes;
      RadioGroup notificationTypes = ViewBindings.findChildViewById(rootView, id);
      if (notificationTypes == null) {
        break missingId;
      }

      id = R.id.reminderPayment;
      RadioButton reminderPayment = ViewBindings.findChildViewById(rootView, id);
      if (reminderPayment == null) {
        break missingId;
      }

      id = R.id.restrictedOnAndroidGo;
      RadioButton restrictedOnAndroidGo = ViewBindings.findChildViewById(rootView, id);
      if (restrictedOnAndroidGo == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.textInput;
      TextInputEditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.titleInput;
      TextInputEditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      id = R.id.unavailable;
      RadioButton unavailable = ViewBindings.findChildViewById(rootView, id);
      if (unavailable == null) {
        break missingId;
      }

      id = R.id.zoneIn;
      RadioButton zoneIn = ViewBindings.findChildViewById(rootView, id);
      if (zoneIn == null) {
        break missingId;
      }

      id = R.id.zoneOut;
      RadioButton zoneOut = ViewBindings.findChildViewById(rootView, id);
      if (zoneOut == null) {
        break missingId;
      }

      return new NotificationDebugBinding((ScrollView) rootView, availabilityGroup, available, buyLicense, cancelButton, connectedChild, notDefined, notificationTypes, reminderPayment, restrictedOnAndroidGo, sendButton, textInput, titleInput, unavailable, zoneIn, zoneOut);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
