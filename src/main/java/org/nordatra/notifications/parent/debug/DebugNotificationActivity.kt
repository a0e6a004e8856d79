/*
 * A debug screen that posts sample notifications of several kinds and edits a stored
 * sound-availability flag. Each availability radio button maps to a UiState that is saved through
 * the interactor, and on start the saved value checks its matching button again. The send button
 * builds a PushInfo from the typed title and text and wraps it in the selected AppNotification
 * kind. It renders that with the builder and posts it under one fixed id, so each send replaces
 * the last one and the cancel button clears it.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.notifications.parent.debug

import android.annotation.SuppressLint
import android.app.Notification
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import org.nordatra.notifications.parent.R
import org.nordatra.notifications.parent.databinding.NotificationDebugBinding
import org.json.JSONObject
import org.koin.android.ext.android.getKoinScope
import unnamed.AppNotification
import unnamed.NotificationBuilder
import unnamed.PushInfo
import unnamed.PushPendingIntentFactory
import unnamed.SoundAvailabilityInteractor
import unnamed.UiState

class DebugNotificationActivity : AppCompatActivity(R.layout.notification_debug) {

    /**
     * The binding is set in onCreate and is null before then, so every use goes through safe
     * calls.
     */
    private var binding: NotificationDebugBinding? = null

    private val notificationManager by lazy { NotificationManagerCompat.from(this) }
    /**
     * This and the two dependencies below are taken from the activity's Koin scope on their first
     * use, not when the activity is created.
     */
    private val notificationFactory: NotificationBuilder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(NotificationBuilder::class, null, null)
    }
    private val availabilityRepository: SoundAvailabilityInteractor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(SoundAvailabilityInteractor::class, null, null)
    }
    private val pushSender: PushPendingIntentFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(PushPendingIntentFactory::class, null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflatedBinding = NotificationDebugBinding.inflate(layoutInflater)
        setContentView(inflatedBinding.root)
        binding = inflatedBinding
        setupClickListeners()
        // The listener is added before the stored value is restored below, so restoring the value
        // fires it and saves the same value again. Any other id, such as the not-defined button,
        // saves null.
        binding?.availabilityGroup?.setOnCheckedChangeListener { _, selectedId ->
            val status = when (selectedId) {
                R.id.available -> UiState.Loading
                R.id.unavailable -> UiState.Error
                R.id.restrictedOnAndroidGo -> UiState.Empty
                else -> null
            }
            availabilityRepository.saveSoundAvailability(status)
        }
        // This reverses the mapping above. For example, a stored Error checks the unavailable
        // button and a stored null checks notDefined. Nothing is checked if the binding is null.
        when (availabilityRepository.loadSoundAvailability()) {
            UiState.Error -> binding?.unavailable
            UiState.Empty -> binding?.restrictedOnAndroidGo
            UiState.Loading -> binding?.available
            // No availability stored yet
            null -> binding?.notDefined
        }?.isChecked = true
    }


    /**
     * The ids, raw message, sound and type are fixed sample values. Only the title, text and
     * extras come from the caller, and extras default to an empty JSON object.
     */
    private fun createPushData(title: String, text: String, extras: JSONObject = JSONObject()) = PushInfo(
        rawMessage = "",
        data = extras,
        args = null,
        pushId = "pushId",
        userId = "toUserId",
        sound = "",
        title = title,
        text = text,
        image = null,
        messageId = null,
        type = "",
        priority = 1,
        clickAction = null,
    )

    /**
     * This is a sample purchase payload with two button titles, two subtitles, a price and an old
     * price. It is used only as extras for the license reminder.
     */
    private fun createPurchaseJson() = JSONObject().apply {
        put("b1_title", "Купить навсегда")
        put("b1_subtitle", "Все функции")
        put("b2_title", "Купить навсегда")
        put("b2_subtitle", "Все функции")
        put("price", "500")
        put("old_price", "1999")
    }

    @SuppressLint("VisibleForTests")
    private fun sendTestNotification() {
        // Calling toString on a null text gives the string "null", so the title and text are never
        // Kotlin null.
        val title = binding?.titleInput?.text.toString()
        val text = binding?.textInput?.text.toString()
        val pushData = createPushData(title, text)
        // Zone enter and leave notifications get Int.MAX_VALUE as their id, and the other kinds
        // get none here. If no type is selected, or the id is not listed, an IllegalStateException
        // is thrown out of the click handler.
        val notification: AppNotification = when (binding?.notificationTypes?.checkedRadioButtonId) {
            R.id.zoneIn -> AppNotification.EnterPlaceNotification(info = pushData, notificationId = Int.MAX_VALUE)
            R.id.zoneOut -> AppNotification.LeavePlaceNotification(info = pushData, notificationId = Int.MAX_VALUE)
            R.id.buyLicense -> AppNotification.InfoReminderNotification(info = createPushData(title, text, createPurchaseJson()))
            R.id.connectedChild -> {
                // One launcher intent serves as both the browser intent and the reminder intent.
                // The payment case below does the same.
                val pendingIntent = pushSender.buildLauncherPendingIntent(pushData)
                AppNotification.BrowserImageNotification(
                    image = null,
                    browserIntent = pendingIntent,
                    reminderIntent = pendingIntent,
                )
            }

            R.id.reminderPayment -> {
                val pendingIntent = pushSender.buildLauncherPendingIntent(pushData)
                AppNotification.ImageContentNotification(
                    image = null,
                    isCustomContent = true,
                    openIntent = pendingIntent,
                    reminderIntent = pendingIntent,
                )
            }

            else -> throw IllegalStateException()
        }
        // When build returns null, nothing is posted.
        notificationFactory
            .build(notification)?.postNotification()
    }

    /**
     * This cancels the notification first, then posts under Int.MAX_VALUE, the same id that
     * cancelNotification clears. As a result, only one test notification shows at a time.
     */
    private fun Notification.postNotification() {
        cancelNotification()
        notificationManager.notify(Int.MAX_VALUE, this)
    }


    private fun setupClickListeners() {
        binding?.sendButton?.setOnClickListener { sendTestNotification() }
        binding?.cancelButton?.setOnClickListener { cancelNotification() }
    }

    private fun cancelNotification() {
        notificationManager.cancel(Int.MAX_VALUE)
    }

    private companion object
}
