/*
 * Contract for building an Intent together with its request and result codes.
 */
package unnamed

import android.content.Intent

interface IntentFactory {
    val requestCode: Int
    val resultCode: Int
    fun createIntent(): Intent
}
