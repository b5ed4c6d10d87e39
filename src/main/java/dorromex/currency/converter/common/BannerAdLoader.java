/*
 * Adds one AdMob banner to a given LinearLayout, using a switch and ad unit ids stored in
 * AdPreferences. Each call that passes every check appends a new AdView, so calling it again adds
 * another banner.
 */
package dorromex.currency.converter.common;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdLoader {

    private Context context;
    private AdPreferences settings;

    public BannerAdLoader(Context context) {
        this.context = context;
        this.settings = new AdPreferences(context);
    }

    public void loadBanner(LinearLayout adcon, String position){
        // Banners load only when isbanner holds "0" in any case. Any other value, including the
        // default "", adds nothing.
        if ((settings.getIsBanner().equalsIgnoreCase("0"))) {
            AdRequest adRequest;
            AdView adView;
            // "first" uses the Bannerads_code value and "second" uses the fb_bnr value. Any other
            // position returns without adding anything.
            if(position.equalsIgnoreCase("first")) {
                if (settings.getBannerAdCode().equalsIgnoreCase("")) {
                    return;
                }

                adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(settings.getBannerAdCode());
                adRequest = new AdRequest.Builder().build();
            }
            else if(position.equalsIgnoreCase("second")){
                if (settings.getFbBanner().equalsIgnoreCase("")) {
                    return;
                }
                adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(settings.getFbBanner());
                adRequest = new AdRequest.Builder().build();
            }
            else
                return;

            adView.loadAd(adRequest);
            // The view is added to adcon whether or not the request started above ever fills it.
            adcon.addView(adView);

        }
    }
}
