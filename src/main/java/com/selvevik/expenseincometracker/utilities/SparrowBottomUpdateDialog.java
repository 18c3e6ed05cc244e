/*
 * Shows a bottom sheet for one expense, income or account category: its icon tinted in the
 * category colour, its amount, and for expense and income the percentage that DbHelper reports for
 * the month and year stored in preferences. Building the object shows the sheet at once. Delete
 * asks for confirmation, removes the category through DbHelper, then calls the delete listener
 * that matches the mode, so callers must set that listener before the user confirms. Edit opens
 * AddNew with the category's data and a type code chosen by mode, then closes the sheet.
 */
package com.selvevik.expenseincometracker.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selvevik.expenseincometracker.AddNew;
import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.data.DbHelper;

public class SparrowBottomUpdateDialog {
    private Context mCtx;
    private BottomSheetDialog mBottomSheetDialog;
    private DbHelper db;
    /**
     * Starts false and becomes true only once the delete icon is tapped; the confirm handler
     * checks it before deleting.
     */
    private boolean isUpdateMode;
    /**
     * Row position from the constructor, passed on unchanged as the "Position" extra when editing.
     */
    private int index;

    private OnSparrowDialogDeleteExp mDialogDeleteExp;
    private OnSparrowDialogDeleteInc mDialogDeleteInc;

    /**
     * Called after an expense category is deleted; the dialog passes 0 for the ids and mode,
     * Utils.DOUBLE_EPSILON for the amount and null for the notes and date.
     */
    public interface OnSparrowDialogDeleteExp {
        void finish(int mode, int expId, int accId, Double Amount, String Notes, String dateTime);
    }

    /**
     * Income counterpart of OnSparrowDialogDeleteExp, called with the same fixed arguments after
     * an income category is deleted.
     */
    public interface OnSparrowDialogDeleteInc {
        void finish(int mode, int incId, int accId, Double Amount, String Notes, String dateTime);
    }
    public void setmDialogDeleteExp(OnSparrowDialogDeleteExp mDialogDeleteExp) {
        this.mDialogDeleteExp = mDialogDeleteExp;
    }
    public void setmDialogDeleteInc(OnSparrowDialogDeleteInc mDialogDeleteInc) {
        this.mDialogDeleteInc = mDialogDeleteInc;
    }

    /**
     * Builds and shows the sheet inside the constructor, so the delete listeners can only be set
     * after it is already visible, but before the user confirms a delete.
     */
    public SparrowBottomUpdateDialog(Context mCtx, byte[] icon, String name, int color, Double amount, int catId, int mode,int position) {
        this.mCtx = mCtx;
        this.index=position;
        db=new DbHelper(mCtx);
        mShowUpdateExpenseDialog(icon, name, color, amount, catId, mode);
    }

