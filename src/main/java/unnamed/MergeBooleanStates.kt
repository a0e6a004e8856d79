/*
 * Merges a preview state into a state, taking label and value each from the preview unless that
 * part, or the preview itself, is null.
 */
package unnamed

val MergeBooleanStates: Function2<LabeledValue<ValueSource<Boolean>>?, LabeledValue<ValueSource<Boolean>>, LabeledValue<ValueSource<Boolean>>> = { previewState, state ->
    LabeledValue(
        previewState?.label() ?: state.label(),
        previewState?.value() ?: state.value()
    )
}
