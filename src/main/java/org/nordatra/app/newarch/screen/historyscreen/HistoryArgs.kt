package org.nordatra.app.newarch.screen.historyscreen

import org.nordatra.base.navigation.Arguments
import unnamed.HistoryArguments

/**
 * Wraps the serializable arguments of the movement history (screens 2 and 65) so they fit the
 * navigation Arguments type.
 */
data class HistoryArgs(
    val args: HistoryArguments,
) : Arguments()
