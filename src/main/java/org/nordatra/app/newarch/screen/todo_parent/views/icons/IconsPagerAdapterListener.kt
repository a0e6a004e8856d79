package org.nordatra.app.newarch.screen.todo_parent.views.icons

/** Told of the icon picked on a page of IconsPagerAdapter. */
interface IconsPagerAdapterListener {
    fun iconSelecteed(iconUrl: String)
}
