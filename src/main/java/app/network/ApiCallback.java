package app.network;

import java.io.IOException;

/**
 * The answer to ApiClient.post, on the HTTP client's thread; key is the one the caller posted with.
 */
public interface ApiCallback {
    void onSuccess(String body, String key) throws IOException;

    void onFailure(String msg, String key);
}
