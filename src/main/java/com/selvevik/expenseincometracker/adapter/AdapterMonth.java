/*
 * Shows month names in a RecyclerView and highlights the row whose position equals a month index.
 * That index starts as the current month when the adapter is created and is replaced by
 * mChangeMonth, which rebinds every row. The highlighted row gets the rounded month background and
 * white text; the other rows take plain theme colors.
 */
package com.selvevik.expenseincometracker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AdapterMonth extends RecyclerView.Adapter<AdapterMonth.MyViewHolder> {
    private ArrayList<String> arrayList;
    Context context;
    private int row_index=-1;

    // Default month is current month
    private int defaultMonth = Calendar.getInstance().get(Calendar.MONTH);

    public AdapterMonth(ArrayList<String> arrayList, Context context){
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterMonth.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterMonth.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_months, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.monthText.setText(arrayList.get(position));

        // defaultMonth comes from Calendar.MONTH, which is zero-based, so with the list in
        // calendar order a start in March (2) highlights the third row. Both branches set the
        // background and text color, so a recycled row drops an old highlight.
        if(defaultMonth == position) {
            holder.monthText.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_corners_month));
            holder.monthText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            // A true IS_DEFAULT_THEME preference gives a white background with primaryText; false
            // gives darkBgLight with ghostWhite.
            holder.monthText.setBackgroundColor(PreferenceUtils.getBoolean(context, "IS_DEFAULT_THEME") ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.darkBgLight));
            holder.monthText.setTextColor(PreferenceUtils.getBoolean(context, "IS_DEFAULT_THEME") ? context.getResources().getColor(R.color.primaryText) : context.getResources().getColor(R.color.ghostWhite));
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView monthText;
        LinearLayout monthsLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            monthText =itemView.findViewById(R.id.tvMonth);
            monthsLayout = itemView.findViewById(R.id.llMonths);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new highlight update. A
     * month outside 0 to size minus 1, such as -1, highlights no row.
     */
    public void mChangeMonth(int month) {
        defaultMonth = month;
        notifyDataSetChanged();
    }
}
