/*
 * Maps a banner condition name to a rule that decides, as an RxJava Single<Boolean>, whether a
 * promo banner may be shown for the selected child. Each rule reads the selected child from the
 * injected ChildrenUtils. The outside-home rule also fetches that child's safe areas from
 * SafeAreaRepository on the io scheduler, keeps those with category 1, and tests the child's
 * location against each. Callers get a rule through getCondition and subscribe to its result.
 */
package org.nordatra.app.newarch.features.promobanners.adapter

import android.content.Context
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.nordatra.app.newarch.data.repository.SafeAreaRepository
import org.nordatra.app.newarch.domain.model.SafeAreaModel
import org.nordatra.app.newarch.utils.isInArea
import org.nordatra.family.parent.ChildrenUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

interface PromoBannerCondition {
    fun isSatisfied(context: Context): Single<Boolean>

    companion object : KoinComponent {
        private val NONE = object : PromoBannerCondition {
            override fun isSatisfied(context: Context) = Single.just(true)
        }

        private val NOT_IOS_CHILD = object : PromoBannerCondition {
            private val childUtils by inject<ChildrenUtils>()

            override fun isSatisfied(context: Context) = Single.just(!childUtils.getSelectedChild().isIOS())
        }

        private val NOT_IOS_CHILD_OUTSIDE_HOME = object : PromoBannerCondition {
            private val repository by inject<SafeAreaRepository>()
            private val childUtils by inject<ChildrenUtils>()
            override fun isSatisfied(context: Context) = childUtils.getSelectedChild().let {
                // An iOS child short-circuits to false without any repository call.
                if (it.isIOS()) Single.just(false)
                else Observable.just(it)
                    .flatMap { item -> getHomesSafeAreas(item.childId.orEmpty()) }
                    .filter { childInSafeArea(it) }
                    .toList()
                    .flatMap {
                        if (it.size > 0) Single.just(false)
                        else Single.just(true)
                    }
            }

            // Returns false when the selected child has no location, so such an area never blocks
            // the banner.
            private fun childInSafeArea(dto: SafeAreaModel) =
                childUtils.getSelectedChild().childLocation?.let { dto.isInArea(it) } ?: false

            private fun getHomesSafeAreas(childId: String) =
                repository.getSafeAreas(childId)
                    .subscribeOn(Schedulers.io())
                    .flatMap<SafeAreaModel> {
                        if (it.success) {
                            Observable.fromIterable<SafeAreaModel>(it.data!!) as ObservableSource<SafeAreaModel>
                        } else {
                            Observable.empty<SafeAreaModel>() as ObservableSource<SafeAreaModel>
                        }
                    }
                    .flatMap<SafeAreaModel> {
                        // Areas whose category is not 1 are dropped before the location test.
                        if (it.category == 1) Observable.just<SafeAreaModel>(it) as ObservableSource<SafeAreaModel>
                        else Observable.empty<SafeAreaModel>() as ObservableSource<SafeAreaModel>
                    }
                    .observeOn(AndroidSchedulers.mainThread())
        }

        // Any unrecognised name falls back to NONE, which always emits true.
        @JvmStatic
        fun getCondition(name: String) = when (name) {
            "not_ios_child_outside_home" -> NOT_IOS_CHILD_OUTSIDE_HOME
            "not_ios_child" -> NOT_IOS_CHILD
            else -> NONE
        }
    }
}
