/*
 * Shows expense categories as cards inflated from item_expense. Each bind first sets the card
 * colour from the theme preference. It then draws one of two looks: an "add new" placeholder with
 * empty texts and a silver add icon, or a real category with its formatted amount, name, currency,
 * tinted circle and decoded icon bitmap. The adapter keeps the caller's list reference, so a
 * caller that changes that list must notify the adapter.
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

import com.github.mikephil.charting.utils.Utils;
import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.model.DataExpenseType;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;
import com.selvevik.expenseincometracker.utilities.Tags;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterExpenseType extends RecyclerView.Adapter<AdapterExpenseType.MyViewHolder> {

        private Context mCtx;
        /**
         * Positions map straight onto this list. getItemCount returns its size, so every bound
         * position is a valid index, and a placeholder entry counts as one item.
         */
        private ArrayList<DataExpenseType> mArrayList;

        public AdapterExpenseType(ArrayList<DataExpenseType> mArrayList, Context mCtx) {
            this.mArrayList = mArrayList;
            this.mCtx = mCtx;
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

            // This runs on every bind, so a recycled card always gets the colour of the current
            // theme. A false preference gives the dark background.
            if(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")){
                holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
            }
            else
                holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));

            // ID Tags.DEFAULT_ID marks the "add new" placeholder item
            if(dataExpenseType.getExpenseTypeID() == Tags.DEFAULT_ID){
                // All three texts are cleared because a reused holder may still show a previous
                // category's values.
                holder.amountText.setText("");
                holder.currencyText.setText("");
                holder.nameText.setText("");
                holder.iconView.setBackground(mCtx.getResources().getDrawable(R.drawable.dotted_circle));
                Drawable d = mCtx.getResources().getDrawable(R.drawable.add_new);
                d.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.silver), PorterDuff.Mode.SRC_IN));
                holder.iconView.setImageDrawable(d);
                holder.holderLayout.setAlpha(1f);
            }
            else {
                // Masking to the low 24 bits drops the alpha byte, and %06X pads to six hex
                // digits. For example, 0xFF4CAF50 becomes "#4CAF50", which Color.parseColor reads
                // back as an opaque colour.
                String color = String.format("#%06X", 0xFFFFFF & dataExpenseType.getExpenseColor());

                // The pattern keeps at least one and at most two fraction digits, so 5 shows
                // "5.0", 2.5 shows "2.5" and 3.25 shows "3.25". Longer fractions are rounded to
                // two places.
                holder.amountText.setText(""+ new DecimalFormat("##,##,##0.0#").format(dataExpenseType.getAmount()));
                holder.nameText.setText(dataExpenseType.getExpense());
                holder.currencyText.setText(PreferenceUtils.getValue(mCtx, "Currency"));
                holder.currencyText.setTextColor(Color.parseColor(color));
                holder.amountText.setTextColor(Color.parseColor(color));

                Drawable bg = mCtx.getResources().getDrawable(R.drawable.background_circle);
                // MULTIPLY keeps the circle's shape and shading and tints it with the category
                // colour.
                bg.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY));
                holder.iconView.setBackground(bg);
                // The icon bytes are decoded again on every bind. BitmapFactory returns null for
                // bytes it can't decode, and the ImageView then shows no image.
                holder.iconView.setImageBitmap(convertToBitmap(dataExpenseType.getExpenseIcon()));

                // An amount of zero (up to Utils.DOUBLE_EPSILON) dims the row to 40%. Every
                // other amount restores full opacity, which a reused holder needs.
                if(dataExpenseType.getAmount() <= Utils.DOUBLE_EPSILON)
                    holder.holderLayout.setAlpha(0.4f);
                else
                    holder.holderLayout.setAlpha(1f);
            }
        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }

        /**
         * Caches the row's child views once per holder, so binds don't repeat findViewById
         * lookups.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder{
            CardView cardView;
            LinearLayout holderLayout;
            LinearLayout textLayout;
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
                textLayout = itemView.findViewById(R.id.llText);
            }
        }
        /**
         * Decodes the whole array as one image. A null array throws when b.length is read.
         */
        private Bitmap convertToBitmap(byte[] b) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }

}
