/*
 * A single shared () -> Unit whose invoke does nothing.
 */
package org.nordatra.app.newarch.screen.firstsession

internal object StartCameraFlowAction : () -> Unit {

    override fun invoke() {}
}
