package org.nordatra.network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * The legacy request layer: a subclass names its method with APIMethod and adds its parameters;
 * execute makes one call over the app's HTTP client (base parameters such as the user's token are
 * added by its interceptor) to {api url}/{method with dots as slashes}, GET parameters in the query
 * (with "method"), POST parameters as a form body. The answer is the envelope
 * {"error": code, "result": ..., "errorText": ...}; only error 0 is parsed.
 */
public abstract class APIRequest<T> {

    /** The call failed (no answer, a server error status or a body that is not the envelope). */
    public static final int CODE_REQUEST_FAILED = -121323;
    /** The result could not be parsed. */
    public static final int CODE_PARSE_FAILED = -121325;

    protected final List<NameValuePair> getParameters = new ArrayList<>();
    protected final List<NameValuePair> postParameters = new ArrayList<>();

    private final APIMethod apiMethod;
    @Nullable
    protected final String userId;

    public APIRequest(@Nullable String userId) {
        this.userId = userId;
        apiMethod = getClass().getAnnotation(APIMethod.class);
        if (apiMethod == null) {
            throw new IllegalStateException(getClass().getName() + " not implements APIMethod annotation!");
        }
    }

    public void addGETParameter(NameValuePair pair) {
        getParameters.add(pair);
    }

    public void addGETParameter(String name, String value) {
        getParameters.add(new NameValuePair(name, value));
    }

    public void addPOSTParameter(NameValuePair pair) {
        postParameters.add(pair);
    }

    public void addPOSTParameter(String name, String value) {
        postParameters.add(new NameValuePair(name, value));
    }

    /** A JSON object result goes to processResponse(JSONObject), an array to processResponse(JSONArray); other values are the result as they are. */
    @SuppressWarnings("unchecked")
    public T processResponse(Object response) throws JSONException {
        if (response instanceof JSONObject) {
            return processResponse((JSONObject) response);
        }
        if (response instanceof JSONArray) {
            return processResponse((JSONArray) response);
        }
        return (T) response;
    }

    public T processResponse(JSONObject response) throws JSONException {
        return null;
    }

    public T processResponse(JSONArray response) throws JSONException {
        return null;
    }

    private Request buildRequest() {
        String base = KoinJavaComponent.<LegacyApiUrlProvider>get(LegacyApiUrlProvider.class).getApiUrl();
        HttpUrl.Builder url = HttpUrl.get(base + "/" + apiMethod.method().replace(".", "/")).newBuilder();
        for (NameValuePair pair : getParameters) {
            if (pair.getName() != null && pair.getValue() != null) {
                url.addQueryParameter(pair.getName(), pair.getValue());
            }
        }
        url.addQueryParameter("method", apiMethod.method());
        Request.Builder builder = new Request.Builder().url(url.build());
        if (postParameters.isEmpty()) {
            builder.get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (NameValuePair pair : postParameters) {
                if (pair.getName() != null && pair.getValue() != null) {
                    form.add(pair.getName(), pair.getValue());
                }
            }
            builder.post(form.build());
        }
        return builder.build();
    }

    public APIResult<T> execute() {
        APIResult<T> result = new APIResult<>();
        Request request = buildRequest();
        HttpClientProvider clients = KoinJavaComponent.get(HttpClientProvider.class);
        try (Response response = clients.get().newCall(request).execute()) {
            if (response.code() != 200) {
                // A server error (500, 502, 504) is a failed call; any other status is kept as the code.
                int status = response.code();
                result.code = status == 500 || status == 502 || status == 504 ? CODE_REQUEST_FAILED : status;
                return result;
            }
            JSONObject json = new JSONObject(response.body().string());
            // A missing error field is no success.
            result.code = json.optInt("error", Integer.MIN_VALUE);
            result.errorText = json.optString("errorText", null);
            if (result.code == 0) {
                Object value = json.opt("result");
                try {
                    result.result = value == null || JSONObject.NULL.equals(value) ? null : processResponse(value);
                } catch (Exception e) {
                    result.code = CODE_PARSE_FAILED;
                    result.exception = e;
                    Timber.tag("APIRequest").e(e);
                }
            }
        } catch (IOException | JSONException | RuntimeException e) {
            result.code = CODE_REQUEST_FAILED;
            result.exception = e;
            Timber.tag("APIRequest").e(e);
        }
        return result;
    }

    /** Runs the request on the app's API thread; its result is not read (fire and forget). */
    public void executeOnExecutor() {
        org.nordatra.utils.Threads.getApiSingleExecutor().execute(this::execute);
    }
}
