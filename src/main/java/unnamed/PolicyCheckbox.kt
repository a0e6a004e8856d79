/*
 * Draws a consent row with a radio button and a sentence whose two marked phrases become coloured,
 * tappable links. The sentence is cut out of a string resource at its markers, rebuilt as
 * annotated text, and each tap is sent by its annotation value to the terms or the privacy-policy
 * callback. The radio button's checked state lives only in this composable, and it is updated
 * before the caller is told the new value.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.dp
import org.nordatra.support.personalisation.R
import org.nordatra.tenetds.R.color

@Composable
public fun PolicyCheckboxView(onRadioButtonClick: (Boolean) -> Unit,
	onTermsClick: () -> Unit,
	onPrivacyPolicyClick: () -> Unit) {
	// The text marks its links as [tou]...[/tou] and [pp]...[/pp]
	val text = stringResource(/* id = */ R.string.personalisation_license_checkbox_text)
	// Example: "Accept [tou]Terms[/tou] and [pp]Policy[/pp]" gives "Accept", "Terms", "and" and
	// "Policy". The added 5, 6 and 4 skip each marker's length. The resource must contain all four
	// markers in this order, or indexOf returns -1 and substring throws.
	val prefix = (text.substring(0, text.indexOf("[tou]")).trim())
	val termsText = (text.substring(text.indexOf("[tou]") + 5, text.indexOf("[/tou]")).trim())
	val middleText = (text.substring(text.indexOf("[/tou]") + 6, text.indexOf("[pp]")).trim())
	val privacyPolicyText = (text.substring(text.indexOf("[pp]") + 4, text.indexOf("[/pp]")).trim())
	val annotatedText = buildAnnotatedString {
		append(/* text = */ prefix)
		// pop(index) removes this style and the annotation pushed after it, so the link span
		// covers only the terms text. The leading space is added back because trim removed the
		// whitespace between the pieces.
		val termsStyleIndex = pushStyle(/* style = */ SpanStyle(color = colorResource(/* id = */ color.primary_500)))
		try {
			pushStringAnnotation(/* tag = */ "Terms", /* annotation = */ "Terms")
			append(/* text = */ " $termsText")
		} finally {
			pop(/* index = */ termsStyleIndex)
		}
		append(/* text = */ " $middleText ")
		val privacyPolicyStyleIndex = pushStyle(/* style = */ SpanStyle(color = colorResource(/* id = */ color.primary_500)))
		try {
			// Both links use the tag "Terms" and differ only in the annotation value, which is
			// what the click handler compares.
			pushStringAnnotation(/* tag = */ "Terms", /* annotation = */ "PrivacyPolicy")
			append(/* text = */ privacyPolicyText)
		} finally {
			pop(/* index = */ privacyPolicyStyleIndex)
		}
	}
	Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
		// remember keeps the checked state across recompositions. It always starts unchecked and
		// is not taken from the caller.
		val checkedState: MutableState<Boolean> = remember {
			mutableStateOf(false)
		}
		RadioButtonView(getLatestChecked(state = checkedState), Modifier.padding(end = 12.dp)) { checked ->
			setNewChecked(state = checkedState, newState = checked)
			onRadioButtonClick(checked)
		}
		val textStyle = AppTheme.fonts.body.copy(color = colorResource(/* id = */ color.deep_999), lineBreak = LineBreak.Heading)
		// The tap offset is looked up as a zero-width range, which returns the annotations whose
		// span covers that character, so a tap outside both links calls nothing.
		ClickableText(text = annotatedText, modifier = Modifier.align(Alignment.CenterVertically), style = textStyle, onClick = { offset ->
			annotatedText.getStringAnnotations(tag = "Terms", start = offset, end = offset).forEach { annotation ->
				if (annotation.item == "Terms") onTermsClick() else if (annotation.item == "PrivacyPolicy") onPrivacyPolicyClick()
			}
		})
	}
}

private fun getLatestChecked(state: MutableState<Boolean>) = state.value

private fun setNewChecked(state: MutableState<Boolean>, newState: Boolean) {
	state.value = newState
}
