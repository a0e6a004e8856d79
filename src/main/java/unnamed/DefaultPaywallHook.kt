/*
 * Implements Offset2 with an empty body, adding no members of its own.
 */
package unnamed

internal class DefaultPaywallHook : Offset2
