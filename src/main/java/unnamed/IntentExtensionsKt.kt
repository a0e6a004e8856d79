package unnamed

import android.content.Intent
import org.nordatra.app.utils.IntentUtils

/**
 * The push type of an FCM notification's message (its "loc-key"), empty when there is none.
 */
fun Intent.getSourceExtra(): String = IntentUtils.getPushType(this).orEmpty()

/**
 * Проверяем интент на принадлежность к промо
 */
fun Intent.isPromoIntent(): Boolean = IntentUtils.isFCMNotification(this)
