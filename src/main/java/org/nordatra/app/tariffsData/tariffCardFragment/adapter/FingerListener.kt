/*
 * Callbacks a row tap can trigger: showing a view pager, or tracking a feature click by position.
 */
package org.nordatra.app.tariffsData.tariffCardFragment.adapter

interface FingerListener {

    fun showViewPager()

    fun trackFeatureClick(position: Int)
}
