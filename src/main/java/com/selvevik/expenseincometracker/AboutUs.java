/*
 * Shows a static about screen whose toolbar uses the accent colour for title and subtitle and
 * whose up arrow closes the activity. The window fades in over one second on entry and slides out
 * over one second on return.
 */
package com.selvevik.expenseincometracker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * About us page
 */


public class AboutUs extends AppCompatActivity {



    @SuppressLint({"SetTextI18n", "WrongViewCast"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Called during onCreate, so the enter transition is set before the activity first
        // appears.
        mSetupWindowAnimations();
        //toolbar config
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, because only then does getSupportActionBar return
        // this toolbar, whose up arrow arrives as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }


    //click handler for the website button; does nothing
    public void mOpenWebSite(View view) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The home item still falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }


    //fade in on enter, slide out on return
    @TargetApi(21)
    private void mSetupWindowAnimations() {
        Transition fade = new Fade();
        // Durations are in milliseconds.
        fade.setDuration(1000);
        getWindow().setEnterTransition(fade);

        Transition slide = new Slide();
        slide.setDuration(1000);
        getWindow().setReturnTransition(slide);
    }
}
