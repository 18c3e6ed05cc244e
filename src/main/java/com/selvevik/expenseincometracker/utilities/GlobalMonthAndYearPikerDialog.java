/*
 * Builds and shows a month-and-year picker from its constructor. The year starts from KEY_YEAR and
 * moves by one with the previous and next arrows. The month grid starts with the stored KEY_MONTH
 * highlighted. Tapping a month records it and dismisses the dialog. The one dismiss listener then
 * hands (month, year) to the callback given to setDialogResult.
 */
package com.selvevik.expenseincometracker.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.adapter.AdapterMonth;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Month and year picker, shown from the constructor and starting at the stored keyMonth and
 * keyYear. Tapping a month reports it (1-12) with the shown year; closing the dialog any other way
 * reports month 0.
 */
@SuppressLint("InflateParams")
public class GlobalMonthAndYearPikerDialog {

    /**
     * Stays null until setDialogResult runs, and the dismiss listener calls it without a check.
     */
    private OnMyDialogResult mDialogResult;
    private AlertDialog alertDialog;
    /**
     * Stays 0 unless a month is tapped, so 0 marks a close without a choice.
     */
    private int month = 0;
    /**
     * The arrows change this field and the label together, with no bound, and its value is
     * reported even when month is 0.
     */
    private int year;

    public GlobalMonthAndYearPikerDialog(Context mCtx) {
        // The stored year must be a number string; an absent key reads as "" and parseInt throws.
        year = Integer.parseInt(PreferenceUtils.getValue(mCtx, Tags.KEY_YEAR));

        View v = LayoutInflater.from(mCtx).inflate(R.layout.dialog_month_year_picker, null);
        TextView tvYear = v.findViewById(R.id.tvYear);
        tvYear.setText(String.valueOf(year));
        // Pre-decrement and pre-increment change the field before it is shown, so the label and
        // the reported year always agree.
        v.findViewById(R.id.tvPreviousYear).setOnClickListener(view -> tvYear.setText(String.valueOf(--year)));
        v.findViewById(R.id.tvNextYear).setOnClickListener(view -> tvYear.setText(String.valueOf(++year)));

        RecyclerView rvMonths = v.findViewById(R.id.rvMonths);
        // The labels sit at indexes 0 to 11, which the click handler maps to months 1 to 12.
        AdapterMonth adapter = new AdapterMonth(new ArrayList<>(Arrays.asList("Jan", "Feb", "Mar", "Apr", "May", "Jun",
                "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")), mCtx);
        // AdapterMonth highlights a zero-based month.
        adapter.mChangeMonth(Integer.parseInt(PreferenceUtils.getValue(mCtx, Tags.KEY_MONTH)) - 1);
        rvMonths.setLayoutManager(new GridLayoutManager(mCtx, 4));
        rvMonths.setAdapter(adapter);
        rvMonths.addOnItemTouchListener(new RecyclerItemClickListener(mCtx, rvMonths, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Position 0 ("Jan") gives 1, and position 11 ("Dec") gives 12.
                month = position + 1;
                // Dismissing here runs the dismiss listener, which reports the month just set.
                alertDialog.dismiss();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // The "Dismiss" button has no listener and only closes the dialog. setCancelable lets back
        // or an outside tap close it too; each way leaves month at 0.
        alertDialog = new AlertDialog.Builder(mCtx, PreferenceUtils.getBoolean(mCtx, Tags.IS_DEFAULT_THEME) ? R.style.MyDialogLight : R.style.MyDialogDark)
                .setView(v).setPositiveButton("Dismiss", null).setCancelable(true).create();
        // Every way of closing ends here, so the result is reported once. setDialogResult must be
        // called before the dialog closes, i.e. right after construction.
        alertDialog.setOnDismissListener(dialog -> mDialogResult.finish(month, year));
        // The dialog is shown before the constructor returns.
        alertDialog.show();
        // getButton returns null until the dialog is shown, so the colour is set after show():
        // colorAccent for the default theme, colorPrimaryDark otherwise.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(!PreferenceUtils.getBoolean(mCtx, Tags.IS_DEFAULT_THEME) ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
    }

    public void setDialogResult(OnMyDialogResult dialogResult) {
        mDialogResult = dialogResult;
    }

    public interface OnMyDialogResult {
        void finish(int month, int year);
    }
}
