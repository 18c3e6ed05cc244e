/*
 * Shows income types as item_expense cards with one type marked as selected. While binding, the id
 * passed to the constructor is compared with each type's id. The matching card is drawn at full
 * opacity and every other card at 40 percent, with amount, name, currency, colors and icon filled
 * the same way in both cases. The selected id is set only in the constructor, so it stays fixed
 * for the life of the adapter.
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
import com.selvevik.expenseincometracker.model.DataIncomeType;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.util.ArrayList;

public class AdapterIncomeTypeSelection  extends RecyclerView.Adapter<AdapterIncomeTypeSelection.MyViewHolder> {
    private ArrayList<DataIncomeType> mArrayList;
    private Context mCtx;
    /**
     * Compared with getIncomeTypeID in onBindViewHolder; an id that no item has leaves every card
     * dimmed.
     */
    private int mSelectedId;

    /**
     * The list is kept by reference, not copied.
     */
    public AdapterIncomeTypeSelection(ArrayList<DataIncomeType> arrayList, Context context, int selectedId) {
        this.mArrayList = arrayList;
        this.mCtx = context;
        this.mSelectedId = selectedId;
    }
    @NonNull
    @Override
    public AdapterIncomeTypeSelection.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterIncomeTypeSelection.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expense, parent, false));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DataIncomeType dataIncomeType = mArrayList.get(position);
        // Masking off the alpha byte makes the color opaque: 0xFF00AA00 and 0x0000AA00 both give
        // "#00AA00".
        String hex= String.format("#%06X", (0xFFFFFF) & dataIncomeType.getIncomeColor());

        // A false IS_DEFAULT_THEME preference means the dark background; true means white.
        if(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));

        } else {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));

        }

        if(mSelectedId == dataIncomeType.getIncomeTypeID()) {
            // Unlike AdapterIncomeType, the amount is not passed through a DecimalFormat here, so
            // it shows in Java's default string form with no digit grouping.
            holder.amountText.setText(""+dataIncomeType.getAmount());
            holder.nameText.setText(dataIncomeType.getIncome());

            holder.currencyText.setText(PreferenceUtils.getValue(mCtx,"Currency"));
            holder.currencyText.setTextColor(Color.parseColor(hex));

            holder.amountText.setTextColor(Color.parseColor(hex));

            Drawable drawable = mCtx.getResources().getDrawable(R.drawable.background_circle);
            // MULTIPLY tints the circle with the type color.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hex), PorterDuff.Mode.MULTIPLY));
            holder.iconImage.setBackground(drawable);

            holder.iconImage.setImageBitmap(convertToBitmap(dataIncomeType.getIncomeIcon()));
            // Full opacity marks the selected card, and the else branch sets 0.4 on every other
            // card. Setting alpha in both branches keeps a reused holder from keeping the wrong
            // alpha.
            holder.holderLayout.setAlpha(1F);
        } else {
            holder.amountText.setText(""+dataIncomeType.getAmount());
            holder.nameText.setText(dataIncomeType.getIncome());

            holder.currencyText.setTextColor(Color.parseColor(hex));
            holder.currencyText.setText(PreferenceUtils.getValue(mCtx,"Currency"));

            holder.amountText.setTextColor(Color.parseColor(hex));

            Drawable drawable = mCtx.getResources().getDrawable(R.drawable.background_circle);
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hex), PorterDuff.Mode.MULTIPLY));
            holder.iconImage.setBackground(drawable);
            holder.iconImage.setImageBitmap(convertToBitmap(dataIncomeType.getIncomeIcon()));
            holder.holderLayout.setAlpha(0.4F);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Caches the item_expense child views once per inflated card so they are reused across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView amountText, nameText, currencyText;
        ImageView iconImage;
        LinearLayout holderLayout;
        CardView cardView;

        MyViewHolder(View holderView) {

            super(holderView);
            amountText = holderView.findViewById(R.id.tvAmount);
            nameText = holderView.findViewById(R.id.tvName);
            currencyText = holderView.findViewById(R.id.tvRs);
            iconImage = holderView.findViewById(R.id.imgIcon);
            holderLayout = holderView.findViewById(R.id.llHolder);
            cardView = holderView.findViewById(R.id.cardView);
        }
    }

    /**
     * Returns null when the bytes cannot be decoded, which clears the icon; a null array throws
     * NullPointerException.
     */
    private Bitmap convertToBitmap(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
