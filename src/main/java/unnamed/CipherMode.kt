/*
 * Enumerates two block cipher modes, GCM and CBC, as a closed set.
 */
package unnamed

public enum class CipherMode { GCM, CBC }
