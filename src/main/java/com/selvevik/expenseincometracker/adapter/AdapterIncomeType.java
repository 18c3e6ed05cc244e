/*
 * Shows income types as item_expense cards in a RecyclerView. Binding picks the card background
 * from the theme preference, then draws either an "add new" placeholder or the type's amount,
 * name, currency and icon. The type's color is reduced to an opaque #RRGGBB string, which colors
 * the texts and tints the circular icon background. The icon bytes are decoded into a bitmap on
 * every bind.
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

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.utils.Utils;
import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.model.DataIncomeType;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;
import com.selvevik.expenseincometracker.utilities.Tags;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterIncomeType extends RecyclerView.Adapter<AdapterIncomeType.MyViewHolder>{
    /**
     * This is the caller's list itself, not a copy, so later edits to it show only after the
     * adapter is notified.
     */
    private ArrayList<DataIncomeType> mArrayList;
    private Context mCtx;

    public AdapterIncomeType(ArrayList<DataIncomeType> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.mCtx = context;
    }

    @androidx.annotation.NonNull
    @Override
    public AdapterIncomeType.MyViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // Passing false leaves attaching the view to RecyclerView, while the parent still supplies
        // the layout params.
        return new AdapterIncomeType.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expense, parent, false));
    }

    /**
     * Both branches set the texts and the alpha because holders are reused; without that, a dimmed
     * or filled card would carry over from an earlier position.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull AdapterIncomeType.MyViewHolder holder, int position) {
            DataIncomeType dataIncomeType = mArrayList.get(position);

            if(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
                holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));

            } else {
                holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));

            }

            // ID Tags.DEFAULT_ID marks the "add new" placeholder item
            if(dataIncomeType.getIncomeTypeID() == Tags.DEFAULT_ID) {
                holder.amountText.setText("");
                holder.currencyText.setText("");
                holder.nameText.setText("");
                holder.iconImage.setBackground(mCtx.getResources().getDrawable(R.drawable.dotted_circle));

                Drawable drawable = mCtx.getResources().getDrawable(R.drawable.add_new);
                // SRC_IN keeps the icon's shape but paints each visible pixel silver.
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.silver), PorterDuff.Mode.SRC_IN));
                holder.iconImage.setImageDrawable(drawable);
                holder.holderLayout.setAlpha(1F);
            }
            else {
                // Masking with 0xFFFFFF drops the alpha byte, so this is always six hex digits and
                // parses as an opaque color: 0x7F1A2B3C gives "#1A2B3C", which is read as
                // 0xFF1A2B3C.
                String hex= String.format("#%06X", (0xFFFFFF) & dataIncomeType.getIncomeColor());

                // DecimalFormat uses only the last grouping interval, so digits group in threes
                // with one or two decimals: 1234567.456 shows as "1,234,567.46", and 0 shows as
                // "0.0".
                holder.amountText.setText( ""+ new DecimalFormat("##,##,##0.0#").format(dataIncomeType.getAmount()));
                holder.nameText.setText(dataIncomeType.getIncome());

                holder.currencyText.setText(PreferenceUtils.getValue(mCtx,"Currency"));
                holder.currencyText.setTextColor(Color.parseColor(hex));

                holder.amountText.setTextColor(Color.parseColor(hex));

                Drawable drawable = mCtx.getResources().getDrawable(R.drawable.background_circle);
                // MULTIPLY multiplies the circle's pixels by the color, so white parts of the
                // circle take the type color exactly.
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hex), PorterDuff.Mode.MULTIPLY));
                holder.iconImage.setBackground(drawable);

                holder.iconImage.setImageBitmap(convertToBitmap(dataIncomeType.getIncomeIcon()));

                // A type with no income this month (an amount up to Utils.DOUBLE_EPSILON) is dimmed.
                if(dataIncomeType.getAmount() <= Utils.DOUBLE_EPSILON) {
                    holder.holderLayout.setAlpha(0.4F);
                } else {
                    holder.holderLayout.setAlpha(1F);
                }
            }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Looks up the item_expense child views once per inflated card, so each bind reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView amountText, nameText, currencyText;
        ImageView iconImage;
        LinearLayout holderLayout;
        CardView cardView;

        MyViewHolder(View holderView) {

            super(holderView);
            cardView = holderView.findViewById(R.id.cardView);
            amountText = holderView.findViewById(R.id.tvAmount);
            nameText = holderView.findViewById(R.id.tvName);
            currencyText = holderView.findViewById(R.id.tvRs);
            iconImage = holderView.findViewById(R.id.imgIcon);
            holderLayout = holderView.findViewById(R.id.llHolder);
        }
    }

    /**
     * decodeByteArray returns null for bytes it cannot decode, which clears the icon; a null array
     * throws NullPointerException.
     */
    private Bitmap convertToBitmap(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
