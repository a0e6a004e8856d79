package org.nordatra.app.separation.sos.presentation

import org.nordatra.pushes.PushProcessor

/** Takes a child's SOS pushes (the SOS and its cancelling by the child) once started. */
interface SosPushProcessor : PushProcessor {

    /** Adds the processor to the push distributor. */
    fun start()
}
