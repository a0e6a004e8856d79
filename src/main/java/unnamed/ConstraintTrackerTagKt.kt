/*
 * Declares one file-level tag string, computed once when the file's class initializes.
 */
package unnamed

internal val TAG: String = zx6.tagWithPrefix("BrdcstRcvrCnstrntTrckr")
