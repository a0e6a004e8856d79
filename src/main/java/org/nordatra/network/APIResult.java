package org.nordatra.network;

/**
 * Outcome of an APIRequest: code is the server's error field (0 is success) or one of the local
 * failure codes of APIRequest; result is the parsed result on success.
 */
public class APIResult<T> {
    public int code;
    public T result;
    public String errorText;
    public Exception exception;
    public long timestamp;
}
