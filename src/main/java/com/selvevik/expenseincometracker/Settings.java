/*
 * Runs the settings screen, which has four cards: currency, reallocation, theme and grid size.
 * mOnClick routes a tapped card's view id to a picker dialog or to another activity. Each picker
 * inflates its own layout and reads the current value from PreferenceUtils. It shows an
 * AlertDialog and writes the new value back only when "Set" is pressed. The boolean preference
 * "IS_DEFAULT_THEME" chooses the light or dark colours for the screen and for every dialog. The
 * three pickers share the alertDialog field, which holds whichever dialog was opened last.
 */
package com.selvevik.expenseincometracker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvevik.expenseincometracker.adapter.AdapterCountryCurrencySelection;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.model.DataCountryCurrency;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;
import com.selvevik.expenseincometracker.utilities.RecyclerItemClickListener;

import java.util.ArrayList;

public class Settings extends AppCompatActivity {
    /**
     * Created in onCreate and used only by the currency picker, to load the country and currency
     * rows each time that dialog opens.
     */
    DbHelper dbHelper;
    /**
     * Replaced on each opening of the currency picker. The search watcher reads this field when
     * text changes, so it always filters the adapter of the dialog currently shown.
     */
    AdapterCountryCurrencySelection currencyAdapter;
    /**
     * Grid column count being edited in the grid picker. It is reloaded from "SPAN_COUNT" each
     * time the dialog opens and changed by the card taps until "Set" saves it.
     */
    int spanCount = 4;
    ArrayList<DataCountryCurrency> countryCurrencies;
    /**
     * Snapshot of the stored theme flag taken when the theme picker opens. It decides which of the
     * two checkboxes starts checked.
     */
    boolean isDefaultTheme = true;
    CardView currencyCard, reallocationCard, themeCard, gridCard;
    TextView title1, title2, title3, title4, subTitle1, subTitle2, subTitle3, subTitle4;
    LinearLayout parentLayout;
    ImageView icon1, icon2, icon3, icon4;
    Toolbar toolbar;

