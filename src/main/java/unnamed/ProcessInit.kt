package unnamed

import android.app.Application
import android.os.Build
import android.webkit.WebView

/**
 * Work every app process does at start: a process other than the main one gets its own WebView
 * data folder (Android P+ rejects a folder shared by processes).
 */
object ProcessInit {
    fun run(application: Application) {
        val processName = ProcessNames.current(application)
        if (processName != application.packageName && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(processName.substringAfterLast(':'))
        }
    }
}
