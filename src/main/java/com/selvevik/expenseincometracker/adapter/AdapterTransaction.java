/*
 * Binds a list of transactions into RecyclerView rows. Each row shows a day header, source and
 * destination names with icons tinted by their stored colors, a signed currency amount and
 * optional notes. onBindViewHolder reads the entry at the position and the one before it, and
 * hides the day header when both share the first ten characters of their date-time string, so
 * entries of one day must sit next to each other for grouping to work. Theme colors are chosen
 * from the IS_DEFAULT_THEME preference on every bind.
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
import android.text.TextUtils;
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
import com.selvevik.expenseincometracker.model.DataTransaction;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;
import com.selvevik.expenseincometracker.utilities.Tags;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterTransaction extends RecyclerView.Adapter<AdapterTransaction.MyViewHolder> {

    /**
     * Held by reference as passed in, so getItemCount and binding read the caller's list directly
     * and changes to it need a RecyclerView notify call to appear.
     */
    private ArrayList<DataTransaction> mArrayList;
    /**
     * Used on every bind for preferences, color resources and drawables.
     */
    private Context mCtx;

    public AdapterTransaction(ArrayList<DataTransaction> arrayList, Context ctx) {
        mArrayList = arrayList;
        mCtx = ctx;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_transactions, viewGroup, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder my_view_holder, int i) {

        DataTransaction dataTransaction = mArrayList.get(i);

        // Reset to visible first because a recycled holder may still carry GONE from another row,
        // and position 0 never reaches the comparison below.
        my_view_holder.dayTransactionLayout.setVisibility(View.VISIBLE);

        // When the preference is false, dark backgrounds and light text are used; otherwise the
        // light set.
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            my_view_holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBgLight));
            my_view_holder.toAccountTypeText.setTextColor(ContextCompat.getColor(mCtx, R.color.offWhite));
            my_view_holder.dayTransactionLayout.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
            my_view_holder.dateText.setTextColor(ContextCompat.getColor(mCtx, R.color.divider));
        } else {
            my_view_holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
            my_view_holder.toAccountTypeText.setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            my_view_holder.dayTransactionLayout.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.ghostWhite));
            my_view_holder.dateText.setTextColor(ContextCompat.getColor(mCtx, R.color.grayDark));
        }

        try {
            // Fixed offsets expect day at characters 0-1, month at 3-4, year at 6-9 and time from
            // 11 on, skipping the separators at 2, 5 and 10; a shorter string throws and is caught
            // below, leaving the row partly bound.
            String date = dataTransaction.getdDateTime().substring(0, 10);
            String day = dataTransaction.getdDateTime().substring(0, 2);
            String month = dataTransaction.getdDateTime().substring(3, 5);
            String year = dataTransaction.getdDateTime().substring(6, 10);
            String time = dataTransaction.getdDateTime().substring(11);


            // Position 0 has no previous entry, so its header stays visible from the reset above.
            if (i != 0) {
                DataTransaction dataTransactionpre = mArrayList.get(i - 1);
                String datepre = dataTransactionpre.getdDateTime().substring(0, 10);

                // Only the first ten characters are compared, so entries on the same day at
                // different times share one header.
                if (datepre.equals(date)) {
                    my_view_holder.dayTransactionLayout.setVisibility(View.GONE);
                    my_view_holder.dayTransactionLayout.setClickable(false);
                } else {
                    my_view_holder.dayTransactionLayout.setVisibility(View.VISIBLE);
                }
            }


            // The mode picks which names and icons go in the "to" and "from" slots: expense puts
            // the expense category in "to" and the account in "from", income puts the account in
            // "to" and the income source in "from", and transfer uses the two accounts.
            if (dataTransaction.getiModeId() == Tags.MODE_EXPENSE) {

                // Masking with 0xFFFFFF drops the alpha byte so the format yields a six-digit
                // #RRGGBB string that Color.parseColor accepts, e.g. 0xFFE53935 becomes "#E53935".
                String accountColor = String.format("#%06X", 0xFFFFFF & dataTransaction.getiAccountColor());
                String expenseColor = String.format("#%06X", 0xFFFFFF & dataTransaction.getiExpenseColor());

                my_view_holder.dateText.setText(day);
                my_view_holder.monthText.setText(month);
                my_view_holder.yearText.setText(year);
                my_view_holder.timeText.setText(time);

                // MULTIPLY tints the round background behind the "to" icon, while the "from" icon
                // below is recolored with SRC_IN so its opaque pixels take the account color.
                Drawable drawable = mCtx.getResources().getDrawable(R.drawable.background_circle);
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(expenseColor), PorterDuff.Mode.MULTIPLY));

                my_view_holder.toAccountTypeText.setText(dataTransaction.getsExpenseName());
                // A null icon byte array throws inside convertToBitmap and is caught below.
                my_view_holder.toIcon.setImageBitmap(convertToBitmap(dataTransaction.getbExpenseIcon()));
                my_view_holder.toIcon.setBackground(drawable);

                my_view_holder.fromAccountTypeText.setText(dataTransaction.getsAccountName());
                my_view_holder.fromIcon.setImageBitmap(convertToBitmap(dataTransaction.getbAccountIcon()));
                my_view_holder.fromIcon.setColorFilter(Color.parseColor(accountColor), PorterDuff.Mode.SRC_IN);

                // DecimalFormat groups by the last interval in the pattern, so this prints threes
                // with one or two decimals: in a comma-and-dot locale 1234567.5 gives
                // "1,234,567.5" and 12 gives "12.0".
                my_view_holder.amountText.setText("- " + PreferenceUtils.getValue(mCtx, "Currency") + " " + new DecimalFormat("##,##,##0.0#").format(dataTransaction.getdAmount()));
                my_view_holder.amountText.setTextColor(ContextCompat.getColor(mCtx, R.color.pomegranateLight));
                my_view_holder.typeText.setText("Expense");


            } else if (dataTransaction.getiModeId() == Tags.MODE_INCOME) {
                String incomeColor = String.format("#%06X", 0xFFFFFF & dataTransaction.getiIncomeColor());
                String accountColor = String.format("#%06X", 0xFFFFFF & dataTransaction.getiAccountColor());

                my_view_holder.dateText.setText(day);
                my_view_holder.monthText.setText(month);
                my_view_holder.yearText.setText(year);
                my_view_holder.timeText.setText(time);

                Drawable drawable = mCtx.getResources().getDrawable(R.drawable.background_circle);
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(accountColor), PorterDuff.Mode.MULTIPLY));

                my_view_holder.toAccountTypeText.setText(dataTransaction.getsAccountName());
                my_view_holder.toIcon.setImageBitmap(convertToBitmap(dataTransaction.getbAccountIcon()));
                my_view_holder.toIcon.setBackground(drawable);

                my_view_holder.fromAccountTypeText.setText(dataTransaction.getsIncomeName());
                my_view_holder.fromIcon.setImageBitmap(convertToBitmap(dataTransaction.getbIncomeIcon()));
                my_view_holder.fromIcon.setColorFilter(Color.parseColor(incomeColor), PorterDuff.Mode.SRC_IN);

                my_view_holder.amountText.setText(dataTransaction.getdAmount()+"");
                my_view_holder.amountText.setText("+ " + PreferenceUtils.getValue(mCtx, "Currency") + " " + new DecimalFormat("##,##,##0.0#").format(dataTransaction.getdAmount()));
                my_view_holder.amountText.setTextColor(ContextCompat.getColor(mCtx, R.color.fruitSaladLight));
                my_view_holder.typeText.setText("Income");

            } else if (dataTransaction.getiModeId() == Tags.MODE_TRANSFER) {

                String toAccountColor = String.format("#%06X", 0xFFFFFF & dataTransaction.getiToAccountColor());
                String fromAccountColor = String.format("#%06X", 0xFFFFFF & dataTransaction.getiFromAccountColor());


                my_view_holder.dateText.setText(day);
                my_view_holder.monthText.setText(month);
                my_view_holder.yearText.setText(year);
                my_view_holder.timeText.setText(time);

                Drawable drawable = mCtx.getResources().getDrawable(R.drawable.background_circle);
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(toAccountColor), PorterDuff.Mode.MULTIPLY));

                my_view_holder.toAccountTypeText.setText(dataTransaction.getsToAccountName());
                my_view_holder.toIcon.setImageBitmap(convertToBitmap(dataTransaction.getbToAccountIcon()));
                my_view_holder.toIcon.setBackground(drawable);

                my_view_holder.fromAccountTypeText.setText(dataTransaction.getsFromAccountName());
                my_view_holder.fromIcon.setImageBitmap(convertToBitmap(dataTransaction.getbFromAccountIcon()));
                my_view_holder.fromIcon.setColorFilter(Color.parseColor(fromAccountColor), PorterDuff.Mode.SRC_IN);

                my_view_holder.amountText.setText(dataTransaction.getdAmount()+"");
                // Transfers get no sign and a neutral text color, unlike the red minus for
                // expenses and green plus for income.
                my_view_holder.amountText.setText(PreferenceUtils.getValue(mCtx, "Currency") + " " + new DecimalFormat("##,##,##0.0#").format(dataTransaction.getdAmount()));
                my_view_holder.amountText.setTextColor(ContextCompat.getColor(mCtx, R.color.secondaryText));
                my_view_holder.typeText.setText("Transfer");
            }

            // isEmpty covers both null and "", and the else branch hides the view so a recycled
            // holder does not keep earlier remarks.
            if (!TextUtils.isEmpty(dataTransaction.getsRemarks())) {
                my_view_holder.notesText.setVisibility(View.VISIBLE);
                my_view_holder.notesText.setText(dataTransaction.getsRemarks());
            } else {
                my_view_holder.notesText.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            // Any failure here, such as a short date string, null icon bytes or an unparsable
            // color, is only logged, and the views not yet set keep their previous content.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Looks up each child view once per inflated row; timeText is the view with id
     * tv_transaction_day and gets the time part, while dateText gets the day number.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        CardView cardView;
        ImageView fromIcon, toIcon;
        TextView dateText, toAccountTypeText, fromAccountTypeText, amountText, timeText, monthText, notesText, yearText, typeText;
        LinearLayout dayTransactionLayout;


        MyViewHolder(View view) {
            super(view);

            cardView = view.findViewById(R.id.cardView);

            dayTransactionLayout = view.findViewById(R.id.llDayTransaction);
            timeText = view.findViewById(R.id.tv_transaction_day);
            dateText = view.findViewById(R.id.tv_transaction_date);
            monthText = view.findViewById(R.id.tv_transaction_month);

            amountText = view.findViewById(R.id.tv_transaction_amount);
            toAccountTypeText = view.findViewById(R.id.tv_transaction_toAccountType);
            fromAccountTypeText = view.findViewById(R.id.tv_transaction_fromAccountType);

            toIcon = view.findViewById(R.id.iv_transaction_ToIcon);
            fromIcon = view.findViewById(R.id.iv_transaction_fromIcon);
            yearText = view.findViewById(R.id.tv_transaction_year);

            notesText = view.findViewById(R.id.tv_notes);

            typeText = view.findViewById(R.id.tv_transaction_type);
        }
    }

    /**
     * Decodes stored encoded image bytes with BitmapFactory, which returns null for data it cannot
     * decode; a null array throws a NullPointerException on length.
     */
    private Bitmap convertToBitmap(byte[] Image) {
        return BitmapFactory.decodeByteArray(Image, 0, Image.length);
    }

}
