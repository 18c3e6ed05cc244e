/*
 * RecyclerView adapter that lists expense categories for a summary view. Each row shows an amount,
 * a name, a percentage, the saved currency symbol and an icon on a circle tinted with the category
 * colour. The theme flag chooses which of two progress bars is visible, and both receive the same
 * percentage. getItemViewType returns the position, so every row has its own view type. That,
 * together with setIsRecyclable(false), keeps a holder from being rebound to another row.
 */
package com.selvevik.expenseincometracker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.model.DataSummeryExpenseType;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterExpenseSummeryList extends RecyclerView.Adapter<AdapterExpenseSummeryList.MyViewHolder> {

    private ArrayList<DataSummeryExpenseType> mArrayList;
    private Context mCtx;

    public AdapterExpenseSummeryList(ArrayList<DataSummeryExpenseType> mArrayList, Context mCtx) {
        this.mArrayList = mArrayList;
        this.mCtx = mCtx;
    }

    private Bitmap convertToBitmap(byte[] blob) {
        return BitmapFactory.decodeByteArray(blob, 0, blob.length);
    }

    /**
     * Item ids are just positions, so an id refers to a slot in the list and changes when the list
     * order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Giving each position its own view type stops holders from moving between rows, at the cost
     * of one holder per row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_summery, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DataSummeryExpenseType data = mArrayList.get(position);
        // Theme handling switches the visibility of both bars, so exactly one of them shows.
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            holder.holderLayout.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBgLight));
            holder.expenseNameView.setTextColor(ContextCompat.getColor(mCtx, R.color.ghostWhite));
            holder.darkProgressBar.setVisibility(View.VISIBLE);
            holder.lightProgressBar.setVisibility(View.GONE);
        } else {
            holder.holderLayout.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
            holder.expenseNameView.setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            holder.darkProgressBar.setVisibility(View.GONE);
            holder.lightProgressBar.setVisibility(View.VISIBLE);
        }
        // Drops the alpha byte and formats the colour as six hex digits. For example, 0x80FF0000
        // becomes "#FF0000", which is opaque red.
        String color = String.format("#%06X", 0xFFFFFF & data.getExpenseColor());
        // Grouping uses three-digit groups and one or two fraction digits, so 2500 becomes
        // "2,500.0".
        holder.amountView.setText(""+ new DecimalFormat("##,##,##0.0#").format(data.getAmount()));
        holder.expenseNameView.setText(data.getExpense());
        holder.percentageView.setText(data.getPercentage() +"%");
        holder.currencyView.setText(PreferenceUtils.getValue(mCtx, "Currency"));
        Drawable icon_drawable_list = mCtx.getResources().getDrawable(R.drawable.background_circle);
        icon_drawable_list.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY));
        holder.iconView.setBackground(icon_drawable_list);
        holder.iconView.setImageBitmap(convertToBitmap(data.getExpenseIcon()));
        // Both bars have a maximum of 100, so a percentage of 25 fills a quarter of whichever bar
        // is visible.
        holder.lightProgressBar.setProgress(data.getPercentage());
        holder.darkProgressBar.setProgress(data.getPercentage());
        // Marks the holder as not reusable, so RecyclerView does not return it to the pool after
        // it leaves the screen.
        holder.setIsRecyclable(false);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView amountView, expenseNameView, percentageView, currencyView;
        ImageView iconView;
        LinearLayout holderLayout;
        RoundCornerProgressBar lightProgressBar, darkProgressBar;

        MyViewHolder(View view) {
            super(view);
            holderLayout = view.findViewById(R.id.llList);
            expenseNameView = view.findViewById(R.id.tv_expenseName);
            amountView = view.findViewById(R.id.tv_amount);
            iconView = view.findViewById(R.id.imgIcon);
            percentageView = view.findViewById(R.id.tvPercentage);
            currencyView = view.findViewById(R.id.tvCountryCurrency);
            lightProgressBar = view.findViewById(R.id.progressLight);
            darkProgressBar = view.findViewById(R.id.progressDark);
            // A maximum of 100 lets the percentage value be passed straight to setProgress with no
            // scaling.
            lightProgressBar.setMax(100);
            darkProgressBar.setMax(100);
        }
    }
}
