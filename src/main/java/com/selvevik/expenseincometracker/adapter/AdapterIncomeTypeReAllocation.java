/*
 * Shows income types as item_expense cards that the user can reorder by dragging. Binding fills in
 * the theme background, the name and currency, the type's opaque color on the texts and icon
 * circle, and the decoded icon. Every card is drawn at full opacity, and there is no placeholder
 * case. When an item is dragged, onItemMove reorders the shared list in place and reports the move
 * to RecyclerView, so the list order always matches what the user sees.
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

import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.model.DataIncomeType;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;

public class AdapterIncomeTypeReAllocation extends RecyclerView.Adapter<AdapterIncomeTypeReAllocation.MyViewHolder>implements ItemTouchHelperAdapter {

    /**
     * The list is held by reference, so reordering in onItemMove changes the caller's list too.
     */
    private ArrayList<DataIncomeType> mArrayList;
    private Context mCtx;

    public AdapterIncomeTypeReAllocation(ArrayList<DataIncomeType> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.mCtx = context;
    }

    @androidx.annotation.NonNull
    @Override
    public AdapterIncomeTypeReAllocation.MyViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        return new AdapterIncomeTypeReAllocation.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expense, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull AdapterIncomeTypeReAllocation.MyViewHolder holder, int position) {
        DataIncomeType dataIncomeType = mArrayList.get(position);

        // A false IS_DEFAULT_THEME preference gives the dark card background; true gives white.
        if(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));

        } else {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));

        }

        // The alpha byte is masked off, so for example 0x80336699 becomes "#336699" and draws
        // opaque.
        String hex= String.format("#%06X", (0xFFFFFF) & dataIncomeType.getIncomeColor());

        holder.nameText.setText(dataIncomeType.getIncome());

        holder.currencyText.setText(PreferenceUtils.getValue(mCtx,"Currency"));
        holder.currencyText.setTextColor(Color.parseColor(hex));

        holder.amountText.setTextColor(Color.parseColor(hex));

        Drawable drawable = mCtx.getResources().getDrawable(R.drawable.background_circle);
        // MULTIPLY tints the circle with the type color, and white areas take that color exactly.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hex), PorterDuff.Mode.MULTIPLY));
        holder.iconImage.setBackground(drawable);

        holder.iconImage.setImageBitmap(convertToBitmap(dataIncomeType.getIncomeIcon()));

        holder.holderLayout.setAlpha(1F);

    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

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
     * Returns null when the bytes cannot be decoded, which clears the icon; a null array throws
     * NullPointerException.
     */
    private Bitmap convertToBitmap(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Moves one item by swapping adjacent pairs, which shifts every item between the two positions
     * by one. In [A,B,C,D], moving 0 to 2 gives [B,A,C,D] and then [B,C,A,D]. Moving upward walks
     * the other way, so 3 to 1 gives [A,D,B,C].
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mArrayList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mArrayList, i, i - 1);
            }
        }
        // This runs after the list has changed, so RecyclerView animates a single row from
        // fromPosition to toPosition instead of rebinding every row.
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {

    }

    @Override
    public void onRowSelected(AdapterExpenseType.MyViewHolder myViewHolder) {

    }

    @Override
    public void onRowClear(AdapterExpenseType.MyViewHolder myViewHolder) {

    }
}