    @SuppressLint("SetTextI18n")
    private void mShowUpdateExpenseDialog(byte[] icon, String name, int color, Double amount, int catId, int mode) {
        mBottomSheetDialog = new BottomSheetDialog(mCtx);
        mBottomSheetDialog.setCancelable(true);
        // isUpdateMode is still false here, so a tap outside does not close the sheet; the back
        // button still cancels it through setCancelable(true).
        mBottomSheetDialog.setCanceledOnTouchOutside(isUpdateMode);
        final View view = LayoutInflater.from(mCtx).inflate(R.layout.bottom_update_category, null);
        ImageView iv_icon = view.findViewById(R.id.ivIcon);
        ImageView iv_edit = view.findViewById(R.id.iv_edit_category);
        ImageView iv_delete = view.findViewById(R.id.iv_delete_category);
        TextView tv_name_cat = view.findViewById(R.id.tv_category);
        TextView tv_name = view.findViewById(R.id.tvName);
        TextView tv_amount = view.findViewById(R.id.tvAmount);
        TextView tv_perc = view.findViewById(R.id.tvPercentage);
        LinearLayout ll_background = view.findViewById(R.id.ll_background);
        LinearLayout ll_delete = view.findViewById(R.id.llDelete);
        RoundCornerProgressBar progressBar = view.findViewById(R.id.progress_1);
        TextView country_currency = view.findViewById(R.id.tvCountryCurrency);
        country_currency.setText(PreferenceUtils.getValue(mCtx,Tags.CURRENCY));

        if(mode==Tags.MODE_EXPENSE){
            tv_name_cat.setText("Expense");
            // The percentage is an int from the database and fills both the progress bar and the
            // label, e.g. 42 shows "42%".
            int perc = db.getUpdateCategoryPercentage(PreferenceUtils.getValue(mCtx, Tags.KEY_MONTH), PreferenceUtils.getValue(mCtx, Tags.KEY_YEAR), mode, catId);
            progressBar.setProgress(perc);
            tv_perc.setText(perc + "%");
        }
        else  if(mode==Tags.MODE_INCOME){
            tv_name_cat.setText("Income");
            int perc = db.getUpdateCategoryPercentage(PreferenceUtils.getValue(mCtx, Tags.KEY_MONTH), PreferenceUtils.getValue(mCtx, Tags.KEY_YEAR), mode, catId);
            progressBar.setProgress(perc);
            tv_perc.setText(perc + "%");
        }
        else if(mode==Tags.MODE_ACCOUNT){
            tv_name_cat.setText(mCtx.getResources().getString(R.string.account));
            ll_delete.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            tv_perc.setVisibility(View.GONE);
        }
        // Masking with 0xFFFFFF drops the alpha byte, e.g. 0x803366CC becomes "#3366CC", which
        // parseColor reads as fully opaque.
        String hexColor = String.format("#%06X", (0xFFFFFF & color));
        iv_icon.setImageBitmap(new GetImage().convertToBitmap(icon));
        iv_icon.setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.SRC_IN);
        ll_background.setBackgroundColor(Color.parseColor(hexColor));
        // One drawable object backs both the edit and the delete icons, so they share the same
        // MULTIPLY tint.
        Drawable mDrawable = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
        mDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY));
        iv_edit.setBackground(mDrawable);
        iv_delete.setBackground(mDrawable);
        tv_name.setText("" + name);
        tv_amount.setText("" + amount);

        // In account mode the delete row is hidden; if "yes" were reached anyway, neither branch
        // runs and the sheet just closes.
        iv_delete.setOnClickListener(v -> {
            isUpdateMode = true;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mCtx);
            dialogBuilder.setMessage("Are you sure,You wanted to delete this category");
            dialogBuilder.setPositiveButton("yes", (dialog, id) -> {
                if (isUpdateMode) {
                    if(mode==Tags.MODE_EXPENSE){
                        Log.d("YO",""+db.deleteCategory(catId,Tags.MODE_EXPENSE));
                        // Throws if setmDialogDeleteExp was never called, because the listener
                        // field is still null.
                        mDialogDeleteExp.finish(0, 0, 0, Utils.DOUBLE_EPSILON, null, null);
                    }
                   else if(mode==Tags.MODE_INCOME){
                        Log.d("YO",""+db.deleteCategory(catId,Tags.MODE_INCOME));
                        mDialogDeleteInc.finish(0, 0, 0, Utils.DOUBLE_EPSILON, null, null);
                    }
                     }
                // Closes the sheet after "yes" in every mode; "No" closes only the confirmation
                // dialog.
                mBottomSheetDialog.dismiss();
            });
            dialogBuilder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
            AlertDialog b = dialogBuilder.create();
            b.show();
        });

        // Each mode sends the same extras and differs only in the "type" code; a mode outside the
        // three known ones starts AddNew with no extras.
        iv_edit.setOnClickListener(v -> {
            Intent intent = new Intent(mCtx, AddNew.class);
            if(mode==Tags.MODE_EXPENSE){
                intent.putExtra("type", "EEC");
                intent.putExtra("Name", name);
                intent.putExtra("Icon", icon);
                intent.putExtra("Color", color);
                intent.putExtra("Position", index);
                intent.putExtra("typeId",catId);
            }
            if (mode==Tags.MODE_INCOME){
                intent.putExtra("type", "EIC");
                intent.putExtra("Name", name);
                intent.putExtra("Icon", icon);
                intent.putExtra("Color", color);
                intent.putExtra("Position", index);
                intent.putExtra("typeId",catId);
            }
            if (mode==Tags.MODE_ACCOUNT) {
                intent.putExtra("type", "EAC");
                intent.putExtra("Name", name);
                intent.putExtra("Icon", icon);
                intent.putExtra("Color", color);
                intent.putExtra("Position", index);
                intent.putExtra("typeId", catId);
            }
            mCtx.startActivity(intent);
            mBottomSheetDialog.dismiss();
        });

        // The view must be set before show(), or the sheet opens empty.
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }
}
