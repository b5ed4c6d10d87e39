/*
 * A Volley request whose response body arrives zlib-compressed. parseNetworkResponse inflates the
 * bytes, decodes them to text and parses a JSONObject, which it returns with a cache entry built
 * from the response headers. Volley then passes the object to deliverResponse, or an error to
 * deliverError, and each hands it to the matching listener given to the constructor. Every failure
 * during parsing comes back as a ParseError instead of being thrown.
 */
package dorromex.currency.converter.common;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonInflateRequest extends Request<JSONObject> {

    /** Content type for request. */
    private static final String JSON_CONTENT_TYPE =
            String.format("application/json; charset=%s", "utf-8");
    private final Response.Listener<JSONObject> listener;
    private final Response.ErrorListener errorListener;
    /**
     * Always null, so getHeaders() falls back to super.getHeaders().
     */
    private final Map<String, String> headers = null;

    /**
     * The error listener goes both to the base class and to this class's field, and deliverError
     * uses the field.
     */
    public JsonInflateRequest(int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError response) {
        // The base class's result is thrown away, so the listener receives the error exactly as
        // Volley produced it.
        super.parseNetworkError(response);
        return response;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Log.d("a", "Inflate...");
        try {
            // The whole compressed body is already in memory as response.data.
            ByteArrayInputStream bais = new ByteArrayInputStream(response.data);
            InflaterInputStream iis = new InflaterInputStream(bais);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);

            // Reads are 8192 bytes at a time; the output buffer starts at 8192 bytes and grows as
            // needed.
            int buf_size = 8192;
            byte[] buf = new byte[buf_size];
            int read;
            // Inflate the compressed body; a read error ends it as a ParseError below.
            while (true) {
                try {
                    // read returns -1 at the end of the inflated stream, which ends the loop.
                    if ((read = iis.read(buf)) == -1) break;
                    // The bytes are collected whole, so a character split between chunks stays
                    // intact.
                    baos.write(buf, 0, read);
                } catch (IOException e) {
                    System.out.println(e.toString());
                    e.printStackTrace();
                    throw e;
                }
            }
            iis.close();
            // toString() decodes with the platform default charset, which is UTF-8 on Android.
            String jsonString = baos.toString();
            Log.d("a", "Inflate done");
            Log.d("a", "Parse JSON...");
            JSONObject jsonObject;
            try {
                // Invalid JSON reaches the error listener as a ParseError.
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                return Response.error(new ParseError(e));
            }
            Log.d("a", "Parse JSON done");
            // parseCacheHeaders builds Volley's cache entry from the response headers, so caching
            // follows what the server sent.
            return Response.success(
                    jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Throwable t) {
            // Any other throwable is wrapped and returned through Response.error.
            return Response.error(new ParseError(t));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Called with the parsed object.
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        // Overrides the base delivery so the error goes straight to this class's own error
        // listener.
        errorListener.onErrorResponse(volleyError);
    }

    @Override
    public String getBodyContentType() {
        return JSON_CONTENT_TYPE;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers == null ? super.getHeaders() : headers;
    }
}
