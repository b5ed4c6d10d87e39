package dorromex.currency.converter.common;

import android.util.Log;

import d.b.a.d0;
import d.b.a.p;
import d.b.a.r;
import d.b.a.v;
import d.b.a.y;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request whose response body is zlib-compressed JSON. The body is inflated and parsed before
 * delivery.
 */
public class JsonInflateRequest extends v<JSONObject> {

    /** Content type for request. */
    private static final String JSON_CONTENT_TYPE =
            String.format("application/json; charset=%s", "utf-8");
    private final y.b_2<JSONObject> listener;
    private final y.a_2 errorListener;
    /**
     * Always null, so m() falls back to super.m().
     */
    private final Map<String, String> headers = null;

    public JsonInflateRequest(int method, String url, y.b_2<JSONObject> listener, y.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    protected d0 E(d0 response) {
        // Calls through and returns the same response unchanged.
        super.E(response);
        return response;
    }

    @Override
    protected y<JSONObject> F(p response) {
        Log.d("a", "Inflate...");
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(response.a);
            // InflaterInputStream expects zlib-wrapped deflate data.
            InflaterInputStream iis = new InflaterInputStream(bais);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
            StringBuilder sb = new StringBuilder();

            String output = "";
            int buf_size = 8192;
            byte[] buf = new byte[buf_size];
            int read;
            // Inflate the compressed body; on a read error, retry reading.
            while (true) {
                try {
                    if ((read = iis.read(buf)) == -1) break;
                    // Each chunk is decoded with the platform default charset.
                    sb.append(new String(buf, 0, read));
                } catch (IOException e) {
                    System.out.println(e.toString());
                    e.printStackTrace();
                }
            }
            output = sb.toString();

            String jsonString = output;
            Log.d("a", "Inflate done");
            Log.d("a", "Parse JSON...");
            JSONObject jsonObject;
            try {
                // Invalid JSON reaches the listener as null rather than as an error.
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject = null;
            }
            Log.d("a", "Parse JSON done");
            return y.c(
                    jsonObject, d.b.a.h0.k.c(response));
        } catch (Throwable t) {
            // Any other throwable is wrapped and returned through y.a.
            return y.a(new r(t));
        }
    }

    @Override
    protected void e(JSONObject response) {
        // Called with the parsed object, which may be null.
        listener.a(response);
    }

    @Override
    public void d(d0 volleyError) {
        errorListener.a(volleyError);
    }

    @Override
    public String j() {
        return JSON_CONTENT_TYPE;
    }

    @Override
    public Map<String, String> m() {
        return headers == null ? super.m() : headers;
    }
}
