package org.nordatra.base.navigation

/** How a screen opened with Arguments changes its item. */
enum class ChangeType {
    ADD,
    EDIT
}
