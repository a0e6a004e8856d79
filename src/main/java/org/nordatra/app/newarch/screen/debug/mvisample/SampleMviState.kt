package org.nordatra.app.newarch.screen.debug.mvisample

/** The sample screen's state: loading, or showing its title and button. */
data class SampleMviState(val isLoading: Boolean = false)