    /**
     * Attaches a watcher that filters the country list as the user types and keeps newlines out of
     * the search box.
     */
    private void mSearch(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Scans from the end for a newline, deletes the last one found and returns without
                // filtering. Editing the Editable inside afterTextChanged calls this watcher
                // again, so each newline is removed on its own pass. The final pass, with no
                // newline left, does the filtering. For example, "usd\n" becomes "usd" and then
                // "usd" is filtered.
                for (int i = s.length() - 1; i >= 0; i--) {
                    if (s.charAt(i) == '\n') {
                        s.delete(i, i + 1);
                        return;
                    }
                }
                // Runs only when the text contains no newline, so the filter never sees one.
                currencyAdapter.getFilter().filter(s);
            }
        });
    }

    /**
     * Dispatches a tap on one of the four cards by the view's id. The ids are the same ones bound
     * to the card fields in onCreate, and any other id is ignored.
     */
    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.cardCurrency:
                mShowCountryCurrencyPicker();
                break;
            case R.id.cardReallocation:
                // Reallocation has no dialog here; it opens its own activity on top of this one.
                startActivity(new Intent(Settings.this, ReAllocationItemActivity.class));
                break;
            case R.id.cardTheme:
                mShowThemePicker();
                break;
            case R.id.cardGrid:
                mShowGridItemPicker();
                break;
        }
    }

    /**
     * Recolours the activity's background, four cards, titles, subtitles and icons from the stored
     * theme flag. A false flag gives the dark palette and a true one the light palette. It needs
     * every view field bound first, so it runs at the end of onCreate and again after the theme
     * picker saves.
     */
    private void mSetTheme() {
        if (!PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME")) {
            // Set BG to Dark
            parentLayout.setBackgroundColor(ContextCompat.getColor(Settings.this, R.color.darkBg));
            currencyCard.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.darkBgLight));
            reallocationCard.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.darkBgLight));
            themeCard.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.darkBgLight));
            gridCard.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.darkBgLight));
            title1.setTextColor(ContextCompat.getColor(Settings.this, R.color.offWhite));
            title2.setTextColor(ContextCompat.getColor(Settings.this, R.color.offWhite));
            title3.setTextColor(ContextCompat.getColor(Settings.this, R.color.offWhite));
            title4.setTextColor(ContextCompat.getColor(Settings.this, R.color.offWhite));
            // Subtitles use the same secondary colour in both palettes; only titles, cards,
            // background and icons change.
            subTitle1.setTextColor(ContextCompat.getColor(Settings.this, R.color.secondaryText));
            subTitle2.setTextColor(ContextCompat.getColor(Settings.this, R.color.secondaryText));
            subTitle3.setTextColor(ContextCompat.getColor(Settings.this, R.color.secondaryText));
            subTitle4.setTextColor(ContextCompat.getColor(Settings.this, R.color.secondaryText));
            // Icon drawables are swapped for light-tinted versions so they stay visible on the
            // dark cards.
            icon1.setImageResource(R.drawable.ic_public_light_48dp);
            icon2.setImageResource(R.drawable.ic_grid_on_light_48dp);
            icon3.setImageResource(R.drawable.ic_color_lens_light_48dp);
            icon4.setImageResource(R.drawable.ic_tune_light_48dp);
        } else {
            // Set BG to Light
            parentLayout.setBackgroundColor(ContextCompat.getColor(Settings.this, R.color.white));
            currencyCard.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.offWhite));
            reallocationCard.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.offWhite));
            themeCard.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.offWhite));
            gridCard.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.offWhite));
            title1.setTextColor(ContextCompat.getColor(Settings.this, R.color.primaryText));
            title2.setTextColor(ContextCompat.getColor(Settings.this, R.color.primaryText));
            title3.setTextColor(ContextCompat.getColor(Settings.this, R.color.primaryText));
            title4.setTextColor(ContextCompat.getColor(Settings.this, R.color.primaryText));
            subTitle1.setTextColor(ContextCompat.getColor(Settings.this, R.color.secondaryText));
            subTitle2.setTextColor(ContextCompat.getColor(Settings.this, R.color.secondaryText));
            subTitle3.setTextColor(ContextCompat.getColor(Settings.this, R.color.secondaryText));
            subTitle4.setTextColor(ContextCompat.getColor(Settings.this, R.color.secondaryText));
            icon1.setImageResource(R.drawable.ic_public_grey_500_48dp);
            icon2.setImageResource(R.drawable.ic_grid_on_grey_500_48dp);
            icon3.setImageResource(R.drawable.ic_color_lens_grey_500_48dp);
            icon4.setImageResource(R.drawable.ic_tune_grey_500_48dp);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Transitions are set right after the content view is attached and before the views are
        // looked up.
        mSetupWindowAnimations();
        dbHelper = new DbHelper(this);
        // Every view used by mSetTheme is bound here; calling mSetTheme before these lookups would
        // dereference null fields.
        parentLayout = findViewById(R.id.llParent);
        currencyCard = findViewById(R.id.cardCurrency);
        reallocationCard = findViewById(R.id.cardReallocation);
        themeCard = findViewById(R.id.cardTheme);
        gridCard = findViewById(R.id.cardGrid);
        title1 = findViewById(R.id.tvTitle1);
        title2 = findViewById(R.id.tvTitle2);
        title3 = findViewById(R.id.tvTitle3);
        title4 = findViewById(R.id.tvTitle4);
        subTitle1 = findViewById(R.id.tvSubTitle1);
        subTitle2 = findViewById(R.id.tvSubTitle2);
        subTitle3 = findViewById(R.id.tvSubTitle3);
        subTitle4 = findViewById(R.id.tvSubTitle4);
        icon1 = findViewById(R.id.img1);
        icon2 = findViewById(R.id.img2);
        icon3 = findViewById(R.id.img3);
        icon4 = findViewById(R.id.img4);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(Settings.this, R.color.colorAccent));
        toolbar.setSubtitleTextColor(ContextCompat.getColor(Settings.this, R.color.colorAccent));
        setSupportActionBar(toolbar);
        // Called after setSupportActionBar, so getSupportActionBar returns the toolbar just
        // installed and shows the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSetTheme();
    }

    /**
     * The annotation only marks the API level for lint; the window transition setters called here
     * belong to API 21.
     */
    @TargetApi(21)
    private void mSetupWindowAnimations() {
        // Fade is played when this activity enters and Slide when it returns, each lasting 2000
        // ms.
        Transition fade = new Fade();
        fade.setDuration(2000);
        getWindow().setEnterTransition(fade);

        Transition slide = new Slide();
        slide.setDuration(2000);
        getWindow().setReturnTransition(slide);
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    private void mShowCountryCurrencyPicker() {
        // show dialog
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent because the dialog builder attaches the view through setView.
        View subView = inflater.inflate(R.layout.prompts_currency_picker, null);
        subView.findViewById(R.id.llSubTitle).setVisibility(View.VISIBLE);
        final TextView currency = subView.findViewById(R.id.tv_currency_symbol);
        final TextView countryName = subView.findViewById(R.id.tv_country_name);
        final EditText search = subView.findViewById(R.id.et_search);
        final ImageView clear = subView.findViewById(R.id.ivClear);
        // This local hides the activity's parentLayout field and refers to the dialog's root, so
        // the theming below does not touch the screen's own background.
        final LinearLayout parentLayout = subView.findViewById(R.id.llParent);

        // Shows the currently saved symbol and country name as the dialog header. Appending an
        // empty string turns whatever getValue returns into its string form for setText.
        currency.setText(PreferenceUtils.getValue(Settings.this, "Currency") + "");
        countryName.setText(PreferenceUtils.getValue(Settings.this, "CURRENCY_NAME") + "");

        parentLayout.setBackgroundColor(PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? ContextCompat.getColor(Settings.this, R.color.white) : ContextCompat.getColor(Settings.this, R.color.darkBgLight));
        search.setHintTextColor(PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? ContextCompat.getColor(Settings.this, R.color.secondaryText) : ContextCompat.getColor(Settings.this, R.color.secondaryText));
        search.setTextColor(PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? ContextCompat.getColor(Settings.this, R.color.colorAccent) : ContextCompat.getColor(Settings.this, R.color.white));

        RecyclerView recyclerView = subView.findViewById(R.id.recyclerView_country_currency);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The rows are read from the database again on every opening, and a new adapter replaces
        // the one stored in the field.
        countryCurrencies = dbHelper.getAllCountryCurrency();
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        currencyAdapter = new AdapterCountryCurrencySelection(countryCurrencies, Settings.this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(currencyAdapter);

        // Must come after currencyAdapter is assigned, because the watcher filters through that
        // field.
        mSearch(search);

        clear.setOnClickListener(view1 -> {
            // Skips the reset when the box is already empty. Otherwise setText("") triggers the
            // search watcher, which filters with empty text.
            if (search.getText().toString().isEmpty()) return;
            search.setText("");
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(Settings.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row tap only copies that row's country name and symbol into the header views.
                // Nothing is saved until "Set" reads them back from the header.
                countryName.setText(((TextView) view.findViewById(R.id.tvCountryName)).getText());
                currency.setText(((TextView) view.findViewById(R.id.tvCurrencySymbol)).getText());
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        AlertDialog.Builder builder = new AlertDialog.Builder(this, PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? R.style.MyDialogLight : R.style.MyDialogDark);
        builder.setView(subView);
        builder.setCancelable(true);
        // Both lambdas read the alertDialog field when the button is pressed, which is after it is
        // assigned below. "Set" saves the header text as "Currency" and "CURRENCY_NAME", then
        // starts Splash on top of this activity.
        builder.setNegativeButton("Dismiss", (dialog, which) -> alertDialog.dismiss()).setPositiveButton("Set", (dialog, which) -> {
            PreferenceUtils.putValue(Settings.this, "Currency", currency.getText().toString());
            PreferenceUtils.putValue(Settings.this, "CURRENCY_NAME", countryName.getText().toString());
            alertDialog.dismiss();
            startActivity(new Intent(Settings.this, Splash.class));
        });
        // Stored in the shared field so the button lambdas can dismiss this dialog; opening
        // another picker overwrites it.
        alertDialog = builder.create();
        alertDialog.show();
        // getButton is called after show because the dialog's buttons are created only when it is
        // first shown. Their colours follow the theme flag as read at opening time.
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.colorPrimaryDark));

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Shared by all three pickers and reassigned each time one opens. Each picker's button lambdas
     * dismiss whichever dialog the field holds when they run.
     */
    private AlertDialog alertDialog;

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    private void mShowGridItemPicker() {
        // A stored value of 0 is treated as unset and falls back to 4 columns. Any other nonzero
        // value is used as is. For example, a stored 3 makes spanCount 3 and takes the
        // three-column branch below.
        if (PreferenceUtils.getIntValue(Settings.this, "SPAN_COUNT") != 0) {
            spanCount = PreferenceUtils.getIntValue(Settings.this, "SPAN_COUNT");
        } else {
            spanCount = 4;
        }

        final LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.prompts_grid_count_picker, null);
        final LinearLayout parentLayout = subView.findViewById(R.id.llParent);

        parentLayout.setBackgroundColor(PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? ContextCompat.getColor(Settings.this, R.color.white) : ContextCompat.getColor(Settings.this, R.color.darkBgLight));
        final CardView card3 = subView.findViewById(R.id.card3);
        final CardView card4 = subView.findViewById(R.id.card4);
        final LinearLayout lightLayout4 = subView.findViewById(R.id.llLight4);
        final LinearLayout lightLayout3 = subView.findViewById(R.id.llLight3);
        final LinearLayout darkLayout4 = subView.findViewById(R.id.llDark4);
        final LinearLayout darkLayout3 = subView.findViewById(R.id.llDark3);

        // All four indicator layouts start hidden; the branches below leave exactly one visible,
        // chosen by the column count and the theme.
        lightLayout4.setVisibility(View.GONE);
        lightLayout3.setVisibility(View.GONE);
        darkLayout4.setVisibility(View.GONE);
        darkLayout3.setVisibility(View.GONE);

        // Only 4 highlights the four-column card. Every other value, 3 or any other nonzero number
        // loaded above, highlights the three-column card. That value stays in spanCount until a
        // card is tapped.
        if (spanCount == 4) {
            card3.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.white));
            // The selected card is painted colorPrimaryDark and the other one white; the card tap
            // handlers below follow the same rule.
            card4.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.colorPrimaryDark));
            if (PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME")) {
                lightLayout4.setVisibility(View.VISIBLE);
                lightLayout3.setVisibility(View.GONE);
                darkLayout4.setVisibility(View.GONE);
                darkLayout3.setVisibility(View.GONE);
            } else {
                lightLayout4.setVisibility(View.GONE);
                lightLayout3.setVisibility(View.GONE);
                darkLayout4.setVisibility(View.VISIBLE);
                darkLayout3.setVisibility(View.GONE);
            }
        } else {
            card3.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.colorPrimaryDark));
            card4.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.white));
            if (PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME")) {
                lightLayout4.setVisibility(View.GONE);
                lightLayout3.setVisibility(View.VISIBLE);
                darkLayout4.setVisibility(View.GONE);
                darkLayout3.setVisibility(View.GONE);
            } else {
                lightLayout4.setVisibility(View.GONE);
                lightLayout3.setVisibility(View.GONE);
                darkLayout4.setVisibility(View.GONE);
                darkLayout3.setVisibility(View.VISIBLE);
            }
        }

        // Tapping a card only changes the highlight, the visible indicator and spanCount. The
        // count is saved only by "Set", and "Dismiss" leaves the preference unchanged because it
        // is reloaded on the next opening.
        card3.setOnClickListener(view1 -> {
            card3.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.colorPrimaryDark));
            card4.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.white));
            spanCount = 3;
            if (PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME")) {
                lightLayout4.setVisibility(View.GONE);
                lightLayout3.setVisibility(View.VISIBLE);
                darkLayout4.setVisibility(View.GONE);
                darkLayout3.setVisibility(View.GONE);
            } else {
                lightLayout4.setVisibility(View.GONE);
                lightLayout3.setVisibility(View.GONE);
                darkLayout4.setVisibility(View.GONE);
                darkLayout3.setVisibility(View.VISIBLE);
            }
        });

        card4.setOnClickListener(view1 -> {
            card3.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.white));
            card4.setCardBackgroundColor(ContextCompat.getColor(Settings.this, R.color.colorPrimaryDark));
            spanCount = 4;
            if (PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME")) {
                lightLayout4.setVisibility(View.VISIBLE);
                lightLayout3.setVisibility(View.GONE);
                darkLayout4.setVisibility(View.GONE);
                darkLayout3.setVisibility(View.GONE);
            } else {
                lightLayout4.setVisibility(View.GONE);
                lightLayout3.setVisibility(View.GONE);
                darkLayout4.setVisibility(View.VISIBLE);
                darkLayout3.setVisibility(View.GONE);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this, PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? R.style.MyDialogLight : R.style.MyDialogDark);
        builder.setView(subView);
        builder.setCancelable(true);
        // "Set" writes the chosen column count but does not redraw anything on this screen.
        builder.setNegativeButton("Dismiss", (dialog, which) -> alertDialog.dismiss()).setPositiveButton("Set", (dialog, which) -> {
            PreferenceUtils.putValue(Settings.this, "SPAN_COUNT", spanCount);
            alertDialog.dismiss();
        });
        alertDialog = builder.create();
        alertDialog.show();
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.colorPrimaryDark));

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.colorPrimaryDark));
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    private void mShowThemePicker() {
        // Read once when the dialog opens. Saving a new theme does not update this field; it is
        // read again the next time the picker opens.
        isDefaultTheme = PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME");

        final LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.prompts_theme_picker, null);
        final LinearLayout parentLayout = subView.findViewById(R.id.llParent);

        // The dialog's own background and style come from the theme flag at opening time, so a
        // newly saved theme shows in the next dialog opened.
        parentLayout.setBackgroundColor(PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? ContextCompat.getColor(Settings.this, R.color.white) : ContextCompat.getColor(Settings.this, R.color.darkBgLight));
        final AppCompatCheckBox lightRadioButton = subView.findViewById(R.id.rbLight);
        final AppCompatCheckBox darkRadioButton = subView.findViewById(R.id.rbDark);

        if (isDefaultTheme) {
            lightRadioButton.setChecked(true);
            darkRadioButton.setChecked(false);
        } else {
            lightRadioButton.setChecked(false);
            darkRadioButton.setChecked(true);
        }

        // The two checkboxes act as a radio pair. Checking one unchecks the other, and unchecking
        // one checks the other, so exactly one stays checked. The nested setChecked call triggers
        // the other listener. That listener sets this box to the state it already has, which
        // raises no further callback, so the calls stop after one round.
        lightRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                darkRadioButton.setChecked(false);
            } else {
                darkRadioButton.setChecked(true);
            }
        });

        darkRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                lightRadioButton.setChecked(false);
            } else {
                lightRadioButton.setChecked(true);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this, PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? R.style.MyDialogLight : R.style.MyDialogDark);
        builder.setView(subView);
        builder.setCancelable(true);
        builder.setNegativeButton("Dismiss", (dialog, which) -> alertDialog.dismiss()).setPositiveButton("Set", (dialog, which) -> {
            // Saves true when the light box is checked. mSetTheme then recolours the activity at
            // once, with no restart.
            PreferenceUtils.putValue(Settings.this, "IS_DEFAULT_THEME", lightRadioButton.isChecked());
            mSetTheme();
            alertDialog.dismiss();
        });
        alertDialog = builder.create();
        alertDialog.show();
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.colorPrimaryDark));

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.colorPrimaryDark));
    }

}
