/*
 * Supplies a date picker dialog preset to the current day and passes the hosting activity as its
 * OnDateSetListener, so the activity must implement that interface or the cast throws
 * ClassCastException.
 */
package com.selvevik.expenseincometracker.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {

    Context context = getActivity();

    @SuppressLint("SimpleDateFormat")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, with January as 0, which is the form DatePickerDialog
        // takes for its month argument.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = simpleDateFormat.parse("" + day + "/" + month + "/" + year);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateString = (String) DateFormat.format("E", date); // get day of week

        // The chosen date goes to the activity's onDateSet and is not handled in this fragment.
        return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
    }
}
