// Stand-in for the AppsFlyer SDK (no attribution service here): only the members the app calls.
package com.appsflyer

object AFLogger {
    enum class LogLevel { NONE, ERROR, WARNING, INFO, VERBOSE, DEBUG }
}
