/*
 * Fetches children's warnings from one of two APIs, choosing between them on each call by whether
 * newUIFeatureProvider reports the feature as available. The warning lists returned for each child
 * go to localDataSource.saveWarnings, and the grouped DTOs are mapped into ScreenWarning and
 * ChildWarning values. On the older API, a single child's grouped warning is weighed against a
 * stored setting warning, and the parent-wide list is passed through
 * settingDataSource.applySettings. Hiding a warning sends its type value to the matching API,
 * while dismissWarning only looks at the locally stored ids.
 */
package unnamed

import org.nordatra.warnings.parent.data.dto.ChildrenWarningsDto
import org.nordatra.warnings.parent.data.dto.GroupedWarning
import org.nordatra.warnings.parent.data.dto.newapi.ChildrenWarningsDtoV2
import org.nordatra.warnings.parent.data.dto.newapi.GroupedWarningV2
import unnamed.WarningType.*

class WarningsRepositoryImpl(
    private val api: WarningsApi2,
    private val localDataSource: LocalDataSource,
    private val settingDataSource: SettingDataSource,
    private val newApi: WarningsApi,
    private val newUIFeatureProvider: NewUIFeatureEstimatePriceProvider
) : ChildWarningRepository {

    private fun List<String>.toFeatureTypes(): List<FeatureType> {
        return mapNotNull { it.toFeatureType() }
    }

    private fun List<ChildrenWarningsDto>.toChildWarnings(): List<ChildWarning> {
        // Entries without a grouped warning are dropped. Because toWarning returns a non-null
        // value, the filter amounts to a null check on groupedWarning, and the warning is
        // converted a second time in map.
        return filter { it.groupedWarning?.let { w -> w.toWarning() } != null }
            .map { ChildWarning(it.childId, it.groupedWarning!!.toWarning()) }
    }

    private fun List<ChildrenWarningsDtoV2>.toChildWarningsV2(): List<ChildWarning> {
        return filter { it.groupedWarning?.let { w -> w.toWarningV2() } != null }
            .map { ChildWarning(it.childId, it.groupedWarning!!.toWarningV2()) }
    }

    private fun GroupedWarning.toWarning(): ScreenWarning {
        return ScreenWarning(
            type = type.toWarningType(),
            affectedFeatures = affectedFeatures.toFeatureTypes(),
            faqScreenName = faqScreenName,
            isNeedToAutoshow = isNeedToAutoshow
        )
    }

    // V2 warnings carry no affected features and are never auto-shown.
    private fun GroupedWarningV2.toWarningV2(): ScreenWarning {
        return ScreenWarning(
            type = type.toWarningType(),
            affectedFeatures = listOf(),
            faqScreenName = faqScreenName,
            isNeedToAutoshow = false
        )
    }

    // Types that are not shown on this screen fall back to NOT_SUPPORTED
    private fun String.toWarningType(): WarningType {
        val name = WarningType.fromValue(this)
        // Every type maps to itself except NOTIFICATIONS, which becomes NOT_SUPPORTED; the when
        // lists every constant, so a new WarningType constant must be added here before this
        // compiles.
        return when (name) {
            ANTI_REMOVAL -> name
            NOTIFICATIONS -> WarningType.NOT_SUPPORTED
            UNINSTALLED -> name
            GEO_OFF -> name
            INACCURATE_LOCATION -> name
            GEO_INACCURATE -> name
            INTERNET -> name
            MULTIPLE -> name
            STATISTICS -> name
            WIFI_OFF -> name
            SIGNAL -> name
            STALE -> name
            DISCHARGED_PHONE -> name
            DISCHARGED_WATCH -> name
            OLD_PHONE_COORD -> name
            OLD_WATCH_COORD -> name
            WHITELIST -> name
            WAITING -> name
            NOT_SUPPORTED -> name
            MDM_LOCKING_ENABLED -> name
        }
    }

    private fun String.toFeatureType(): FeatureType? {
        // Matching is exact and case-sensitive, so "Geo" gives null.
        return when (this) {
            "geo" -> FeatureType.GEO
            "signal" -> FeatureType.SIGNAL
            "appStatistics" -> FeatureType.STATISTICS
            else -> null
        }
    }

    override fun getWarningIds(childId: String): List<String> {
        return localDataSource.getWarningIds(childId)
    }

    override fun observeWarning(childId: String): sb7<ScreenWarning> {
        // The API is chosen on every call, so a change in availability applies from the next
        // observation.
        if (newUIFeatureProvider.isAvailable()) {
            return newApi.getWarningsByChild(childId)
                .doOnSuccessCheck()
                .o {
                    localDataSource.saveWarnings(
                        accountId = childId,
                        warnings = it.result?.warnings ?: listOf()
                    )
                }
                .t {
                    // Only the grouped warning is converted here; the setting warning is not
                    // consulted on this path.
                    sb7.o { it.result?.groupedWarning?.toWarningV2() }
                }
        }
        return api.getWarningsGroupedByChild(childId)
            .doOnSuccessCheck()
            .o {
                // Unlike the new API path, a missing result skips saving instead of saving an
                // empty list.
                it.result?.warnings?.let { w ->
                    localDataSource.saveWarnings(
                        accountId = childId,
                        warnings = w
                    )
                }
            }
            .t {
                sb7.o {
                    val warning = it.result?.groupedWarning
                    val settingWarning = settingDataSource.getSettingWarning()
                    // An auto-show warning wins over the stored setting warning
                    when {
                        warning != null && warning.isNeedToAutoshow -> warning.toWarning()
                        settingWarning != null -> settingWarning
                        warning == null -> null
                        else -> warning.toWarning()
                    }
                }
            }
    }

    override fun saveWarning(childId: String, warning: ScreenWarning): en1 {
        val newApiCall = if (newUIFeatureProvider.isAvailable()) {
            // Both APIs receive the warning type's value string rather than a warning id.
            newApi.hideWarnings(childId, warning.type.value)
        } else {
            api.hideWarnings(childId, warning.type.value)
        }
        return newApiCall
            .unwrapAll()
            .w()
    }

    override fun dismissWarning(childId: String, id: String): Boolean {
        // True only when id is among the warning ids stored for childId.
        return localDataSource.getWarningIds(childId).contains(id)
    }

    override fun observeChildren(): qjb<List<ChildWarning>> {
        if (newUIFeatureProvider.isAvailable()) {
            return newApi.getWarningsByParent()
                .unwrapAll()
                .o { items ->
                    val map = items.associateBy { it.childId }
                    map.forEach { (childId, item) ->
                        item.warnings?.let { warnings ->
                            localDataSource.saveWarnings(
                                accountId = childId,
                                warnings = warnings
                            )
                        }
                    }
                }
                .y { it.toChildWarningsV2() }
        }

        return api.getWarningsGroupedByParent()
            .unwrapAll()
            .o { items ->
                val map = items.associateBy { it.childId }
                map.forEach { (childId, item) ->
                    item.warnings?.let { warnings ->
                        localDataSource.saveWarnings(
                            accountId = childId,
                            warnings = warnings
                        )
                    }
                }
            }
            .y {
                val warnings = it.toChildWarnings()
                // The lambda's result is whatever applySettings returns for the converted list.
                settingDataSource.applySettings(warnings)
            }
    }
}
