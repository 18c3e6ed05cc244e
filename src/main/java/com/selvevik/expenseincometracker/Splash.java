/*
 * Splash screen that seeds first-run preferences, starts an app-open ad and then hands off to
 * Home. onCreate makes the window fullscreen with fade and slide transitions. It writes each
 * default preference only if its key is missing, and it refreshes the current month, year and
 * expense flag on every launch. After that it starts the ad load and a background timer. The two
 * run independently: the timer opens Home after about 950 ms, while onAdLoaded shows the ad
 * whenever loading finishes, and nothing waits for the other.
 */
package com.selvevik.expenseincometracker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.utilities.GetCurrenciesFromAssets;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity implements MaxAdListener {
    DbHelper dbHelper;
    private MaxAppOpenAd appOpenAd;
    /**
     * Sets a one-second fade for entering this screen and a one-second slide for the return
     * transition.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void mSetupWindowAnimations() {
        Transition fade = new Fade();
        fade.setDuration(1000);
        getWindow().setEnterTransition(fade);

        Transition slide = new Slide();
        slide.setDuration(1000);
        getWindow().setReturnTransition(slide);
    }
    /**
     * The delay runs on a separate thread so the main thread is not blocked. The finally block
     * still starts Home and finishes this activity if the sleep is interrupted.
     */
    private void mStartNextActivity(){
        Thread thread=new Thread(){
            public void run(){
                try{
                    sleep(950);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }finally {
                    Intent i = new Intent(Splash.this, Home.class);
                    startActivity(i);
                    finish();
                }

            }
        };
        thread.start();

    }

    /**
     * Creates the app-open ad with this activity as its listener and requests loading. Display
     * happens later, in onAdLoaded.
     */
    public void MaxAppOpenAd(Context context){
        appOpenAd = new MaxAppOpenAd("YOUR_AD_UNIT_ID", context);
        appOpenAd.setListener(this);
        appOpenAd.loadAd();
        appOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(@NonNull MaxAd ad) {
        Log.e("onAdClicked: ", "" );
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
        Log.e("onAdDisplayFailed: ", error.getMessage() );
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd ad) {
        Log.e("onAdDisplayed: ", "" );
    }

    @Override
    public void onAdHidden(@NonNull MaxAd ad) {
        Log.e("onAdHidden: ", "" );
    }

    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
        Log.e("onAdLoadFailed: ", error.getMessage() );
    }

    /**
     * Shows the ad only when isReady reports true; otherwise the loaded callback just logs.
     */
    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {
        Log.e("onAdLoaded: ", "" );
        if ( appOpenAd.isReady() )
        {
            appOpenAd.showAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, so these window settings
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mSetupWindowAnimations();
        dbHelper = new DbHelper(this);
        // Each default is written only when its key is absent, so values the user changed survive
        // later launches.
        if(!PreferenceUtils.isContains(this, "Currency")){
            loadDefaultCurrency();}
        if(!PreferenceUtils.isContains(this, "SPAN_COUNT")){
            PreferenceUtils.putValue(this, "SPAN_COUNT", 4);}
        if(!PreferenceUtils.isContains(this, "IS_DEFAULT_THEME")){
            PreferenceUtils.putValue(this, "IS_DEFAULT_THEME", true);
        }

        // Unlike the defaults above, month, year and IS_EXPENSE are overwritten on every launch.
        saveCurrentMonthYear();
        MaxAppOpenAd(this);
        mStartNextActivity();
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added and single digits are zero-padded. For example,
     * index 2 gives "3", which has length 1 and becomes "03", while index 11 gives "12", which is
     * kept as is.
     */
    void saveCurrentMonthYear(){
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String month = (String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1).trim().length() == 1 ?
                "0" + String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1) : String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
        PreferenceUtils.putValue(this, "keyMonth", month);
        PreferenceUtils.putValue(this, "keyYear", year);
        PreferenceUtils.putValue(this, "IS_EXPENSE", true);
    }

    /**
     * Reads the currencies JSON from assets and stores the name and symbol of the entry at fixed
     * index 62. Any JSONException, including an index past the end of the array, is only printed.
     * In that case "Currency" stays unset and is retried on the next launch.
     */
    void loadDefaultCurrency(){
        try {
            JSONObject jsonObject = new JSONObject(new GetCurrenciesFromAssets().loadJSONFromAsset(this));
            JSONArray jsonArray = jsonObject.getJSONArray("currencies");
            String name = jsonArray.getJSONObject(62).getString("name");
            String symbol = jsonArray.getJSONObject(62).getString("symbol");
            Log.d("YO", name);
            Log.d("YO", symbol);
            PreferenceUtils.putValue(this, "Currency", symbol);
            PreferenceUtils.putValue(this, "CURRENCY_NAME", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
