/*
 * Base class for one JSON API call whose method name comes from the ApiMethod annotation on the
 * subclass. Callers fill queryParams, bodyParams and optionally a pending file. executeSync then
 * builds an OkHttp request and runs it on the calling thread. It reads the envelope fields error,
 * result, objectsData and ts, and sends result to the registered parsers. Every run, failed or
 * not, is logged, cached as lastResult and pushed to the observable. reload and executeAsync run
 * the same path on a background executor, and observe delivers only once a result exists.
 */
package unnamed;

import android.os.SystemClock;
import android.webkit.MimeTypeMap;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest2<T> implements ResponseParser {
    /**
     * URL query parameters in insertion order. executeSync appends a method entry before building
     * the request and removes it right after, so between runs callers see the list as they left
     * it.
     */
    protected final ArrayList<RequestParam> queryParams;
    /**
     * Form fields for the request body; any entry here turns the request into a POST.
     */
    protected final ArrayList<RequestParam> bodyParams;

    private final ApiMethod apiMethod;
    /**
     * Holds this request itself and is set again after every run, so observers learn that a new
     * lastResult is available.
     */
    private ObservableValue<ApiRequest2<T>> observable;
    /**
     * Maps each tag to a parser, and each parser's output is stored in the response under its tag.
     * Within this class the only entry added is this instance under its own class, which is the
     * key that result.value reads back.
     */
    private HashMap<Object, ResponseParser> parsers;
    /**
     * Null until the first executeSync finishes; hasResult, and so the observe path, depend on
     * that.
     */
    private ApiResponse7<T> lastResult;


    /**
     * File part name and file. Once set, every later request is a multipart POST, since no method
     * of this class clears it.
     */
    private FilePair<String, File> pendingFile;

    qi6<OkHttpClientProvider> okHttpClientProvider
            = Injector.inject(OkHttpClientProvider.class);



    qi6<ConfigProvider> storageProvider
            = Injector.inject(ConfigProvider.class);

    qi6<AnalyticsProvider> analyticsProvider
            = Injector.inject(AnalyticsProvider.class);

    qi6<ServerAvailabilityReporter> errorReporterProvider
            = Injector.inject(ServerAvailabilityReporter.class);

    qi6<ServerConfigProvider> serverConfigProvider
            = Injector.inject(ServerConfigProvider.class);


    public ApiRequest2() {
        super();
        observable = new ObservableValue<>();
        parsers = new HashMap<>();

        // Putting this into the observable before any result exists does no harm, because
        // notifyIfLoaded drops values until hasResult is true.
        observable.setValue(this);
        // The annotation is required because it gives the method name for both the URL path and
        // the query, so construction throws without it.
        apiMethod = getClass().getAnnotation(ApiMethod.class);
        if (apiMethod == null) {
            throw new IllegalStateException(getClass().getName() + " not implements APIMethod annotation!");
        }
        queryParams = new ArrayList<>(15);
        bodyParams = new ArrayList<>(10);
    }

    /**
     * The name argument is not stored; this only runs the no-argument constructor.
     */
    public ApiRequest2(String name) {
        this();
    }

    private Request buildRequest() {
        final Request.Builder builder = new Request.Builder();

        builder.url(buildUrl());
        // Asks the server to close the connection after the response instead of keeping it open
        // for reuse.
        builder.addHeader("Connection", "close");

        MultipartBody.Builder fileFormBuilder = null;
        // There are four cases. No file and no fields gives a GET, and a file alone gives a
        // multipart POST. Fields alone give a url-encoded form POST, and a file plus fields give
        // one multipart body holding both.
        if ((pendingFile == null) && (bodyParams.size() <= 0)) {
            builder.get();
        } else {
            if (null != pendingFile) {
                String fileName = pendingFile.second.getName();
                String mime = guessMimeType(fileName);
                // Falls back to image/png when the platform has no MIME mapping for the file name,
                // for example a name without an extension.
                if (mime == null) {
                    mime = "image/png";
                }
                fileFormBuilder = new MultipartBody.Builder();
                fileFormBuilder.setType(MultipartBody.FORM);
                fileFormBuilder.addFormDataPart(pendingFile.first, pendingFile.second.getName(),
                        RequestBody.create(MediaType.parse(mime), pendingFile.second));
                // Posted now so that a file-only request has a body. If body fields follow, the
                // second post call below replaces this body with the rebuilt multipart one.
                builder.post(fileFormBuilder.build());
            }
            if (bodyParams.size() > 0) {
                RequestBody body;
                if (null != fileFormBuilder) {
                    for (final RequestParam pair : bodyParams) {
                        fileFormBuilder.addFormDataPart(pair.getName(), pair.getValue());
                    }
                    body = fileFormBuilder.build();
                } else {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    for (final RequestParam pair : bodyParams) {
                        formBuilder.add(pair.getName(), pair.getValue());
                    }
                    body = formBuilder.build();
                }
                builder.post(body);
            }
        }

        return builder.build();
    }

    /**
     * Runs the whole blocking executeSync on the Executors2 pool, so the network call stays off
     * the caller's thread.
     */
    private void dispatch(int requestId, final ResultCallback2<T> resultCallback) {
        Executors2.getInstance()
                .execute(() -> ApiRequest2.this.deliverResponse(requestId, resultCallback));
    }


    /**
     * Joins base URL, method path and query. For example, method a.b with queryParams [id=5,
     * method=a.b] gives <base>/a/b?id=5&method=a.b.
     */
    private String buildUrl() {
        Buffer buffer = new Buffer();
        // FormBody is used only for its form url-encoding: writing it into the Buffer yields
        // name=value pairs joined by &, and pairs with a null part are skipped.
        FormBody.Builder builder = new FormBody.Builder();
        for (final RequestParam pair : queryParams) {
            String name = pair.getName();
            String value = pair.getValue();
            if (name != null && value != null) {
                builder.add(name, value);
            }
        }
        try {
            builder.build().writeTo(buffer);
        } catch (Exception e) {
            // An encoding failure is only logged, so the URL may end with an empty or partial
            // query string.
            Logger.error(e);
        }

        String methodName = apiMethod.method().replace(".", "/");
        return serverConfigProvider.getValue().getBaseUrl() + "/" + methodName + "?" + buffer.readString(Charset.forName("UTF-8"));
    }

    /**
     * For example, photo.jpg gives image/jpeg; the result is null when the platform has no mapping
     * for the extension.
     */
    public static String guessMimeType(String fileName) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        return extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
    }


    /**
     * Filters observable emissions, so the callback sees only requests that have finished at least
     * one run; the value seeded in the constructor is dropped.
     */
    private static void notifyIfLoaded(sf8 requestCallback, ApiRequest2 request) {
        if (request.hasResult()) {
            requestCallback.accept(request);
        }
    }

    /**
     * Returns null by default, so an object result is stored only when a subclass overrides this.
     */
    @Override
    public T parseObject(JSONObject jsonObject) throws JSONException {
        return null;
    }

    @Override
    public void onObjectsData(JSONObject data) {
    }

    /**
     * Returns null by default, so an array result is stored only when a subclass overrides this.
     */
    @Override
    public T parseArray(JSONArray jsonArray) {
        return null;
    }

    /**
     * Passes scalar results through unchanged. The cast is unchecked because of erasure, so a type
     * mismatch only shows where the value is used.
     */
    @Override
    public T parseValue(Object value) {
        return (T) value;
    }

    /**
     * Null pairs are ignored. Pairs with a null name or value are kept, but buildUrl leaves them
     * out.
     */
    public void addPair(RequestParam pair) {
        if (pair == null) {
            return;
        }
        queryParams.add(pair);
    }

    public void addParam(String name, String value) {
        queryParams.add(new RequestParam(name, value));
    }

    protected void addBodyPart(RequestParam pair) {
        if (pair == null) {
            return;
        }
        bodyParams.add(pair);
    }
    public ApiResponse7<T> execute2() {
        return executeSync(0);
    }
    /**
     * Blocking, so call it from a worker thread. On HTTP 200 the code is the envelope's error
     * field, for other non-5xx statuses it is the HTTP status, and on failure it is a negative
     * local code.
     */
    public ApiResponse7<T> executeSync(int requestId) {
        ApiResponse7<T> result = new ApiResponse7<>();

        int statusCode = 0;
        Response okResponse = null;
        String body = null;
        JSONObject resultJSON = null;
        Object object;
        long startCallTimeMillis = 0;
        long endCallTimeMillis = 0;
        long endParseTimeMillis = 0;

        // Added so buildUrl puts the method in the query. It is removed by taking off the last
        // element, which relies on nothing else being appended in between.
        this.queryParams.add(new RequestParam("method", this.apiMethod.method()));
        OkHttpClient okHttpClient = okHttpClientProvider.getValue().get();

        Request request = buildRequest();
        this.queryParams.remove(this.queryParams.size() - 1);
        Logger.withTag("APIRequest").log(request.toString());

        Call call = okHttpClient.newCall(request);

        try {
            startCallTimeMillis = SystemClock.elapsedRealtime();
            okResponse = FirebasePerfOkHttpClient.execute(call);
            Logger.withTag("APIRequest").log(okResponse.toString());
            result.code = statusCode = okResponse.code();
            // Only 200 (or 0) reads the body. A 500, 502 or 504 throws into the outer catch, and
            // any other status, e.g. 404, returns code 404 without parsing.
            if ((statusCode == 200) || (statusCode == 0)) {
                body = okResponse.body().string();

                Logger.withTag("APIRequest").log(body);
                endCallTimeMillis = SystemClock.elapsedRealtime();

                // A body that is not a JSON object throws here, outside the inner try, so it lands
                // in the outer catch with code -121323.
                resultJSON = new JSONObject(body);
                // A missing error field gives Integer.MIN_VALUE, which the default isSuccess
                // treats as failure.
                result.code = resultJSON.optInt("error", Integer.MIN_VALUE);

                try {
                    if (isSuccess(result.code)) {
                        parsers.put(this.getClass(), this);
                        JSONObject objectsData = resultJSON.optJSONObject("objectsData");
                        Object resultData = resultJSON.opt("result");
                        // For each parser, objectsData goes to onObjectsData first. Then result is
                        // routed by its type: JSONObject to parseObject, JSONArray to parseArray,
                        // and anything else except JSON null to parseValue. Null outputs are not
                        // stored.
                        for (Object parserTag : parsers.keySet()) {
                            ResponseParser parser = parsers.get(parserTag);
                            object = null;
                            if (objectsData != null) {
                                parser.onObjectsData(objectsData);
                            }
                            if ((resultData != null) && (!JSONObject.NULL.equals(resultData))) {
                                if (resultData instanceof JSONObject) {
                                    object = parser.parseObject((JSONObject) resultData);
                                } else if (resultData instanceof JSONArray) {
                                    object = parser.parseArray((JSONArray) resultData);
                                } else {
                                    object = parser.parseValue(resultData);
                                }
                            }
                            if (object != null) {
                                result.put(parserTag, object);
                            }
                        }
                        // For example, {"error":0,"result":{...}} with parseObject overridden
                        // stores the parsed object under getClass() and copies it into value.
                        result.value = result.get(getClass());
                    }
                    endParseTimeMillis = SystemClock.elapsedRealtime();
                } catch (Exception e) {
                    // A JSONException from the parsers gives -121325; any other parser exception
                    // gives -121326.
                    if (e instanceof JSONException) {
                        result.code = -121325;
                    } else {
                        result.code = -121326;
                    }
                    result.exception = e;
                    Logger.withTag("APIRequest").error(e);
                }
                try {
                    // clockOffsetMs becomes local time minus server time, e.g. local 10500 ms and
                    // ts 10000 ms give 500. A ts that fails to parse is only logged and leaves
                    // timestamp unset.
                    if (resultJSON.has("ts")) {
                        String dateStr = resultJSON.optString("ts");
                        long ts = DateTimeUtils.getThreadDateTimeFormat().parse(dateStr).getTime();
                        result.timestamp = ts;
                        DateTimeUtils.clockOffsetMs = (int) (System.currentTimeMillis() - ts);
                    }
                } catch (Exception e) {
                    Logger.withTag("APIRequest").error(e);
                }
            } else if ((statusCode != 500) && (statusCode != 502) && (statusCode != 504)) {
                body = null;
            } else {
                // Closed here because the close after this if chain is skipped once the exception
                // is thrown.
                okResponse.close();
                throw new IllegalStateException("Server error " + result.code);
            }

            if (null != okResponse) {
                okResponse.close();
            }
        } catch (Exception e) {
            // Every failure starts as -121323. An IOException while the network is unavailable
            // becomes -121324 and is not reported.
            result.code = -121323;
            result.exception = e;
            if (e instanceof IOException) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    result.code = -121324;
                } else if (!errorReporterProvider.getValue().isDebug()) {
                    // The status reported is whatever was seen so far, which is 0 if no response
                    // arrived.
                    errorReporterProvider.getValue().report(statusCode, e, this.apiMethod.method(), request.url().toString());
                }

            } else {
                if (!errorReporterProvider.getValue().isDebug()) {
                    errorReporterProvider.getValue().report(statusCode, e, this.apiMethod.method(), request.url().toString());
                }
            }
            Logger.withTag("APIRequest").error(e);
        }
        // Runs for successes and failures alike; the call and parse end times stay 0 on paths that
        // never reached them.
        storageProvider.getValue().logRequest(result, request, startCallTimeMillis, endCallTimeMillis, endParseTimeMillis);
        lastResult = result; //cache last result
        // Set after lastResult so that notifyIfLoaded sees hasResult as true.
        observable.setValue(this);
        return result;
    }

    /**
     * Registers the filtered callback and then starts a fresh load, so each observe call triggers
     * a network request.
     */
    public void observe(so6 owner, sf8<ApiRequest2<T>> requestCallback) {
        observable.observe(owner, r -> notifyIfLoaded(requestCallback, r));
        reload();
    }

    /**
     * No callback is passed, so the result reaches listeners only through the observable.
     */
    public void reload() {
        dispatch(0, null);
    }

    public void executeAsync(ResultCallback2<T> resultCallback) {
        dispatch(0, resultCallback);
    }

    public ApiResponse7<T> getLastResult() {
        return lastResult;
    }

    public boolean hasResult() {
        return lastResult != null;
    }

    private static void invokeCallback(ResultCallback2 resultCallback, ApiResponse7 response) {
        resultCallback.onResult(response);
    }

    /**
     * Runs on the executor thread; the callback is handed to post on the object from
     * analyticsProvider instead of being called here.
     */
    private void deliverResponse(int requestId, ResultCallback2 resultCallback) {
        ApiResponse7<T> result = executeSync(requestId);
        if (resultCallback != null) {
            analyticsProvider.getValue().get().post(() -> ApiRequest2.invokeCallback(resultCallback, result));
        }
    }

    /**
     * By default only error 0 counts as success; subclasses can widen this.
     */
    protected boolean isSuccess(int code) {
        return code == 0;
    }

    public void setPendingFile(String requestKey, File file) {
        this.pendingFile = new FilePair<>(requestKey, file);
    }

}
