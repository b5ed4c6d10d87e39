/*
 * Serves Picasso requests from images bundled in the app's assets under "app_images/", using only
 * the file name at the end of the request URI path. canHandleRequest opens the asset to check that
 * it exists and has bytes, and load decodes it, using the launcher icon if opening fails. The
 * public context field must be set before Picasso calls either method, since both read assets
 * through it.
 */
package app.asset;

import dorromex.currency.converter.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetImageHandler extends RequestHandler
{
    public Context context;

    @Override
    public boolean canHandleRequest(Request data)
    {
        int imageSize=0;
        try
        {
            // Only the last path segment is kept, so a request for "x/y/usd.png" reads
            // "app_images/usd.png".
            InputStream is = context.getAssets().open("app_images/"+(new File(data.uri.getPath())).getName());
            imageSize=is.available();
            if(is!=null) is.close();
        }
        catch (IOException e) {}
        // If open throws, imageSize stays 0 and the request is declined.
        return (imageSize>0 && imageSize<Integer.MAX_VALUE);
    }

    @Override
    public Result load(Request data, int networkPolicy)
    {
        Bitmap bitmap;
        try
        {
            String filename=(new File(data.uri.getPath())).getName();
            InputStream is = context.getAssets().open("app_images/"+filename);
            bitmap=BitmapFactory.decodeStream(is);
            Log.d("a","Loaded from bundle: "+filename);
            is.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            // An asset that cannot be opened still yields a bitmap, the launcher icon, instead of
            // an error.
            bitmap=BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);
        }
        // The result is reported to Picasso as coming from disk.
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
