/**
 * Told by Federation when a request of its pool has completed or failed: the request id (an
 * OffsetTable name), the result text, the caller's tag, the result code and, on failure, the
 * error message and exception.
 */
public interface FederationListener {
    void onRequestCompleted(int requestId, String result, String tag, int resultCode, String errorMessage,
                            Exception exception);
}
