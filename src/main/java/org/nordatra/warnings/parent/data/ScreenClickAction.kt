package org.nordatra.warnings.parent.data

/** A button pressed on a warning screen, as AnalyticsFacade reports it. */
enum class ScreenClickAction {
    CLOSE,
    DONE,
    HELP,
    NOT_SHOW,
    COPY_CODE,
    SEND_LINK,
    MESSAGE,
    CHAT
}
