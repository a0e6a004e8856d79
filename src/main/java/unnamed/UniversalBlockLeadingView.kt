package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R

/**
 * Отображает ведущую иконку или контрол.
 *
 * @param type Тип иконки или контрола
 * @param icon Ресурс иконки для отображения (используется, если тип не CHECKBOX и не RADIOBUTTON)
 * @param color Цвет иконки (опционально)
 * @param clipToPath Определяет, следует ли обрезать иконку по пути и показать точку-индикатор
 * @param checked [ControlType.CHECKBOX] Состояние чекбокса
 * @param checkboxEnabled [ControlType.CHECKBOX] Активность чекбокса
 * @param selected [ControlType.RADIOBUTTON] Состояние радио кнопки
 * @param radioEnabled [ControlType.RADIOBUTTON] Активность радио кнопки
 * @param onCheckboxChanged [ControlType.CHECKBOX] Обработчик изменения состояния чекбокса
 * @param onRadioButtonClick [ControlType.RADIOBUTTON] Обработчик нажатия на радио кнопку
 */
@Composable
fun UniversalBlockLeadingView(
    type: ControlType,
    @DrawableRes icon: Int?,
    color: Color?,
    clipToPath: Boolean,
    checked: Boolean,
    checkboxEnabled: Boolean,
    selected: Boolean,
    radioEnabled: Boolean,
    onCheckboxChanged: (Boolean) -> Unit,
    onRadioButtonClick: () -> Unit,
) {
    // All three branches use the same padding (start 16, top 18, end 12, bottom 16), so checkbox,
    // radio button and icon line up in the same slot.
    when (type) {
        ControlType.CHECKBOX -> DesignCheckbox(
            checked = checked,
            onCheckedChange = { onCheckboxChanged(it) },
            modifier = Modifier.padding(16.dp, 18.dp, 12.dp, 16.dp),
            enabled = checkboxEnabled
        )

        ControlType.RADIOBUTTON -> DesignRadioButton(
            selected = selected,
            onClick = { onRadioButtonClick() },
            modifier = Modifier.padding(16.dp, 18.dp, 12.dp, 16.dp),
            enabled = radioEnabled
        )

        else -> {
            // With no icon, nothing is drawn, not even the padding, so the slot takes no space.
            if (icon != null) {
                Box(
                    modifier = Modifier.padding(16.dp, 18.dp, 12.dp, 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A null color leaves the drawable's own colors; otherwise every pixel is
                    // tinted with it.
                    Image(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .then(
                                if (clipToPath) {
                                    // The path fills the 24-unit icon box except a curved notch at
                                    // the top-right corner, which leaves room for the indicator
                                    // dot aligned to TopEnd below.
                                    Modifier.clip(
                                        PathDataShape("M24,7C23.164,7.628 22.126,8 21,8C18.239,8 16,5.762 16,3C16,1.875 16.372,0.836 17,0H0V24H24V7Z")
                                    )
                                } else Modifier
                            ),
                        colorFilter = color?.let { ColorFilter.tint(it) }
                    )

                    // Точка-индикатор в вырезе иконки
                    if (clipToPath) Box(
                        modifier = Modifier
                            .size(6.dp)
                            .background(
                                color = colorResource(R.color.saturate_r_500),
                                shape = CircleShape
                            )
                            .align(Alignment.TopEnd)
                    )
                }
            }
        }
    }
}
