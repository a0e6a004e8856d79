/*
 * The single user action the sample screen sends: its button click.
 */
package org.nordatra.app.newarch.screen.debug.mvisample

sealed interface SampleMviUiEvent {
    data object OnButtonClicked : SampleMviUiEvent
}
