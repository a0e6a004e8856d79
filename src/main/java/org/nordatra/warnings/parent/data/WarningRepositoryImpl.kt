/*
 * Fetches children's warnings from WarningsApi, turns the server's grouped warning into a domain
 * Warning, and sends a warning's rejection back to the server. Each successful load also writes
 * the child's raw warning strings to WarningsLocalDataSource, replacing earlier ones.
 * hasRawWarning and getRawWarnings answer from that cache without a network call. They therefore
 * reflect only the last load that covered the child.
 */
package org.nordatra.warnings.parent.data

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import org.nordatra.base.network.mapResponseExceptions
import org.nordatra.base.network.throwExceptionIfErrorResult
import org.nordatra.warnings.parent.api.model.AffectedFeature
import org.nordatra.warnings.parent.api.model.ChildWarning
import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.api.model.WarningType
import org.nordatra.warnings.parent.data.dto.ChildrenWarningsDto
import org.nordatra.warnings.parent.data.dto.GroupedWarning
import org.nordatra.warnings.parent.domain.WarningRepository
import unnamed.WarningsApi

internal class WarningRepositoryImpl(
    private val api: WarningsApi,
    private val localDataSource: WarningsLocalDataSource
) : WarningRepository {

    /**
     * Raw warnings are cached before mapping, so they are stored even when the response has no
     * grouped warning; in that case fromCallable gets null and the Maybe completes empty instead
     * of emitting.
     */
    override fun loadWarning(childId: String): Maybe<Warning> = api.requestChildWarning(
        childId = childId
    )
        .throwExceptionIfErrorResult()
        .doOnSuccess {
            it.result?.warnings?.let { warnings ->
                localDataSource.storeRawWarnings(childId, warnings)
            }
        }
        .flatMapMaybe { rawWarning ->
            Maybe.fromCallable {
                rawWarning.result?.groupedWarning?.let { groupedWarning ->
                    mapGroupWarning(groupedWarning)
                }
            }
        }

    /**
     * When the response lists a child more than once, associateBy keeps the last entry, so that
     * entry's raw warnings are the ones cached.
     */
    override fun loadWarningsForChildren(): Single<List<ChildWarning>> = api.requestsWarnings()
        .mapResponseExceptions()
        .doOnSuccess { result ->
            result.associateBy { it.childId }.forEach { entry ->
                entry.value.warnings?.let { warnings ->
                    localDataSource.storeRawWarnings(entry.key, warnings)
                }
            }
        }
        .map { mapChildWarnings(it) }


    /**
     * Only the type's internal string is sent, and ignoreElement drops the response body.
     */
    override fun sendWarningRejected(childId: String, warning: Warning): Completable =
        api.hideWarning(
            childId = childId,
            warningType = warning.type.internalType
        ).mapResponseExceptions()
            .ignoreElement()

    /**
     * Exact string match against the cached list; a child that was never loaded reads as an empty
     * list and so gives false.
     */
    override fun hasRawWarning(childId: String, warning: String): Boolean =
        localDataSource.getRawWarnings(childId).contains(warning)

    override fun getRawWarnings(childId: String): List<String> =
        localDataSource.getRawWarnings(childId)

    /**
     * mapGroupWarning never returns null, so the filter only drops items without a grouped
     * warning, which makes the !! below hold; each kept item is mapped twice.
     */
    private fun mapChildWarnings(data: List<ChildrenWarningsDto>): List<ChildWarning> =
        data
            .filter { item ->
                item.groupedWarning?.let { mapGroupWarning(it) } != null
            }
            .map { item ->
                ChildWarning(
                    childId = item.childId,
                    warning = mapGroupWarning(item.groupedWarning!!)
                )
            }

    private fun mapGroupWarning(groupedWarning: GroupedWarning): Warning {
        val type: WarningType = mapType(groupedWarning.type)
        return Warning(
            type = type,
            affectedFeatures = mapAffectedFunctions(groupedWarning.affectedFeatures),
            screenName = groupedWarning.faqScreenName,
            isAutoShowNeeded = groupedWarning.isNeedToAutoshow
        )
    }

    private fun mapType(type: String): WarningType {
        // Types outside the listed set are reported as NOT_SUPPORTED
        val warningType: WarningType = WarningType.from(type)
        // NOTIFICATIONS is folded into NOT_SUPPORTED here, so Warnings built by this class never
        // carry NOTIFICATIONS.
        return when (warningType) {
            WarningType.UNINSTALLED,
            WarningType.GEO_OFF,
            WarningType.INACCURATE_LOCATION,
            WarningType.GEO_INACCURATE,
            WarningType.INTERNET,
            WarningType.MULTIPLE,
            WarningType.STATISTICS,
            WarningType.WIFI_OFF,
            WarningType.SIGNAL,
            WarningType.STALE,
            WarningType.DISCHARGED_PHONE,
            WarningType.DISCHARGED_WATCH,
            WarningType.OLD_PHONE_COORD,
            WarningType.OLD_WATCH_COORD,
            WarningType.WAITING -> warningType
            WarningType.NOTIFICATIONS,
            WarningType.NOT_SUPPORTED -> WarningType.NOT_SUPPORTED
        }
    }

    /**
     * Unknown names are dropped and order is kept, e.g. ["geo", "battery", "signal"] becomes [GEO,
     * SIGNAL].
     */
    private fun mapAffectedFunctions(functionNames: List<String>): List<AffectedFeature> =
        functionNames.mapNotNull {
            parseFeatureFromString(it)
        }

    private fun parseFeatureFromString(name: String): AffectedFeature? = when (name) {
        "signal" -> AffectedFeature.SIGNAL
        "geo" -> AffectedFeature.GEO
        "appStatistics" -> AffectedFeature.STATISTICS
        else -> null
    }
}
