package unnamed

import android.content.Intent

/**
 * Delegates to IntentSourceReader and adds no handling of its own.
 */
fun Intent.getSourceExtra(): String = IntentSourceReader.readSource(this)

/**
 * Проверяем интент на принадлежность к промо
 */
fun Intent.isPromoIntent(): Boolean = IntentSourceReader.isPromo(this)
