/*
 * A Compose modifier node for static text with selection support. It hands measurement, intrinsic
 * sizing and drawing to one delegated TextDelegate, and it forwards global positioning to the
 * SelectionController. Construction rejects a null controller. When inputs change, update pushes
 * each group of arguments into the delegate and lets the delegate apply the resulting
 * invalidations. It then stores the new controller and requests a remeasure.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.invalidateMeasurement
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints

internal class SelectionCapableStaticTextModifier(
  text: AnnotatedString,
  style: TextStyle,
  fontFamilyResolver: FontFamily.Resolver,
  onTextLayout: ((TextLayoutResult) -> Unit)?,
  overflow: TextOverflow,
  softWrap: Boolean,
  maxLines: Int,
  minLines: Int,
  placeholders: List<AnnotatedString.Range<Placeholder>>?,
  onPlaceholderLayout: ((List<Rect?>) -> Unit)?,
  private var selectionController: SelectionController?,
  color: ColorProducer?,
) : DelegatingNode(),
  LayoutModifierNode,
  DrawModifierNode,
  GlobalPositionAwareModifierNode {
  /**
   * Attached once through delegate(), so it follows this node's attach and detach; every layout
   * and draw override below forwards to it.
   */
  private val textDelegate =
    delegate(
      TextDelegate(
        text = text,
        style = style,
        fontFamilyResolver = fontFamilyResolver,
        onTextLayout = onTextLayout,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        placeholders = placeholders,
        onPlaceholderLayout = onPlaceholderLayout,
        selectionController = selectionController,
        overrideColor = color
      )
    )

  /**
   * require throws IllegalArgumentException, so a null controller fails when the node is built;
   * update does not repeat this check.
   */
  init {
    require(selectionController != null) {
      "Do not use SelectionCapableStaticTextModifier unless selectionController != null"
    }
  }

  /**
   * with(textDelegate) puts the delegate in receiver scope so its MeasureScope extension runs with
   * this scope; the four intrinsic overrides follow the same pattern.
   */
  override fun MeasureScope.measure(
    measurable: Measurable,
    constraints: Constraints
  ): MeasureResult = with(textDelegate) { measure(measurable, constraints) }

  override fun IntrinsicMeasureScope.minIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int =
    with(textDelegate) { minIntrinsicWidth(measurable, height) }

  override fun IntrinsicMeasureScope.minIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int =
    with(textDelegate) { minIntrinsicHeight(measurable, width) }

  override fun IntrinsicMeasureScope.maxIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int =
    with(textDelegate) { maxIntrinsicWidth(measurable, height) }

  override fun IntrinsicMeasureScope.maxIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int =
    with(textDelegate) { maxIntrinsicHeight(measurable, width) }

  override fun ContentDrawScope.draw() = with(textDelegate) { draw() }

  /**
   * The field is nullable because update may store null, so positions reach a controller only
   * while one is set.
   */
  override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
    selectionController?.onGloballyPositioned(coordinates)
  }

  /**
   * Applies new arguments to the existing node and delegate instead of rebuilding them.
   */
  fun update(
    text: AnnotatedString,
    style: TextStyle,
    placeholders: List<AnnotatedString.Range<Placeholder>>?,
    minLines: Int,
    maxLines: Int,
    softWrap: Boolean,
    fontFamilyResolver: FontFamily.Resolver,
    overflow: TextOverflow,
    onTextLayout: ((TextLayoutResult) -> Unit)?,
    onPlaceholderLayout: ((List<Rect?>) -> Unit)?,
    selectionController: SelectionController?,
    color: ColorProducer?,
  ) {
    // The four update calls run in argument order (draw, text, layout, callbacks), and
    // doInvalidations receives all their results together.
    textDelegate.doInvalidations(
      textDelegate.updateDraw(color, style),
      textDelegate.updateText(text),
      textDelegate.updateLayoutRelatedArgs(
        style,
        placeholders,
        minLines,
        maxLines,
        softWrap,
        fontFamilyResolver,
        overflow,
      ),
      textDelegate.updateCallbacks(onTextLayout, onPlaceholderLayout, selectionController),
    )
    // Stored after the delegate is updated; onGloballyPositioned reads this field.
    this.selectionController = selectionController
    // A remeasure is requested on every update, whatever doInvalidations decided.
    invalidateMeasurement()
  }
}
