/*
 * Holds ready-made composable lambdas: a popup body that shows only the dragger view, and a
 * preview card filled with fixed sample data in Russian.
 */
package unnamed

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import org.nordatra.support.protectionlevel.R

object ProtectionLevelComposables {

    /**
     * Runs with BoxScope as receiver, so it can be placed directly as the content of a Box-based
     * popup.
     */
    val popupContent: @Composable BoxScope.() -> Unit = {
        DraggerView()
    }

    /**
     * Uses the navigation-icons view type, a 0.5 percentage and the red level color, and passes
     * the same drawable as both placeholder and badge.
     */
    val cardPreview: @Composable () -> Unit = {
        ProtectionLevelInfoView(
            ProtectionLevelInfoState(
                protectionLevelViewState = ProtectionLevelViewState(
                    protectionLevelViewType = ProtectionLevelViewState.ViewType.NAVIGATION_ICONS,
                    percentage = 0.5f,
                    childName = "Сыночек",
                    levelLabel = "Минимальный уровень защиты",
                    levelColor = ProtectionLevelViewState.LevelColor.RED,
                    avatarUrl = "",
                    placeholer = R.drawable.protection_level_child_avatar_fmkpingo_male,
                    badgeRes = R.drawable.protection_level_child_avatar_fmkpingo_male
                ),
                address = "Примерная улица, д. 1",
                routeButtonTitle = "Проложить маршрут",
                manageProtectionButtonTitle = "Управлять защитой",
                latestAppState = LatestAppState(appTitle = "", timeLabel = "Tik Tok • 4 мин")
            )
        )
    }
}
