package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.R

/**
 * Holds a bounded pool of [Cell] views and binds them to [CellKey]s. It neither measures nor
 * lays out its children.
 */
class CellPoolLayout(context: Context) : ViewGroup(context) {

    /**
     * Cells are created until five exist. After that, acquire takes cells from the pool in turn.
     */
    private val poolSize = 5
    private val allCells: MutableList<Cell> = mutableListOf()
    private val freeCells: MutableList<Cell> = mutableListOf()
    private val cellTracker = CellTracker()
    /**
     * This is the index of the next cell to take over or create. It wraps from 4 back to 0.
     */
    private var nextIndex = 0

    /**
     * The view reports a zero size, so without this setting every child would be clipped away.
     */
    init {
        clipChildren = false

        // Start the pool with one free cell.
        val cell = Cell(context)
        addView(cell)
        allCells.add(cell)
        freeCells.add(cell)
        // Cell 0 already exists, so the next new cell goes at index 1.
        nextIndex = 1

        // Mark the view so that it doesn't show up in the Layout Inspector.
        setTag(R.id.hide_in_inspector_tag, true)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(0, 0)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // No-op.
    }

    /**
     * onRecycle runs even when no cell is bound to the key. The cell is reset before it goes back
     * to the free list.
     */
    fun recycle(key: CellKey) {
        key.onRecycle()
        val cell = cellTracker.getCell(key)
        if (cell != null) {
            cell.reset()
            cellTracker.remove(key)
            freeCells.add(cell)
        }
    }

    fun acquire(key: CellKey): Cell {
        var cell = cellTracker.getCell(key)
        if (cell != null) return cell

        cell = freeCells.removeLastOrNull()
        if (cell == null) {
            // This branch runs only when the free list is empty, so the cell taken over is never
            // also on the free list.
            if (nextIndex <= allCells.lastIndex) {
                // Take over the next cell of the pool, releasing it from the key it was bound to.
                cell = allCells[nextIndex]
                val oldKey = cellTracker.getKey(cell)
                if (oldKey != null) {
                    oldKey.onRecycle()
                    cellTracker.remove(oldKey)
                    cell.reset()
                }
            } else {
                cell = Cell(context)
                addView(cell)
                allCells.add(cell)
            }

            nextIndex = if (nextIndex < poolSize - 1) nextIndex + 1 else 0
        }

        cellTracker.put(key, cell)
        return cell
    }
}
