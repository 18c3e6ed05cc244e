/*
 * A numeric keypad bottom sheet that builds an amount string in amountText. Digit keys go through
 * appendDigit, the dot key adds a single decimal point, and backspace drops the last character.
 * After each change, a whole-number part longer than two characters is regrouped with commas,
 * while anything after a decimal point is added exactly as typed. The currency label is read from
 * the "Currency" preference, and onCreateView must inflate the layout before mInit looks up the
 * keys.
 */
package com.selvevik.expenseincometracker.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.utilities.AdApplovin;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BottomSheetDialogAddAmount extends BottomSheetDialogFragment {

    LinearLayout btnZero, btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, btnSeven, btnEight, btnNine, btnDot;
    LinearLayout btnBackspace;
    TextView amountText, currencyText;

    public static BottomSheetDialogAddAmount getInstance() {
        return new BottomSheetDialogAddAmount();
    }

    @SuppressLint({"SetTextI18n", "NewApi"})
    private void mInit(View view) {

        btnZero = view.findViewById(R.id.ll_no_zero);
        btnOne = view.findViewById(R.id.ll_no_one);
        btnTwo = view.findViewById(R.id.ll_no_two);
        btnThree = view.findViewById(R.id.ll_no_three);
        btnFour = view.findViewById(R.id.ll_no_four);
        btnFive = view.findViewById(R.id.ll_no_five);
        btnSix = view.findViewById(R.id.ll_no_six);
        btnSeven = view.findViewById(R.id.ll_no_seven);
        btnEight = view.findViewById(R.id.ll_no_eight);
        btnNine = view.findViewById(R.id.ll_no_nine);
        btnDot = view.findViewById(R.id.ll_no_dot);
        btnBackspace = view.findViewById(R.id.ll_backspace);
        amountText = view.findViewById(R.id.tv_amount);
        currencyText = view.findViewById(R.id.tvCountryCurrency);
        // The stored currency text is read once each time the view is set up.
        currencyText.setText(PreferenceUtils.getValue(getActivity(), "Currency"));


        btnBackspace.setOnClickListener(v -> {
            String data = amountText.getText().toString();
            // Backspace on empty text does nothing; otherwise the result is never left empty,
            // because an empty result becomes "0", which appendDigit relies on when it reads the
            // first character.
            if (data.length() >= 1) {
                data = data.substring(0, data.length() - 1);

                if (data.length() < 1) {
                    amountText.setText("0");
                } else if (!data.contains(".")) {
                    // Without a dot, the remaining digits are regrouped. For example, "12,345"
                    // loses its last character to give "12,34", the commas are stripped to give
                    // 1234, and the result is "1,234". DecimalFormat uses only the last grouping
                    // interval of the pattern, so it groups by threes, and the Locale.US symbols
                    // keep the separator a comma so that replace(",", "") matches it.
                    if (data.length() > 2) {
                        amountText.setText(new DecimalFormat("##,##,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(data.replace(",", ""))));
                    } else {
                        amountText.setText(data);
                    }
                } else {
                    // With a dot present, the text is kept as is, e.g. "1,234.5" becomes "1,234."
                    // and keeps its grouping.
                    amountText.setText(data);
                }
            }
        });

        // Each digit key passes its own character to appendDigit, so the length and grouping rules
        // live in one place.
        btnZero.setOnClickListener(v -> appendDigit("0"));

        btnOne.setOnClickListener(v -> appendDigit("1"));

        btnTwo.setOnClickListener(v -> appendDigit("2"));

        btnThree.setOnClickListener(v -> appendDigit("3"));

        btnFour.setOnClickListener(v -> appendDigit("4"));

        btnFive.setOnClickListener(v -> appendDigit("5"));

        btnSix.setOnClickListener(v -> appendDigit("6"));

        btnSeven.setOnClickListener(v -> appendDigit("7"));

        btnEight.setOnClickListener(v -> appendDigit("8"));

        btnNine.setOnClickListener(v -> appendDigit("9"));

        btnDot.setOnClickListener(v -> {
            String data1 = amountText.getText().toString();
            // Only one decimal point is allowed; a second press is ignored.
            if (data1.contains(".")) {
                return;
            } else {
                appendDigit(".");
            }
        });

    }

    /**
     * Adds one key press to the amount. A dot is added as typed, a lone "0" is replaced by the
     * digit ("0" then 5 gives "5"), and digits after a dot are added as typed.
     */
    void appendDigit(String data) {
        // The 12-character cap counts grouping commas and the dot; regrouping can jump past 12,
        // so it is checked with >=.
        if (amountText.getText().length() >= 12) { // at most 12 characters
            return;
        }

        String dTxt = amountText.getText().toString();
        // charAt(0) requires amountText to be non-empty; the backspace handler keeps this true by
        // falling back to "0".
        String sFirstChar = String.valueOf(dTxt.charAt(0));
        if (data.equals(".")) {
            amountText.setText(amountText.getText().toString() + data);
        } else if (sFirstChar.equals("0") && dTxt.length() == 1 && !data.equals(".")) {
            amountText.setText("" + data);
        } else if (!dTxt.contains(".")) {
            // amountText.length() counts grouping commas. For example, "123" plus 4 is parsed as
            // 1234 and shown as "1,234", while "12" plus 3 simply becomes "123".
            if (amountText.length() > 2) {
                String formatD = new DecimalFormat("##,##,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble((dTxt + data).replace(",", "")));
                amountText.setText("" + formatD);
            } else {
                amountText.setText(amountText.getText().toString() + data);
            }
        } else {
            amountText.setText(amountText.getText().toString() + data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated without a parent, so its root is not given layout params from the
        // sheet's container.
        View v = View.inflate(getContext(), R.layout.bottom_add_amount_board, null);

        AdApplovin adApplovin = new AdApplovin();
        adApplovin.BannerAd(getActivity());
        adApplovin.FullscreenAd_Counter(getActivity());
        // mInit runs last, after the AdApplovin calls, and needs the inflated view to find the
        // keypad and text views.
        mInit(v);

        return v;

    }

}
