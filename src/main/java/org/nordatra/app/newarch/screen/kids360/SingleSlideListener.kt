package org.nordatra.app.newarch.screen.kids360

/**
 * Интерфейс callback-а для [SingleSlide].
 */
interface SingleSlideListener {

    fun onCloseRequested()

    /**
     * Called by SingleSlide when its share button is clicked.
     */
    fun onShareRequested()
}
