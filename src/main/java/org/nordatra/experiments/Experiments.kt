/*
 * Triggers experiments synchronously or as a Completable, and applies experiment changes from an
 * Intent.
 */
package org.nordatra.experiments

import android.content.Intent

import io.reactivex.Completable

interface Experiments {

    fun onTriggerRx(): Completable

    fun onTriggerSync()

    fun changeExperimentByDeeplinkIfExists(intent: Intent?)
}
