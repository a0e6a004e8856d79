/*
 * A row of the excluded_apps table, keyed by package name.
 */
package org.nordatra.appusage.superparentchild.data.local

data class ExcludedAppEntity(val packageName: String)
