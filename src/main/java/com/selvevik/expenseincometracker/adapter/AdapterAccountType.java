/*
 * RecyclerView adapter that binds the caller's account list into cards. On every bind it picks the
 * card colour from IS_DEFAULT_THEME. An item whose id equals Tags.DEFAULT_ID is drawn as an "add
 * new" entry with a dotted circle, a silver add icon and no visible balance. Any other item shows
 * its name in its stored colour, its stored icon bitmap on a circle tinted with that colour, and
 * its balance after the saved currency symbol. Rows with a zero balance are dimmed.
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
import com.selvevik.expenseincometracker.model.DataAccountType;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;
import com.selvevik.expenseincometracker.utilities.Tags;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterAccountType extends RecyclerView.Adapter<AdapterAccountType.MyViewHolder> {

    /**
     * Kept by reference rather than copied, so changes the caller makes to this list appear after
     * a notify call.
     */
    private ArrayList<DataAccountType> mArrayList;
    private Context mCtx;

    public AdapterAccountType(ArrayList<DataAccountType> mArrayList, Context mCtx) {
        this.mArrayList = mArrayList;
        this.mCtx = mCtx;
    }

    /**
     * Decodes the whole stored byte array. BitmapFactory returns null for bytes it cannot decode,
     * and a null array throws on blob.length.
     */
    private Bitmap convertToBitmap(byte[] blob) {
        return BitmapFactory.decodeByteArray(blob, 0, blob.length);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_account, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DataAccountType mAccount = mArrayList.get(position);
        // Both branches set the colour on every bind because recycled holders keep whatever was
        // applied to them last.
        if(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME"))    holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBgLight));
        else{
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
        }
        // Account id Tags.DEFAULT_ID marks the "add new account" placeholder item
        if (mAccount.getmAccountId() == Tags.DEFAULT_ID) {
            holder.typeNameView.setText(mAccount.getmAccountName());
            holder.typeNameView.setTextColor(ContextCompat.getColor(mCtx, R.color.silver));
            holder.balanceView.setVisibility(View.GONE);
            holder.balanceView.setText(PreferenceUtils.getValue(mCtx, "Currency") + mAccount.getmAccountBalance());
            holder.iconView.setBackground(mCtx.getResources().getDrawable(R.drawable.dotted_circle));
            Drawable icon_drawable_add_new = mCtx.getResources().getDrawable(R.drawable.add_new);
            icon_drawable_add_new.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.silver), PorterDuff.Mode.SRC_IN));
            holder.iconView.setImageDrawable(icon_drawable_add_new);
            // Resets opacity explicitly, since a recycled holder may still carry 0.4 from a
            // zero-balance account.
            holder.holderLayout.setAlpha(1f);
        } else {
            // Masking keeps only the low 24 RGB bits and drops alpha, so parseColor always yields
            // an opaque colour. For example, 0xFF3366CC becomes "#3366CC".
            String color = String.format("#%06X", 0xFFFFFF & mAccount.getmAccountColor());
            holder.typeNameView.setText(mAccount.getmAccountName());
            holder.typeNameView.setTextColor(Color.parseColor(color));
            holder.balanceView.setVisibility(View.VISIBLE);
            // DecimalFormat uses the last grouping interval, which is three digits here, and
            // prints one or two fraction digits. For example, 1234567.5 prints as "1,234,567.5"
            // and 0 prints as "0.0".
            holder.balanceView.setText(PreferenceUtils.getValue(mCtx, "Currency") + " " + new DecimalFormat("##,##,##0.0#").format(mAccount.getmAccountBalance()));
            Drawable icon_drawable_list = mCtx.getResources().getDrawable(R.drawable.background_circle);
            icon_drawable_list.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY));
            holder.iconView.setBackground(icon_drawable_list);
            holder.iconView.setImageBitmap(convertToBitmap(mAccount.getmAccountIcon()));
            // The literal is boxed to Double 0.0, so only a balance equal to that value dims the
            // row to 40% opacity.
            if(mAccount.getmAccountBalance().equals(0.00)){
                holder.holderLayout.setAlpha(0.4f);
            }
            else holder.holderLayout.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Looks up the child views once when the row is inflated, so binding does not search the
     * layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView typeNameView, balanceView;
        ImageView iconView;
        LinearLayout holderLayout;
        CardView cardView;

        MyViewHolder(View view) {
            super(view);
            typeNameView = view.findViewById(R.id.tv_account_type);
            balanceView = view.findViewById(R.id.tv_account_type_balance);
            iconView = view.findViewById(R.id.imageView_Icon);
            holderLayout = view.findViewById(R.id.llHolder);
            cardView = view.findViewById(R.id.card_Holder);
        }
    }
}
