/*
 * Lists expense categories in item_expense cards and marks one as selected. Each row gets the
 * theme background, the raw amount, name, currency, category colour and decoded icon. The only
 * difference between the two branches is opacity: the row whose ID equals mSelectedId is fully
 * opaque and every other row is drawn at 40%.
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
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.model.DataExpenseType;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.util.ArrayList;

/**
 * Lists expense categories for selection; categories other than the
 * selected one are shown dimmed.
 */
public class AdapterExpenseTypeSelection extends RecyclerView.Adapter<AdapterExpenseTypeSelection.MyViewHolder> {

        private Context mCtx;
        private ArrayList<DataExpenseType> mArrayList;
        /**
         * Set only in the constructor. If no row's ID matches it, every row is dimmed; if several
         * rows share it, all of them show at full opacity.
         */
        private int mSelectedId;

        public AdapterExpenseTypeSelection(ArrayList<DataExpenseType> mArrayList, Context mCtx, int selectedId) {
            this.mArrayList = mArrayList;
            this.mCtx = mCtx;
            this.mSelectedId = selectedId;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_expense,viewGroup,false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            DataExpenseType dataExpenseType = mArrayList.get(position);

            if(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")){
                holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
            }
            else
                holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));

                // Keeps only the RGB bits, so 0xFFFF9800 becomes "#FF9800" before parsing.
                String color = String.format("#%06X", 0xFFFFFF & dataExpenseType.getExpenseColor());

                if (mSelectedId == dataExpenseType.getExpenseTypeID()) {
                    // String concatenation uses Double.toString, so 5 shows "5.0" and 1234.5 shows
                    // "1234.5" with no grouping. Values of 10 million and above switch to the
                    // "1.0E7" form.
                    holder.amountText.setText(""+dataExpenseType.getAmount());
                    holder.nameText.setText(dataExpenseType.getExpense());
                    holder.currencyText.setText(PreferenceUtils.getValue(mCtx, "Currency"));
                    holder.currencyText.setTextColor(Color.parseColor(color));
                    holder.amountText.setTextColor(Color.parseColor(color));

                    Drawable bg = mCtx.getResources().getDrawable(R.drawable.background_circle);
                    bg.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY));
                    holder.iconView.setBackground(bg);
                    holder.iconView.setImageBitmap(convertToBitmap(dataExpenseType.getExpenseIcon()));
                    // Each branch sets alpha on every bind, so a recycled holder never keeps the
                    // other branch's opacity.
                    holder.holderLayout.setAlpha(1f);
                }
                else{
                    holder.amountText.setText(""+dataExpenseType.getAmount());
                    holder.nameText.setText(dataExpenseType.getExpense());
                    holder.currencyText.setTextColor(Color.parseColor(color));
                    holder.currencyText.setText(PreferenceUtils.getValue(mCtx, "Currency"));
                    holder.amountText.setTextColor(Color.parseColor(color));

                    Drawable bg = mCtx.getResources().getDrawable(R.drawable.background_circle);
                    bg.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY));
                    holder.iconView.setBackground(bg);
                    holder.iconView.setImageBitmap(convertToBitmap(dataExpenseType.getExpenseIcon()));
                    // 40% opacity marks categories that aren't selected.
                    holder.holderLayout.setAlpha(0.4f);
                }

        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder{
            CardView cardView;
            LinearLayout holderLayout;
            TextView amountText;
            TextView nameText;
            TextView currencyText;
            ImageView iconView;

            MyViewHolder(View itemView) {
                super(itemView);

                cardView = itemView.findViewById(R.id.cardView);
                amountText = itemView.findViewById(R.id.tvAmount);
                nameText = itemView.findViewById(R.id.tvName);
                currencyText = itemView.findViewById(R.id.tvRs);
                iconView = itemView.findViewById(R.id.imgIcon);
                holderLayout = itemView.findViewById(R.id.llHolder);
            }
        }
    /**
     * Returns null when the bytes aren't a decodable image, and the icon is then left empty.
     */
    private Bitmap convertToBitmap(byte[] b) {
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

}
