/*
 * Holds composable lambdas for the cards screen as mutable properties, each with a default body.
 * The first two do nothing by default. The third draws the selected radio-box image. The fourth
 * renders CardsScreen with a fixed two-card CardsViewState that it builds inline. Because every
 * property is a var, a caller can swap in another body before the lambda is invoked.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import org.nordatra.support.paywalls.withcards.R as WithCardsR
import org.nordatra.tenetds.R

object CardsScreenComposablesRsBuild {
    var `lambda-1`: @Composable im0.() -> Unit = {}

    var `lambda-2`: @Composable () -> Unit = {}

    /**
     * The image gets an empty content description, so accessibility services get no label for it.
     */
    var `lambda-3`: @Composable AnimatedVisibilityScope.() -> Unit = {
        Image(painterResource(WithCardsR.drawable.with_cards_radiobox_selected), "", Modifier, pc.a_6.f())
    }

    /**
     * Ignores its WindowSize argument and always renders the same state, with CARE as the tariff.
     * It shows a "Care" card and a "Care with plus" card. Each card has two static functions and a
     * drop-down function whose first argument is false and which holds one item. The cards differ
     * only in their titles, tags, drop-down headers and last numeric argument (20 versus 33).
     */
    var `lambda-4`: @Composable (WindowSize) -> Unit = {
        val tariff = CardsViewState.Tariff.CARE
        val careFunctions = parcelableListOf(
            CardsViewState.CardData.StaticFunction(R.drawable.ic_24_close_2, "Точное местоположение ребёнка в реальном времени и его маршрут"),
            CardsViewState.CardData.StaticFunction(R.drawable.ic_24_close_2, "Точное местоположение ребёнка в реальном времени и его маршрут")
        )
        val careDropDown = CardsViewState.CardData.DropDownFunction(
            false,
            R.drawable.ic_24_ok,
            "И другие преимущества",
            parcelableListOf(CardsViewState.CardData.DropDownFunction.DropDownItem(R.drawable.ic_24_doc, "Уведомления о передвижениях")),
            R.drawable.ic_24_arrow_up
        )
        val `tariff-Card-data-1` = CardsViewState.CardData("Care", "Most popular", careFunctions, careDropDown, 20)
        val carePlusFunctions = parcelableListOf(
            CardsViewState.CardData.StaticFunction(R.drawable.ic_24_close_2, "Точное местоположение ребёнка в реальном времени и его маршрут"),
            CardsViewState.CardData.StaticFunction(R.drawable.ic_24_close_2, "Точное местоположение ребёнка в реальном времени и его маршрут")
        )
        val carePlusDropDown = CardsViewState.CardData.DropDownFunction(
            false,
            R.drawable.ic_24_ok,
            "И другие преимуществаИ другие ghteh",
            parcelableListOf(CardsViewState.CardData.DropDownFunction.DropDownItem(R.drawable.ic_24_doc, "Уведомления о передвижениях")),
            R.drawable.ic_24_arrow_up
        )
        val `tariff-Card-data-2` = CardsViewState.CardData("Care with plus", "Recommended", carePlusFunctions, carePlusDropDown, 33)
        CardsScreen(
            CardsViewState(
                0,
                "-30%",
                tariff,
                `tariff-Card-data-1`,
                `tariff-Card-data-2`,
                "стали меньше переживать за своих детей с\u00a0«Семейный\u00a0Компас»",
                "Активировать за 358 ₽ / мес",
                true,
                true,
                "На основе опроса 8400 пользователей «Семейный\u00a0Компас» в\u00a02023 году"
            )
        )
    }
}
