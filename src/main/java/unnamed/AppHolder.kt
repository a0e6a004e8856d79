/*
 * Process-wide holder for the Application; reading it before assignment throws.
 */
package unnamed

import android.app.Application

object AppHolder {
    lateinit var app: Application
}
