/*
 * Keeps a file-private log tag built by Logger.tagWithPrefix from "ConstraintTracker".
 */
package unnamed

private val TAG: String = Logger.tagWithPrefix("ConstraintTracker")
