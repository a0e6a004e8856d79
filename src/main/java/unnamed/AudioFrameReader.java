/*
 * Runs a three-state machine over the incoming bytes: it scans for a two-byte sync pattern,
 * collects a four-byte header, then copies the rest of the frame to the track output. The state,
 * the byte count within the current step and whether the previous byte was 0xFF all persist across
 * consume calls, so a sync pattern, header or frame may be split over many buffers. createTracks
 * must run before consume, and packetStarted must set a timestamp before the first frame
 * completes.
 */
package unnamed;

/** Parses a continuous audio byte stream and extracts individual frames. */
public final class AudioFrameReader implements ElementaryStreamReader {

  private static final int STATE_FINDING_SYNC = 0;
  private static final int STATE_READING_HEADER = 1;
  private static final int STATE_READING_SAMPLE = 2;

  private static final int HEADER_SIZE = 4;
  private static final int INITIAL_BUFFER_SIZE = 4;
  private static final long TIME_UNSET = -9223372036854775807L;
  private final String language;
  private final int selectionFlags;

  private String trackId;
  private TrackOutput trackOutput;

  private final ParsableByteArray headerScratch;
  private final MpegAudioUtil.Header header;

  private int state;
  private long timeUs;
  private long frameDurationUs;
  private int bytesRead;

  private boolean lastByteWasFF;
  private boolean hasOutputFormat;

  private int frameSize;


  public AudioFrameReader() {
    this(null, 0);
  }


  public AudioFrameReader(String language, int selectionFlags) {
    state = STATE_FINDING_SYNC;

    // The first header byte is always 0xFF, the sync search only stores the second one.
    headerScratch = new ParsableByteArray(INITIAL_BUFFER_SIZE);
    headerScratch.e()[0] = (byte) 0xFF;
    header = new MpegAudioUtil.Header();
    timeUs = TIME_UNSET;
    this.language = language;
    this.selectionFlags = selectionFlags;
  }

  @Override
  public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
    idGenerator.a();
    trackId = idGenerator.b();
    trackOutput = extractorOutput.track(idGenerator.c(), 1);
  }

  @Override
  public void e() {
  }

  @Override
  public void packetStarted(long timeUs, int flags) {
    this.timeUs = timeUs;
  }

  /**
   * Resets only the parsing position and timestamp; hasOutputFormat and frameDurationUs survive,
   * so no second format is emitted after a reset.
   */
  @Override
  public void c() {
    state = STATE_FINDING_SYNC;
    bytesRead = 0;
    lastByteWasFF = false;
    timeUs = TIME_UNSET;
  }

  @Override
  public void consume(ParsableByteArray data) {
    Assertions.i(trackOutput);
    // Each state method consumes at least one byte or changes state, so the loop ends when the
    // buffer is drained, leaving partial progress in the fields.
    while (data.a() > 0) {
      switch (state) {
        case STATE_FINDING_SYNC:
          findSyncword(data);
          break;
        case STATE_READING_HEADER:
          readHeader(data);
          break;
        case STATE_READING_SAMPLE:
          readPayload(data);
          break;
        default:
          throw new IllegalStateException();
      }
    }
  }

  private void findSyncword(ParsableByteArray buffer) {
    byte[] data = buffer.e();
    int position = buffer.f();
    int endOffset = buffer.g();
    for (int i = position; i < endOffset; i++) {
      // A frame starts with 0xFF followed by a byte whose top three bits are set.
      boolean byteIsFF = (data[i] & 0xFF) == 0xFF;
      boolean found = lastByteWasFF && (data[i] & 0xE0) == 0xE0;
      lastByteWasFF = byteIsFF;
      if (found) {
        // Moves the read position just past the second sync byte, so readHeader starts with header
        // bytes 2 and 3.
        buffer.U(i + 1);
        // Cleared so that a stale flag cannot pair with the first byte scanned after this frame.
        lastByteWasFF = false;
        headerScratch.e()[1] = data[i];
        // Index 0 holds the preset 0xFF and index 1 the byte just matched, so two of the four
        // header bytes are already in place.
        bytesRead = 2;
        state = STATE_READING_HEADER;
        return;
      }
    }
    // No sync in this buffer, so all of it is skipped; lastByteWasFF carries over, letting a
    // trailing 0xFF match the first byte of the next buffer.
    buffer.U(endOffset);
  }

  private void readHeader(ParsableByteArray buffer) {
    int bytesToRead = Math.min(buffer.a(), HEADER_SIZE - bytesRead);
    buffer.readBytes(headerScratch.e(), bytesRead, bytesToRead);
    bytesRead += bytesToRead;
    if (bytesRead < HEADER_SIZE) {
      return;
    }

    headerScratch.U(0);
    // When the four bytes fail the check, scanning resumes after them; those bytes are not scanned
    // again.
    if (!header.a(headerScratch.q())) {
      bytesRead = 0;
      state = STATE_FINDING_SYNC;
      return;
    }
    // bytesRead stays at 4 after the header, so readPayload copies frameSize minus 4 more bytes;
    // frameSize counts the header too.
    frameSize = header.c;

    if (!hasOutputFormat) {
      // Computed from the first valid header only and reused for every later frame. For example g
      // = 1152 and d = 44100 give 1,000,000 × 1152 / 44100 = 26122 µs after integer division.
      frameDurationUs = (1000000L * header.g) / header.d;
      Format format =
          new Format.Builder()
              .X(trackId)
              .k0(header.b)
              .c0(4096)
              .L(header.e)
              .l0(header.d)
              .b0(language)
              .i0(selectionFlags)
              .I();
      trackOutput.format(format);
      hasOutputFormat = true;
    }

    // Rewinds so the whole header, including the preset 0xFF, is written as the start of the
    // sample.
    headerScratch.U(0);
    trackOutput.sampleData(headerScratch, HEADER_SIZE);
    state = STATE_READING_SAMPLE;
  }

  private void readPayload(ParsableByteArray buffer) {
    int bytesToRead = Math.min(buffer.a(), frameSize - bytesRead);
    trackOutput.sampleData(buffer, bytesToRead);
    bytesRead += bytesToRead;
    if (bytesRead < frameSize) {
      return;
    }
    // A frame completed before any packetStarted, or after c() cleared the time, fails this check.
    Assertions.g(timeUs != TIME_UNSET);
    trackOutput.sampleMetadata(timeUs, 1, frameSize, 0, null);
    // Frames from one packet get successive times spaced by frameDurationUs until the next
    // packetStarted overrides timeUs.
    timeUs += frameDurationUs;

    bytesRead = 0;
    state = STATE_FINDING_SYNC;
  }

}
