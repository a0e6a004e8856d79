package org.nordatra.app.newarch.screen.todo_parent.views.colors

/** Told of the colour picked in ColorsAdapter. */
interface ColorAdapterListener {
    fun selectedColor(selectedColor: Int)
}
