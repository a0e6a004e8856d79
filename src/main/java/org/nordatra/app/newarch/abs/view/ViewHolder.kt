/*
 * Abstract base that only holds an Android View, visible within the module.
 */
package org.nordatra.app.newarch.abs.view

import android.view.View

abstract class ViewHolder(internal val view: View)
