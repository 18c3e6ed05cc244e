/*
 * Shows expense categories in item_expense cards so the user can drag them into a new order.
 * Through ItemTouchHelperAdapter, a drag calls onItemMove, which moves the item within the shared
 * list and tells RecyclerView about the move. Binding sets the theme colour, name, currency,
 * category colour and icon, and always shows full opacity. The list passed in is the same object
 * the adapter reorders, so its owner reads the new order straight from it.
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
import java.util.Collections;

public class AdapterExpenseTypeReAllocation extends RecyclerView.Adapter<AdapterExpenseTypeReAllocation.MyViewHolder>
        implements ItemTouchHelperAdapter{

        private Context mCtx;
        /**
         * This list's order is the state that drags change; all other fields stay fixed after
         * construction.
         */
        private ArrayList<DataExpenseType> mArrayList;

        public AdapterExpenseTypeReAllocation(ArrayList<DataExpenseType> mArrayList, Context mCtx) {
            this.mArrayList = mArrayList;
            this.mCtx = mCtx;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_expense,viewGroup,false));
        }

        @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            DataExpenseType dataExpenseType = mArrayList.get(position);

            // The theme is read on each bind, so recycled cards match the current setting.
            if(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")){
                holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
            }
            else
                holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));

            // Drops the alpha byte and formats six hex digits, so 0xFF2196F3 becomes "#2196F3".
            String color = String.format("#%06X", 0xFFFFFF & dataExpenseType.getExpenseColor());
            holder.nameText.setText(dataExpenseType.getExpense());
            holder.currencyText.setText(PreferenceUtils.getValue(mCtx, "Currency"));
            holder.currencyText.setTextColor(Color.parseColor(color));
            holder.amountText.setTextColor(Color.parseColor(color));

            Drawable bg = mCtx.getResources().getDrawable(R.drawable.background_circle);
            bg.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY));
            holder.iconView.setBackground(bg);
            holder.iconView.setImageBitmap(convertToBitmap(dataExpenseType.getExpenseIcon()));

            // Full opacity is set explicitly so no dimmed state carries over on the shared row
            // layout.
            holder.holderLayout.setAlpha(1f);
        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Moving one item by adjacent swaps shifts everything in between by one place. With
            // [A,B,C,D,E], moving from 1 to 4 swaps (1,2), (2,3) and (3,4) to give [A,C,D,E,B];
            // one direct swap of 1 and 4 would give [A,E,C,D,B]. When the two positions are equal,
            // neither loop runs.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mArrayList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mArrayList, i, i - 1);
                }
            }
            // Reports one move instead of a full refresh, so RecyclerView animates it and keeps
            // the dragged view attached.
            notifyItemMoved(fromPosition, toPosition);
            // Always returns true, which accepts every move.
            return true;
        }

        @Override
        public void onItemDismiss(int position) {

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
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
         * Decodes the stored icon bytes; undecodable data yields a null bitmap and an empty image.
         */
        private Bitmap convertToBitmap(byte[] b) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }

        @Override
        public void onRowSelected(AdapterExpenseType.MyViewHolder myViewHolder) {
        }

        @Override
        public void onRowClear(AdapterExpenseType.MyViewHolder myViewHolder) {
        }

        @Override
        public void onRowMoved(int fromPosition, int toPosition) {

        }

}
