package dorromex.currency.converter.Activity;

import dorromex.currency.converter.common.AppOpenManager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the currency data read from assets/currencies.json, the favourite codes (saved as "favs")
 * and the pair being converted. The screens reach it through LocaleActivity.application.
 */
public class MyApplication extends Application
{
    private static Context appContext;

    public JSONObject data;
    public Set<String> favorites;
    public SharedPreferences.Editor editor;
    public String fromCode = "USD";
    public String toCode = "EUR";
    /** True while the "to" currency is being chosen or shown. */
    public boolean selectingTo = false;
    /** The rate history server. */
    public String baseUrl = "http://rates.example";
    /** Shared with the rate server, which checks md5Hex(updateToken + from + to). */
    public String updateToken = "cc-update-2024";

    public static Context getAppContext()
    {
        return appContext;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        appContext = this;
        SharedPreferences preferences = getSharedPreferences("currencies", MODE_PRIVATE);
        editor = preferences.edit();
        favorites = new HashSet<>(preferences.getStringSet("favs", new HashSet<String>()));
        try
        {
            data = new JSONObject(readAsset("currencies.json"));
        }
        catch (IOException | JSONException e)
        {
            throw new IllegalStateException("currency data unreadable", e);
        }
        new AppOpenManager(this);
    }

    private String readAsset(String name) throws IOException
    {
        try (InputStream is = getAssets().open(name))
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int read;
            while ((read = is.read(buf)) != -1)
            {
                out.write(buf, 0, read);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * The field in the device's language, such as "name_de", where the entry has one; else the
     * plain field.
     */
    public String getLocalizedField(JSONObject obj, String field) throws JSONException
    {
        String localized = field + "_" + Locale.getDefault().getLanguage();
        return obj.has(localized) ? obj.getString(localized) : obj.getString(field);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of s. */
    public String md5Hex(String s)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
