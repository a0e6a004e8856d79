/*
 * Links a frame to the frame that called it, with null ending the chain.
 */
package unnamed

interface CallerFrame {
    val callerFrame: CallerFrame?
}
