/*
 * Reads fields of a FlatBuffers table from a ByteBuffer. wrap or reset positions it at a table
 * start, and each getter asks __offset for its vtable slot, returning 0 or false when the field is
 * absent.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class BufferTable extends Table {
    public BufferTable wrap(final int index, final ByteBuffer byteBuffer) {
        reset(index, byteBuffer);
        return this;
    }

    public void reset(final int o, final ByteBuffer byteBuffer) {
        __reset(o, byteBuffer);
    }

    public int getCount() {
        final int offset = __offset(4);
        return (offset != 0) ? bb.getInt(offset + bb_pos) : 0;
    }

    public short getWidth() {
        final int offset = __offset(8);
        return (offset != 0) ? bb.getShort(offset + bb_pos) : 0;
    }

    public short getHeight() {
        final int offset = __offset(12);
        return (offset != 0) ? bb.getShort(offset + bb_pos) : 0;
    }

    public short getPriority() {
        final int offset = __offset(14);
        return (offset != 0) ? bb.getShort(offset + bb_pos) : 0;
    }

    public boolean isEnabled() {
        final int offset = __offset(6);
        return offset != 0 && bb.get(offset + bb_pos) != 0;
    }

    public int getIntElement(final int index) {
        final int offset = __offset(16);
        // Elements are 4-byte ints laid out after the vector start, so index 3 reads at start plus
        // 12. The index is not range-checked, so keep it below getLength().
        return (offset != 0) ? bb.getInt(__vector(offset) + index * 4) : 0;
    }

    public int getLength() {
        final int offset = __offset(16);
        return (offset != 0) ? __vector_len(offset) : 0;
    }
}
