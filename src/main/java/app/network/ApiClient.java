package app.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenririx.kids.R;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one HTTP client: form-encoded POSTs to the school's server, answered on OkHttp's thread.
 */
public class ApiClient {
    public static ApiClient client;
    public OkHttpClient okHttpClient = new OkHttpClient();
    public String baseUrl;

    public ApiClient(Context context) {
        baseUrl = context.getString(R.string.server_url);
    }

    public static synchronized ApiClient getClient(Context context) {
        if (client == null) {
            client = new ApiClient(context.getApplicationContext());
        }
        return client;
    }

    /**
     * onSuccess gets the body of a 2xx answer; an I/O error or any other status goes to onFailure.
     */
    public void post(String url, final String key, Map<String, String> params, final ApiCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(baseUrl + url).post(form.build()).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFailure(e.getMessage(), key);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try (Response answer = response) {
                    if (answer.isSuccessful()) {
                        callback.onSuccess(answer.body().string(), key);
                    } else {
                        callback.onFailure("HTTP " + answer.code(), key);
                    }
                }
            }
        });
    }
}
