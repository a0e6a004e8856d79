/*
 * Single entry point for starting activation for a child, together with a referrer string.
 */
package org.nordatra.app.classes

import org.nordatra.family.parent.Child

interface ActivationStarter {
    fun startActivation(child: Child, referrer: String)
}
