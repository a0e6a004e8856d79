/*
 * Serializes a record as name and value, each as a NUL-terminated byte string with a null value
 * written as empty, then duration and id as big-endian longs, then the raw data. One buffer is
 * reused and reset at the start of each call.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PayloadEncoder {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);

    private final DataOutputStream stream = new DataOutputStream(buffer);


    private static void writeNullTerminated(DataOutputStream s, String string) throws IOException {
        // writeBytes keeps only each char's low byte, so a name "ab" becomes 61 62 00.
        s.writeBytes(string);
        s.writeByte(0);
    }

    public byte[] encode(PayloadRecord payload) {
        buffer.reset();

        try {
            writeNullTerminated(stream, payload.name);
            writeNullTerminated(stream, payload.value == null ? "" : payload.value);
            stream.writeLong(payload.duration);
            stream.writeLong(payload.id);
            stream.write(payload.data);
            stream.flush();
            return buffer.toByteArray();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
}
