/*
 * Marks a State of Layer as a device event source, adding no members.
 */
package unnamed

interface DeviceEventSource : State<Layer>
