package app.kit.core.data.callback;

/** The result of a backend request, delivered on the main looper. */
public interface ApiCallback {
    /**
     * Receives the parsed data. That data may be null when the answer had none or no type was
     * asked for.
     */
    void onSuccess(Object data);

    /**
     * On a network, HTTP or parse error, code is -1 and msg is the exception's message.
     */
    void onFailure(int code, String msg);
}
