/*
 * Turns Android key events into text-field edits, cursor moves and selection changes. onKeyEvent
 * first tries to commit a typed character. Otherwise, for key-down events only, it maps the event
 * to a KeyCommand and runs it inside a TextPreparedSelection built from the held value, the layout
 * and the shared prepared-selection state. Text edits go through the state's edit processor with
 * composing finished first. Every new value, whether edited, moved or undone, is passed to
 * onValueChange rather than stored here.
 */
package unnamed

import android.view.KeyEvent

internal class TextFieldKeyInput(
    val state: TextFieldState,
    val selectionManager: SelectionManager,
    private val value: TextFieldValue = TextFieldValue(),
    private val editable: Boolean = true,
    val singleLine: Boolean = false,
    private val preparedSelectionState: TextPreparedSelectionState,
    private val offsetMapping: OffsetMapping = OffsetMapping.Identity,
    val undoManager: TextFieldUndoManager? = null,
    private val keyCombiner: AndroidInputTypeAdapter,
    private val keyMapping: KeyMapping = platformDefaultKeyMapping,
    private val onValueChange: (TextFieldValue) -> Unit = { },
    private val imeAction: ImeAction
) {

    private fun applyEdit(edit: EditCommand) = applyEdits(listOf(edit))

    // Puts FinishComposingTextCommand first so the given edits run after any composition is
    // finished. The processed value is only reported through onValueChange.
    private fun applyEdits(edits: List<EditCommand>) {
        val editCommands = edits.toMutableList()
        editCommands.add(0, FinishComposingTextCommand())
        val newValue = state.editProcessor.process(editCommands)
        onValueChange(newValue)
    }

    // Runs a command against a prepared selection of the held value. A block that leaves both
    // selection and composition unchanged reports nothing here, and edits made through applyEdits
    // report themselves.
    private fun runEditorCommand(block: TextPreparedSelection.() -> Unit) {
        val preparedSelection = TextPreparedSelection(
            text = value,
            offsetMapping = offsetMapping,
            layoutResult = state.layoutResult,
            state = preparedSelectionState
        )

        preparedSelection.block()

        if (preparedSelection.selection != value.selection ||
            preparedSelection.composition != value.composition) {
            onValueChange(preparedSelection.copyWithSelection())
        }
    }

    // Returns null for keys that are not text input. Otherwise it renders the resolved code point
    // as a string, which is two chars outside the basic plane, and commits it with cursor position
    // 1.
    private fun toCommitText(event: KeyEvent): CommitTextCommand? {
        if (!event.isTextInput()) {
            return null
        }
        // A null code point makes this return null, so the event falls through to command
        // handling.
        val character = with(keyCombiner) { event.codePoint }

        return character?.let {
            val charToString = buildString { appendCodePointCompat(it) }
            CommitTextCommand(charToString, 1)
        }
    }

    // Returns true when the event is consumed. Typed characters are checked before this method's
    // key-down filter, and a read-only field rejects them.
    fun onKeyEvent(event: KeyEvent): Boolean {
        val commitText = toCommitText(event)
        if (commitText != null) {
            return if (editable) {
                applyEdit(commitText)
                // Clears the shared prepared-selection state once text has been committed.
                preparedSelectionState.clearValue()
                true
            } else {
                false
            }
        }
        // Only key-down events reach command mapping; other events are reported as unconsumed.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }
        val command = keyMapping.map(event)
        // Unmapped keys, and editing commands in a non-editable field, stay unconsumed;
        // non-editing commands still run.
        if (command == null || (command.editingCommand && !editable)) {
            return false
        }
        // Stays true for every command, the else branch included, except TAB in a single-line
        // field, which reports the event as unconsumed.
        var changed = true
        runEditorCommand {
            when (command) {
                KeyCommand.COPY -> selectionManager.copy(false)
                KeyCommand.PASTE -> selectionManager.paste()
                KeyCommand.CUT -> selectionManager.cut()
                KeyCommand.LEFT_CHAR -> moveCursor { moveCharLeft() }
                KeyCommand.RIGHT_CHAR -> moveCursorRightBy { moveCharRight() }
                KeyCommand.LEFT_WORD -> moveWordLeft()
                KeyCommand.RIGHT_WORD -> moveWordRight()
                KeyCommand.PREV_PARAGRAPH -> moveParagraphPrev()
                KeyCommand.NEXT_PARAGRAPH -> moveParagraphNext()
                KeyCommand.UP -> moveUp()
                KeyCommand.DOWN -> moveDown()
                KeyCommand.PAGE_UP -> moveToPreviousPage()
                KeyCommand.PAGE_DOWN -> moveToNextPage()
                KeyCommand.LINE_START -> moveLineStart()
                KeyCommand.LINE_END -> moveLineEnd()
                KeyCommand.LINE_LEFT -> moveLineLeft()
                KeyCommand.LINE_RIGHT -> moveLineRight()
                KeyCommand.HOME -> moveHome()
                KeyCommand.END -> moveEnd()
                // Deletes backward from the selection start to prevCharOffset. For example, start
                // 5 with offset 4 deletes one char. If getSelectionHighlights returns null,
                // nothing is applied.
                KeyCommand.DELETE_PREV_CHAR -> getSelectionHighlights {
                    DeleteSurroundingTextCommand(
                        selection.start - prevCharOffset(),
                        0
                    )
                }?.let { applyEdits(it) }
                // A next offset of -1 produces no command. Otherwise next minus start chars are
                // deleted after the cursor, so start 3 and next 4 deletes one.
                KeyCommand.DELETE_NEXT_CHAR -> getSelectionHighlights {
                    val next = nextCharOffset()
                    if (next != -1) DeleteSurroundingTextCommand(
                        0,
                        next - selection.start
                    ) else null
                }?.let { applyEdits(it) }
                // Word and line deletions use the distance between the cursor and the target
                // offset; a null offset yields no command.
                KeyCommand.DELETE_PREV_WORD -> getSelectionHighlights {
                    prevWordOffset()?.let {
                        DeleteSurroundingTextCommand(selection.start - it, 0)
                    }
                }?.let { applyEdits(it) }
                KeyCommand.DELETE_NEXT_WORD -> getSelectionHighlights {
                    nextWordOffset()?.let { DeleteSurroundingTextCommand(0, it - selection.start) }
                }?.let { applyEdits(it) }
                KeyCommand.DELETE_FROM_LINE_START -> getSelectionHighlights {
                    lineStartOffset()?.let {
                        DeleteSurroundingTextCommand(selection.start - it, 0)
                    }
                }?.let { applyEdits(it) }
                KeyCommand.DELETE_TO_LINE_END -> getSelectionHighlights {
                    lineEndOffset()?.let { lineEndOffset ->
                        DeleteSurroundingTextCommand(0, lineEndOffset - selection.start)
                    }
                }?.let { applyEdits(it) }
                // Enter inserts a newline in multi-line fields. In single-line fields it fires the
                // configured IME action instead and still returns true.
                KeyCommand.NEW_LINE -> {
                    if (!singleLine) {
                        applyEdit(CommitTextCommand("\n", 1))
                    } else {
                        state.onImeAction.invoke(imeAction)
                    }
                }
                KeyCommand.TAB -> {
                    if (!singleLine) applyEdit(CommitTextCommand("\t", 1))
                    else changed = false
                }
                KeyCommand.SELECT_ALL -> selectAll()
                KeyCommand.SELECT_LEFT_CHAR -> moveCharLeft().extendSelection()
                KeyCommand.SELECT_RIGHT_CHAR -> moveCharRight().extendSelection()
                KeyCommand.SELECT_LEFT_WORD -> moveWordLeft().extendSelection()
                KeyCommand.SELECT_RIGHT_WORD -> moveWordRight().extendSelection()
                KeyCommand.SELECT_PREV_PARAGRAPH -> moveParagraphPrev().extendSelection()
                KeyCommand.SELECT_NEXT_PARAGRAPH -> moveParagraphNext().extendSelection()
                KeyCommand.SELECT_LINE_START -> moveLineStart().extendSelection()
                KeyCommand.SELECT_LINE_END -> moveLineEnd().extendSelection()
                KeyCommand.SELECT_LINE_LEFT -> moveLineLeft().extendSelection()
                KeyCommand.SELECT_LINE_RIGHT -> moveLineRight().extendSelection()
                KeyCommand.SELECT_UP -> moveUp().extendSelection()
                KeyCommand.SELECT_DOWN -> moveDown().extendSelection()
                KeyCommand.SELECT_PAGE_UP -> moveToPreviousPage().extendSelection()
                KeyCommand.SELECT_PAGE_DOWN -> moveToNextPage().extendSelection()
                KeyCommand.SELECT_HOME -> moveHome().extendSelection()
                KeyCommand.SELECT_END -> moveEnd().extendSelection()
                KeyCommand.DESELECT -> deselect()
                // Records the current value, with this command's selection, before undoing. With a
                // null manager, undo and redo do nothing.
                KeyCommand.UNDO -> {
                    undoManager?.recordState(copyWithSelection())
                    undoManager?.undo()?.let { onValueChange(it) }
                }
                KeyCommand.REDO -> undoManager?.redo()?.let { onValueChange(it) }
                KeyCommand.CHARACTER_PALETTE -> showCharacterPalette()
                else -> {}
            }
        }
        // Runs after every mapped command that reaches here, including TAB returning false.
        undoManager?.forceNextSnapshot()
        return changed
    }
}
