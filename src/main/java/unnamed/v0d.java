/*
 * Static byte-level helpers for a transport stream. They find the next sync byte, confirm a run of
 * sync bytes at packet spacing, and read the 33-bit PCR base from one packet's adaptation field.
 */
package unnamed;

public final class v0d {
    // 71 (0x47) is the transport stream sync byte
    public static int findSyncByte(byte[] data, int startOffset, int endOffset) {
        // Returns endOffset when no sync byte lies in [startOffset, endOffset).
        int index = startOffset;
        while (index < endOffset && data[index] != 71) {
            index++;
        }
        return index;
    }

    // Looks for five consecutive sync bytes at 188-byte packet intervals around the given position
    public static boolean hasSyncPattern(byte[] data, int startOffset, int endOffset, int headerStartPosition) {
        int packetCount = 0;
        // Checks nine slots, from four packets before to four after; a slot out of range or
        // without the sync byte resets the run, e.g. slots -4 to 0 all matching return true.
        for (int packetOffset = -4; packetOffset <= 4; packetOffset++) {
            int currentHeaderStartPosition = packetOffset * 188 + headerStartPosition;
            if (currentHeaderStartPosition >= startOffset && currentHeaderStartPosition < endOffset && data[currentHeaderStartPosition] == 71) {
                packetCount++;
                if (packetCount == 5) {
                    return true;
                }
            } else {
                packetCount = 0;
            }
        }
        return false;
    }

    public static long parsePcrTimestamp(ByteBuffer2 pidBuffer, int position, int pid) {
        pidBuffer.setPosition(position);
        int packetInfoSize = pidBuffer.bytesLeft();
        if (packetInfoSize < 5) {
            // Every rejection returns Long.MIN_VALUE + 1 as the no-timestamp marker.
            return -9223372036854775807L;
        }
        int packetInfo = pidBuffer.readInt();
        if ((8388608 & packetInfo) != 0) {
            return -9223372036854775807L;
        }
        // Bits 8 to 20 of the four-byte header word form the 13-bit packet id that is compared
        // with pid.
        int packetInfoPacketId = (0x1fff00 & packetInfo) >> 8;
        if (packetInfoPacketId != pid) {
            return -9223372036854775807L;
        }
        boolean hasAdaptationField = (packetInfo & 0x20) != 0;
        if (!hasAdaptationField) {
            return -9223372036854775807L;
        }
        int adaptationFieldLength = pidBuffer.readUnsignedByte();
        // At least 7 bytes are needed: one flags byte plus six timestamp bytes.
        if (adaptationFieldLength < 7 || pidBuffer.bytesLeft() < 7) {
            return -9223372036854775807L;
        }
        int flagsData = pidBuffer.readUnsignedByte();
        boolean extraFlags = (flagsData & 16) == 16;
        if (!extraFlags) {
            return -9223372036854775807L;
        }
        byte[] timestampData = new byte[6];
        pidBuffer.readBytes(timestampData, 0, timestampData.length);
        return decodePcrBase(timestampData);
    }

    private static long decodePcrBase(byte[] timestampData) {
        // Joins the first four bytes and the top bit of the fifth into 33 bits, e.g. bytes 00 00
        // 00 01 80 give (1 << 1) | 1 = 3.
        return (timestampData[0] & 0xffL) << 25 | (timestampData[1] & 0xffL) << 17 | (timestampData[2] & 0xffL) << 9
                | (timestampData[3] & 0xffL) << 1 | (0xffL & timestampData[4]) >> 7;
    }
}
