/*
 * Holds two fixed composable lambdas for a feedback paywall. The first is a close icon tinted
 * deep_500. The second renders the feedback view at the passed window size from a hardcoded state.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import org.nordatra.tenetds.R

internal object WithFeedbackComposables {

    /**
     * A null contentDescription leaves the icon without a label for accessibility services.
     */
    val feedbackScreenLambda1: @Composable () -> Unit =  {
        IconComposable.Icon(
            painter = painterResource(R.drawable.ic_24_close_2),
            contentDescription = null,
            tint = colorResource(R.color.deep_500),
        )
    }

    /**
     * The state has a single review with id 1. The year and month buttons both show the price
     * string 166, and the year button's title also carries the term and a total.
     */
    val feedbackScreenLambda2: @Composable (WindowSize) -> Unit =  {
        WithFeedback.renderViewInternal(
            it,
            WithFeedbackViewState(
                items = featureListOf(
                    WithFeedbackViewState.Feedback(
                        id = 1,
                        name = "Jane Doe",
                        text = "The app is great! \ud83d\udc4d You don\u2019t need to call and ask where/where/when. All movements are visible in the application. We will continue to use it!\n",
                    )
                ),
                yearButtonState = WithFeedbackViewState.YearButtonState(
                    title = "12 months \u2022 1990",
                    price = "166"
                ),
                monthButtonState = WithFeedbackViewState.MonthButtonState(
                    price = "166"
                )
            )
        )
    }

}
