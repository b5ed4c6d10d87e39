/*
 * Stores ad switches, links and ad unit ids as strings in the app's private SharedPreferences
 * file, named after the package. Each setter writes one key with commit(). Each getter reads one
 * key and defaults to "". The ad loaders in this package treat "" as not configured, so a missing
 * value quietly turns the matching ad off.
 */
package dorromex.currency.converter.common;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPreferences {

    /**
     * Every instance opens the same file, so a value written through one object is read by any new
     * AdPreferences, such as the one AdManager.loadAd creates on each call.
     */
    SharedPreferences settings;

    /**
     * The key strings below are the names the values are stored under. Renaming one leaves earlier
     * saved values unreachable. The spellings do not follow one style (gfs_4, afs4, afs_3), so
     * copy them exactly.
     */
    String interstitialAdIdKey = "Interstialads_id";
    String bannerAdCodeKey = "Bannerads_code";
    String nativeAdKey = "nativead";
    String isVisibleKey = "is_visible";
    String adsIdKey = "ads_id";
    String isNtvBannerKey = "isntvbanner";
    String isBannerKey = "isbanner";
    String qLinkKey = "q_link";
    String qSmallImgKey = "q_small_img";
    String qLargeImgKey = "q_large_img";
    String myResultKey = "myresult";
    String isFullKey = "is_full";
    String isNativeKey = "is_native";
    String privacyPolicyLinkKey = "privacy_policy_link";
    String gfs4Key = "gfs_4";
    String afs2Key = "afs2";
    String gfs2Key = "gfs_2";
    String afs4Key = "afs4";
    String afs1Key = "afs1";
    String gfs3Key = "gfs_3";
    String adKey = "ad";
    String adFailKey = "ad_fail";
    String afs3Key = "afs_3";
    String fbBannerKey = "fb_bnr";
    String fbNativeKey = "fb_ntv";
    String fbInterstitialKey = "fb_inr";
    /**
     * This key is public, unlike the others, so code outside the class can refer to the stored
     * name.
     */
    public String videoAdKey = "video_ad";

    public AdPreferences(Context context){
        // MODE_PRIVATE keeps the file to this app. The package name gives one shared file per app.
        this.settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void setGfs3(String gfs3) {
        // commit() writes synchronously on the calling thread and returns a boolean, which no
        // setter here checks.
        settings.edit().putString(gfs3Key, gfs3).commit();
    }

    public void setGfs4(String gfs4) {
        settings.edit().putString(gfs4Key, gfs4).commit();
    }

    public void setInterstitialAdId(String interstitialAdId) {
        settings.edit().putString(interstitialAdIdKey, interstitialAdId).commit();
    }

    public void setIsFull(String isFull) {
        settings.edit().putString(isFullKey, isFull).commit();
    }

    public void setIsNative(String isNative) {
        settings.edit().putString(isNativeKey, isNative).commit();
    }

    public void setIsVisible(String isVisible) {
        settings.edit().putString(isVisibleKey, isVisible).commit();
    }

    public void setIsBanner(String isBanner) {
        settings.edit().putString(isBannerKey, isBanner).commit();
    }

    public void setIsNtvBanner(String isNtvBanner) {
        settings.edit().putString(isNtvBannerKey, isNtvBanner).commit();
    }

    public void setMyResult(String myResult) {
        settings.edit().putString(myResultKey, myResult).commit();
    }

    public void setNativeAd(String nativeAd){
        settings.edit().putString(nativeAdKey, nativeAd).commit();
    }

    public void setQLargeImg(String qLargeImg) {
        settings.edit().putString(qLargeImgKey, qLargeImg).commit();
    }

    public void setQLink(String qLink) {
        settings.edit().putString(qLinkKey, qLink).commit();
    }

    public void setQSmallImg(String qSmallImg) {
        settings.edit().putString(qSmallImgKey, qSmallImg).commit();
    }

    public void setPrivacyPolicyLink(String link){
        settings.edit().putString(privacyPolicyLinkKey, link).commit();
    }

    public void setVideoAd(String adStatus){
        settings.edit().putString(videoAdKey, adStatus).commit();
    }

    /**
     * Like every getter here, this returns "" when the key was never written.
     */
    public String getAdsId() {
        return settings.getString(adsIdKey, "");
    }

    public String getAfs4() {
        return settings.getString(afs4Key, "");
    }

    /**
     * Ad unit id that BannerAdLoader uses for its "first" position.
     */
    public String getBannerAdCode() {
        return settings.getString(bannerAdCodeKey, "");
    }

    public String getFbBanner() {
        return settings.getString(fbBannerKey, "");
    }

    /**
     * Used as the ad unit id by AdManagerLegacy.loadAd and by BannerAdLoader's "second" position.
     */
    public String getFbInterstitial() {
        return settings.getString(fbInterstitialKey, "");
    }

    public String getFbNative() {
        return settings.getString(fbNativeKey, "");
    }

    /**
     * Ad unit id for AdManager.loadAd; "" means no interstitial request is made.
     */
    public String getInterstitialAdId() {
        return settings.getString(interstitialAdIdKey, "");
    }

    public String getIsFull() {
        return settings.getString(isFullKey, "");
    }

    public String getIsNative() {
        return settings.getString(isNativeKey, "");
    }

    /**
     * BannerAdLoader adds banners only when this equals "0", ignoring case. The default "" turns
     * them off.
     */
    public String getIsBanner() {
        return settings.getString(isBannerKey, "");
    }

    public String getNativeAd() {
        return settings.getString(nativeAdKey, "");
    }

    public String getQLink() {
        return settings.getString(qLinkKey, "");
    }

    public String getPrivacyPolicyLink(){
        return settings.getString(privacyPolicyLinkKey, "");
    }

    public String getVideoAd(){
        return settings.getString(videoAdKey, "");
    }

    public void setAd(String ad) {
        settings.edit().putString(adKey, ad).commit();
    }

    /**
     * The ad mode: SplashActivity's splash ad mode and ExitAct's exit ad mode.
     */
    public String getAd() {
        return settings.getString(adKey, "");
    }

    public void setAdFail(String adFail) {
        settings.edit().putString(adFailKey, adFail).commit();
    }

    public void setAdsId(String adsId) {
        settings.edit().putString(adsIdKey, adsId).commit();
    }

    public void setAfs1(String afs1) {
        settings.edit().putString(afs1Key, afs1).commit();
    }

    public void setAfs2(String afs2) {
        settings.edit().putString(afs2Key, afs2).commit();
    }

    public void setAfs4(String afs4) {
        settings.edit().putString(this.afs4Key, afs4).commit();
    }

    public void setAfs3(String afs3) {
        settings.edit().putString(afs3Key, afs3).commit();
    }

    public void setBannerAdCode(String bannerAdCode) {
        settings.edit().putString(bannerAdCodeKey, bannerAdCode).commit();
    }

    public void setFbBanner(String fbBanner) {
        settings.edit().putString(fbBannerKey, fbBanner).commit();
    }

    public void setFbInterstitial(String fbInterstitial) {
        settings.edit().putString(fbInterstitialKey, fbInterstitial).commit();
    }

    public void setFbNative(String fbNative) {
        settings.edit().putString(fbNativeKey, fbNative).commit();
    }

    public void setGfs2(String gfs2) {
        settings.edit().putString(gfs2Key, gfs2).commit();
    }
}
