package unnamed;

/**
 * Parser for atoms in mp4 streams.
 *
 */
public final class Mp4TrackParser {

    /**
     * Scans the atoms up to the given position and builds a metadata entry from the first matching one.
     *
     * @param parent    A parent container atom.
     * @param duration  The position at which scanning stops.
     * @return The parsed metadata, or null if no matching atom is found or it cannot be parsed.
     */
    public static Metadata parseTrack(ByteBuffer2 parent, int duration) {
        // Scanning starts 12 bytes past the current position.
        parent.skipBytes(12);
        while (parent.getPosition() < duration) {
            int atomStartPosition = parent.getPosition();
            // Each atom's size counts from its own start, header included, so start plus size is
            // the next atom.
            int atomSize = parent.readInt();
            int atomType = parent.readInt();
            if (atomType == 1935766900) {
                // Needs the 8-byte header, 4 skipped bytes and two 2-byte pairs: 8 + 4 + 4 = 16.
                if (atomSize < 16) {
                    return null;
                }
                parent.skipBytes(4);
                int majorBrand = -1;
                int minorVersion = 0;
                // Two (platform, value) byte pairs follow; platform 0 sets majorBrand, 1 sets
                // minorVersion, others are ignored and leave -1 and 0.
                for (int i = 0; i < 2; i++) {
                    int platform = parent.readUnsignedByte();
                    int version = parent.readUnsignedByte();
                    if (platform == 0) {
                        majorBrand = version;
                    } else if (platform == 1) {
                        minorVersion = version;
                    }
                }

                int sdkInt = readVersion(majorBrand, parent, duration);
                // Sentinel from readVersion for an unknown mode or an unusable following atom.
                if (sdkInt == -2147483647) {
                    return null;
                }

                Metadata.Entry entry = new RateMetadataEntry(sdkInt, minorVersion);
                return new Metadata(new Metadata.Entry[]{entry});
            }
            // Not the wanted atom: jump to its next sibling.
            parent.setPosition(atomStartPosition + atomSize);
        }
        return null;
    }

    // Maps the mode value to a rate; mode 21 reads the rate from a following atom
    private static int readVersion(int version, ByteBuffer2 parent, int duration) {
        // Modes 12 and 13 map to fixed rates of 240 and 120.
        if (version == 12) {
            return 240;
        } else if (version == 13) {
            return 120;
        } else if (version == 21) {
            // A following atom header is read only if 8 bytes remain in both the buffer and the
            // scan range.
            if (parent.bytesLeft() >= 8 && parent.getPosition() + 8 <= duration) {
                int atomSize = parent.readInt();
                int atomType = parent.readInt();
                // At least 12 bytes: the 8-byte header plus 4 for the fixed-point value.
                if (atomSize >= 12 && atomType == 1936877170) {
                    return parent.readFixedPointInt();
                }
            }
        }
        return -2147483647;
    }
}
