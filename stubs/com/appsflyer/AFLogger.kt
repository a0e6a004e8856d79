// Stand-in for the AppsFlyer attribution SDK (com.appsflyer), which no registry here serves; called members only.
package com.appsflyer

object AFLogger {
    enum class LogLevel { NONE, ERROR, WARNING, INFO, VERBOSE, DEBUG }
}
