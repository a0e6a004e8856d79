package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A paywall's plan to choose under the name the paywall before full registration calls (written from its calls:
 * not in the first commit): the written [PlanButton], its [label] (e.g. "popular") the button's badge.
 */
@Composable
fun PlanOptionView(
    modifier: Modifier,
    isSelected: Boolean,
    title: String,
    price: String,
    secondaryPrice: String? = null,
    label: String? = null,
    onClick: () -> Unit,
) = PlanButton(modifier, isSelected, title, price, priceSecondary = secondaryPrice, badge = label, onClick = onClick)
