/*
 * Lists income categories as summary rows from list_layout_summery. Each row shows the name,
 * formatted amount, currency, percentage label, tinted icon circle and a percentage bar. The
 * layout holds two bars, and the theme preference decides which one is visible while both get the
 * same progress. Every bound holder is marked not recyclable, so each row keeps its own views.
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
import com.selvevik.expenseincometracker.model.DataSummeryIncomeType;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterIncomeSummeryList extends RecyclerView.Adapter<AdapterIncomeSummeryList.MyViewHolder> {
    private Context mCtx;
    private ArrayList<DataSummeryIncomeType> mArrayList;

    public AdapterIncomeSummeryList(ArrayList<DataSummeryIncomeType> mArrayList, Context mCtx) {
        this.mArrayList = mArrayList;
        this.mCtx = mCtx;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        LinearLayout listLayout;
        TextView nameText;
        TextView amountText;
        ImageView iconView;
        TextView percentageText;
        TextView currencyText;
        RoundCornerProgressBar lightProgress;
        /**
         * Only one of the two bars is visible at a time; onBindViewHolder chooses which from the
         * theme.
         */
        RoundCornerProgressBar darkProgress;

        MyViewHolder(View itemView) {
            super(itemView);

            listLayout = itemView.findViewById(R.id.llList);
            nameText = itemView.findViewById(R.id.tv_expenseName);
            amountText = itemView.findViewById(R.id.tv_amount);
            iconView = itemView.findViewById(R.id.imgIcon);
            percentageText = itemView.findViewById(R.id.tvPercentage);
            currencyText = itemView.findViewById(R.id.tvCountryCurrency);
            lightProgress = itemView.findViewById(R.id.progressLight);
            darkProgress = itemView.findViewById(R.id.progressDark);

            // A maximum of 100 lets the percentage value be used directly as progress.
            lightProgress.setMax(100);
            darkProgress.setMax(100);
        }
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_layout_summery,viewGroup,false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        // A false preference selects the dark colours and the dark bar; each branch sets the
        // layout background, name colour and both visibilities so nothing stays from a previous
        // theme.
        if(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")){
            holder.listLayout.setBackgroundColor(ContextCompat.getColor(mCtx,R.color.darkBgLight));
            holder.nameText.setTextColor(ContextCompat.getColor(mCtx,R.color.ghostWhite));
            holder.darkProgress.setVisibility(View.VISIBLE);
            holder.lightProgress.setVisibility(View.GONE);
        }
        else{
            holder.listLayout.setBackgroundColor(ContextCompat.getColor(mCtx,R.color.white));
            holder.nameText.setTextColor(ContextCompat.getColor(mCtx,R.color.primaryText));
            holder.darkProgress.setVisibility(View.GONE);
            holder.lightProgress.setVisibility(View.VISIBLE);
        }

        DataSummeryIncomeType data = mArrayList.get(i);

        // Drops the alpha byte, so 0xFF009688 becomes "#009688".
        String color = String.format("#%06X", 0xFFFFFF & data.getIncomeColor());

        // Shows one or two fraction digits, so 5 appears as "5.0" and 3.25 as "3.25".
        holder.amountText.setText(""+ new DecimalFormat("##,##,##0.0#").format(data.getAmount()));
        holder.nameText.setText(data.getIncome());
        // The same percentage value feeds both the label and the bars, so the text and the bar
        // always agree.
        holder.percentageText.setText(data.getPercentage()+"%");
        holder.currencyText.setText(PreferenceUtils.getValue(mCtx, "Currency"));

        Drawable bg = mCtx.getResources().getDrawable(R.drawable.background_circle);
        bg.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY));
        holder.iconView.setBackground(bg);

        holder.iconView.setImageBitmap(convertToBitmap(data.getIncomeIcon()));

        // Both bars are updated, so whichever one is visible already holds the value.
        holder.lightProgress.setProgress(data.getPercentage());
        holder.darkProgress.setProgress(data.getPercentage());

        // Once marked not recyclable, this holder is not reused for another position, so
        // RecyclerView creates new holders as rows scroll into view.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    private Bitmap convertToBitmap(byte[] b) {
        // A null bitmap from undecodable bytes leaves the icon image empty.
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }
}
