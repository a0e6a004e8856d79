package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import java.io.IOException;
import java.io.Reader;

@AutoValue
public abstract class RetryDelayResponse {
    /**
     * Returns the time to wait before the next request, in milliseconds.
     */
    public abstract long getNextRequestWaitMillis();

    static RetryDelayResponse create(long waitMillis) {
        return new RetryDelayValue(waitMillis);
    }

    /**
     * Parses retry response.
     */
    @NonNull
    public static RetryDelayResponse parse(@NonNull Reader reader) throws IOException {
        // Only the first top-level "nextRequestWaitMillis" counts. Other values, including nested
        // objects, are skipped whole.
        JsonReader jsonReader = new JsonReader(reader);
        try {
            jsonReader.beginObject();
            // Loop through all keys and find the one we care about.
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (name.equals("nextRequestWaitMillis")) {
                    // "nextRequestWaitMillis" could also be double quoted.
                    if (jsonReader.peek() == JsonToken.STRING) {
                        // A quoted value like "1500" is parsed with Long.parseLong. Non-numeric
                        // text throws NumberFormatException rather than IOException.
                        return RetryDelayResponse.create(Long.parseLong(jsonReader.nextString()));
                    } else {
                        return RetryDelayResponse.create(jsonReader.nextLong());
                    }
                }
                jsonReader.skipValue();
            }
            // Reached when the object ends without the key, including an empty object {}.
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            // Closing the JsonReader also closes the underlying Reader.
            jsonReader.close();
        }
    }
}
