/*
 * Maps Alt plus a navigation key to line-left, line-right, home or end commands, and adds Shift
 * for the selecting variants.
 */
package unnamed

// Falls back to the default key handler when no line navigation command matches.
val lineNavigationHandler = KeyHandler { event ->
    when {
        // Shift+Alt must be tested before Alt alone, because the Alt-only branch would also match
        // and the selection would be lost.
        isShiftPressed(event) && isAltPressed(event) -> when (keyOf(event)) {
            NavigationKeys.lineLeft() -> KeyCommand.SELECT_LINE_LEFT
            NavigationKeys.lineRight() -> KeyCommand.SELECT_LINE_RIGHT
            NavigationKeys.home() -> KeyCommand.SELECT_HOME
            NavigationKeys.end() -> KeyCommand.SELECT_END
            else -> null
        }

        isAltPressed(event) -> when (keyOf(event)) {
            NavigationKeys.lineLeft() -> KeyCommand.LINE_LEFT
            NavigationKeys.lineRight() -> KeyCommand.LINE_RIGHT
            NavigationKeys.home() -> KeyCommand.HOME
            NavigationKeys.end() -> KeyCommand.END
            else -> null
        }

        else -> null
    } ?: handler().onKeyEvent(event)
}
