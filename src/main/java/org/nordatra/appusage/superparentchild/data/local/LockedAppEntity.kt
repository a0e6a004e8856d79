/*
 * A row of the locked_apps table, keyed by package name.
 */
package org.nordatra.appusage.superparentchild.data.local

data class LockedAppEntity(val packageName: String)
