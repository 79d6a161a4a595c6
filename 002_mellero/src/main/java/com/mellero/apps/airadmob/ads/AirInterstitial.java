/*
 * Wraps one AdMob interstitial for a single ad unit. It loads on construction and again after each
 * close, and it passes its events to an AirAdListener with this wrapper as the ad. doLoad sets two
 * flags, isLoading and isFailed, and the load callbacks clear or set them. isReady reads them
 * before asking AdMob, and retry uses them so that a reload starts only after a failed load that
 * is no longer pending.
 */
package com.mellero.apps.airadmob.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mellero.apps.airadmob.AirAdmobExtension;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AirInterstitial {
    private InterstitialAd interstitialAd;
    private Boolean isLoading;
    private Boolean isFailed;
    private AirAdListener listener;
    private Context context;
    private String adUnitId;
    private ArrayList<String> vunglePlacements;
    public String markId;
    private final String AD_TYPE="Interstitial";

    public AirInterstitial(Context context, String adUnitId, String markId, JSONObject vungleConfig, AirAdListener listener) {
        this.listener = listener;
        this.context = context;
        this.adUnitId = adUnitId;
        this.markId=markId;

        if(vungleConfig!=null&&vungleConfig.has("vungle")){
            vunglePlacements=new ArrayList<>();
            try{
                JSONArray array=vungleConfig.getJSONArray("vungle");
                int length=array.length();
                for(int i=0;i<length;i++){
                    String id=(String)array.get(i);
                    vunglePlacements.add(id);
                }
            }catch (Exception ex){
                //just ignore
            }
        }

        createAndLoad();
    }

    private void createAndLoad() {
        isLoading=true;
        isFailed=false;
        Log.d("AirAdmob","load interstital"+adUnitId);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        // ai holds this wrapper so that the anonymous listener can hand it, not the AdMob ad, to
        // the callbacks.
        final AirInterstitial ai = this;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isLoading=false;
                listener.onAdLoaded(ai);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                isLoading=false;
                isFailed=true;
                listener.onAdFailed(ai,"error "+errorCode);
            }

            @Override
            public void onAdOpened() {
                listener.onAdShow(ai);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                listener.onAdClose(ai);
                // Reloads right after a close so that the same wrapper can be shown again once the
                // new ad arrives; the listener hears onAdClose before the new load starts.
                doLoad();
            }

            @Override
            public void onAdClicked() {

            }
        });
        doLoad();

    }

    /**
     * Reuses the same InterstitialAd and its listener; only createAndLoad builds one, and it runs
     * once per wrapper.
     */
    private void doLoad(){
        isLoading=true;
        isFailed=false;
        AdRequest adRequest = AirAdmobExtension.context.getRequest();
        interstitialAd.loadAd(adRequest);
    }

    public boolean isReady() {
        Log.d("AirAdmob", "isReady?" + markId + "," + isLoading + "," + isFailed);
        // The flags are checked first, so a failed or pending load reports not ready without
        // asking AdMob.
        if(isLoading||isFailed){
            return false;
        }else{
            return interstitialAd.isLoaded();
        }
    }

    public void show() {
        // When the ad is not ready nothing is shown, and no callback tells the caller that the
        // show was skipped.
        if(isReady()){
            interstitialAd.show();
        }
    }

    public void retry() {
        // A reload starts only after a failure: none while a load is pending and none after a
        // success.
        if(isLoading)
            return;
        if(isFailed)
            doLoad();
    }
}
