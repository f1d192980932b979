package com.evlanex.njhealthy.http;

/**
 * Result of one request: success with the envelope's data (may be null), or fail with a code and a message.
 */
public interface RequestCallBack<T> {
    void success(T data);

    void fail(int code, String msg);
}
