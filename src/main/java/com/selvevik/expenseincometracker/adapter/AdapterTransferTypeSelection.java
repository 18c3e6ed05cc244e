/*
 * Shows accounts as cards and highlights the one whose id equals the id given at construction. The
 * highlighted card is filled with the account color and uses white text, while the others take a
 * theme background, account-colored names and an icon on a color-multiplied circle. The selected
 * id is set only in the constructor.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.model.DataAccountType;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.util.ArrayList;

public class AdapterTransferTypeSelection extends RecyclerView.Adapter<AdapterTransferTypeSelection.MyViewHolder> {
    private ArrayList<DataAccountType> mArrayList;
    private Context mCtx;
    /**
     * Compared with each account's id during binding; if no account matches, every card is drawn
     * unselected.
     */
    private int mSelectedId;

    public AdapterTransferTypeSelection(ArrayList<DataAccountType> arrayList, Context mCtx, int selectedId) {
        this.mArrayList = arrayList;
        this.mCtx = mCtx;
        mSelectedId = selectedId;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_account, viewGroup, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder my_view_holder, int i) {

        DataAccountType dataAccountType = mArrayList.get(i);

        // The alpha byte is dropped so Color.parseColor gets a #RRGGBB string, e.g. 0xFF1E88E5
        // becomes "#1E88E5".
        String color = String.format("#%06X", 0xFFFFFF & dataAccountType.getmAccountColor());

        // Both branches set name, text colors and icon on every bind, so a recycled holder shows
        // the state of its current account.
        if (mSelectedId == dataAccountType.getmAccountId()) {

            my_view_holder.cardHolder.setCardBackgroundColor(Color.parseColor(color));
            my_view_holder.accountTypeText.setText(dataAccountType.getmAccountName());
            my_view_holder.accountTypeText.setTextColor(Color.WHITE);
            // The balance is joined as a raw number after the currency preference, with no
            // DecimalFormat grouping or rounding.
            my_view_holder.balanceText.setText(PreferenceUtils.getValue(mCtx, "Currency") + " " + dataAccountType.getmAccountBalance());
            my_view_holder.balanceText.setTextColor(Color.WHITE);
            my_view_holder.icon.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
            my_view_holder.icon.setImageBitmap(convertToBitmap(dataAccountType.getmAccountIcon()));
        } else {
            // Only non-selected cards follow the theme preference; the selected card always uses
            // the account color.
            if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
              my_view_holder.cardHolder.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
            }else {
                my_view_holder.cardHolder.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
            }
            my_view_holder.accountTypeText.setText(dataAccountType.getmAccountName());
            my_view_holder.accountTypeText.setTextColor(Color.parseColor(color));
            my_view_holder.balanceText.setText(PreferenceUtils.getValue(mCtx, "Currency") + " " + dataAccountType.getmAccountBalance());
            my_view_holder.balanceText.setTextColor(ContextCompat.getColor(mCtx, R.color.secondaryText));
            // A holder recycled from a selected row keeps its SRC_IN filter, which would paint the
            // whole icon one color, so it is cleared here.
            my_view_holder.icon.clearColorFilter();
            Drawable drawable = mCtx.getResources().getDrawable(R.drawable.background_circle);
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY));
            my_view_holder.icon.setBackground(drawable);
            my_view_holder.icon.setImageBitmap(convertToBitmap(dataAccountType.getmAccountIcon()));
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView accountTypeText, balanceText;
        ImageView icon;
        CardView cardHolder;

        MyViewHolder(View view) {
            super(view);

            accountTypeText = view.findViewById(R.id.tv_account_type);
            balanceText = view.findViewById(R.id.tv_account_type_balance);
            icon = view.findViewById(R.id.imageView_Icon);
            cardHolder = view.findViewById(R.id.card_Holder);
        }
    }

    private Bitmap convertToBitmap(byte[] Image) {
        // Same decoding as in the transaction list; null bytes throw and undecodable bytes give a
        // null bitmap.
        return BitmapFactory.decodeByteArray(Image, 0, Image.length);
    }
}
