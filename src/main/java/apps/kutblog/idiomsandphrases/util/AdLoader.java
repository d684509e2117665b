/*
 * Requests an interstitial ad and shows it as soon as it has loaded, without giving the caller a
 * handle. The local is final so the anonymous listener can capture it and call show() on the same
 * instance that was loaded.
 */
package apps.kutblog.idiomsandphrases.util;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdLoader {
    /**
     * Each call builds a new interstitial. show() is reached only through the listener's
     * onAdLoaded() callback.
     */
    public static void loadAd(Context context) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }
}
