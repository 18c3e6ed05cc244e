/*
 * Shows a bottom sheet for entering or editing an expense, an income or a transfer, with a
 * calculator keypad for the amount. Each constructor loads three type lists through DbHelper,
 * turns a preset index or stored ids into list positions, and at once builds and shows the sheet
 * for its mode. The pickers, date dialog and keys then change the shared index fields and text
 * views, and mUpdateView redraws the two sides from those indexes. Saving a new entry hands ids,
 * amount, notes and a "dd/MM/yyyy E" date string to the listener for the mode, while edits and
 * deletes go to DbHelper and then notify the transfer listener.
 */
package com.selvevik.expenseincometracker.utilities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.adapter.AdapterExpenseTypeSelection;
import com.selvevik.expenseincometracker.adapter.AdapterIncomeTypeSelection;
import com.selvevik.expenseincometracker.adapter.AdapterTransferTypeSelection;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.model.DataAccountType;
import com.selvevik.expenseincometracker.model.DataExpenseType;
import com.selvevik.expenseincometracker.model.DataIncomeType;
import com.selvevik.expenseincometracker.model.DataTransaction;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One instance drives one sheet. The view fields are rebound each time a show method inflates its
 * layout. The index fields hold positions in the three lists, not database ids, so they only mean
 * something while the lists keep the order mPopulateLists loaded them in.
 */
@SuppressLint({"SetTextI18n", "SimpleDateFormat", "InflateParams"})
public class SparrowBottomDialog {

    // The transaction being edited. Only the update constructor sets it, and only the update,
    // delete and save-in-update handlers read it. It stays null for a new entry.
    private DataTransaction dataTran;
    // Containers of the current sheet. llFrom and llTo are the two tappable sides; mSetAccView,
    // mSetExpView and mSetIncView paint their backgrounds.
    private LinearLayout llParent, llFrom, llTo, llDate;
    // ivSave and ivEqual share one place on the keypad. The operator keys, backspace and equals
    // switch which one is visible, and both take the color of the TO side.
    private ImageView ivFrom, ivTo, ivSave, ivEqual;
    private BottomSheetDialog mBottomSheetDialog;
    private Context mCtx;
    // tvAmount holds the expression typed on the keypad. The handlers below call charAt(0) and
    // charAt(length - 1) on it, so every path that writes it leaves at least one character.
    private TextView tvAmount, tvNotes, tvFromAccountType, tvToAccountType, tvUpdateViewDate, tvDate, tvDayName, tvMonthYear, tvCountryCurrency;
    // Filled by mPopulateLists. The pickers show these same list objects, so a tapped row position
    // can be stored straight into the index fields below.
    private ArrayList<DataAccountType> arrayListAccountType = new ArrayList<>();
    private ArrayList<DataExpenseType> arrayListExpenseType = new ArrayList<>();
    private ArrayList<DataIncomeType> arrayListIncomeType = new ArrayList<>();
    // iExpIndex and iIncIndex point into the expense and income lists; the other three point into
    // arrayListAccountType. In transfer mode the new-entry constructor and the account picker move
    // FROM or TO so that the two differ.
    private int iExpIndex, iAccIndex, iIncIndex, iTrnToIndex, iTrnFromIndex;
    // Compared with Tags.MODE_EXPENSE, Tags.MODE_INCOME and Tags.MODE_TRANSFER. It picks which
    // show method runs, what each side draws, and which listener a new save reaches.
    private int mMode;
    // The picker shown most recently by mShowAccList, mShowExpList or mShowIncList. Each picker's
    // item click dismisses whatever dialog is stored here.
    private AlertDialog alertDialog;
    // Listeners are set after construction. They are only called from click handlers, so setting
    // them right after the constructor returns is enough. In update mode, both save and delete
    // call mDialogResultTran in every mode.
    private OnSparrowDialogResultExp mDialogResultExp;
    private OnSparrowDialogResultInc mDialogResultInc;
    private OnSparrowDialogResultTran mDialogResultTran;
    // The evaluator and its last output, kept in fields by the equals handlers. Each press creates
    // a new OrderOfOperations, so no state carries over between presses.
    private OrderOfOperations check;
    private String result = null;
    // True only after the second constructor. It blocks the type and account pickers, shows the
    // change row in place of the keypad, and lets a touch outside close the sheet. It also sends
    // save to DbHelper.updateTransaction.
    private boolean isUpdateMode = false;
    // sDate must follow the layout the show methods cut apart: two-digit day, slash, two-digit
    // month, slash, four-digit year, a space, then the weekday name. This is the same layout the
    // save handlers build.
    private String sDate, sNotes;
    private Double dAmount;

    // Opens a sheet for a new entry. In expense and income mode, index is the position of the type
    // to preselect, and the account always starts at position 0. In transfer mode index becomes
    // the TO account, and FROM becomes 1 when index is 0, otherwise 0. For example index 3 gives
    // FROM 0, and index 0 gives FROM 1.
    public SparrowBottomDialog(Context mCtx, int mMode, int index) {
        this.mCtx = mCtx;
        this.mMode = mMode;
        // The lists must be loaded before any show method runs, because the view setters read
        // entries at the index fields straight away.
        mPopulateLists();
        if (mMode == Tags.MODE_EXPENSE) {
            iExpIndex = index;
            iAccIndex = 0;
            mShowExpenseDialog();

        } else if (mMode == Tags.MODE_INCOME) {
            iIncIndex = index;
            iAccIndex = 0;
            mShowIncomeDialog();

        } else if (mMode == Tags.MODE_TRANSFER) {
            iTrnToIndex = index;
            if (index == 0) {
                iTrnFromIndex = 1;
            } else {
                iTrnFromIndex = 0;
            }
            mShowTransferDialog();
        }
    }

    // Opens a sheet that edits or deletes dataTran. date, amount and notes fill the views, and the
    // type and account positions come from the ids stored in dataTran. The mD argument is not read
    // here.
    public SparrowBottomDialog(Context mCtx, int mMode, DataTransaction dataTran, String date, Double amount, String notes, int mD) {
        this.mCtx = mCtx;
        this.mMode = mMode;
        this.sDate = date;
        this.dAmount = amount;
        this.sNotes = notes;
        // isUpdateMode, sDate, dAmount and sNotes must be set before the show method below runs,
        // because it reads them while building the views.
        this.isUpdateMode = true;
        mPopulateLists();
        this.dataTran = dataTran;
        if (mMode == Tags.MODE_EXPENSE) {

            // The stored ids are looked up in the freshly loaded lists. When an id is missing, the
            // lookup returns 9999.
            iExpIndex = mGetExpIndex(dataTran.getiExpenseId());
            iAccIndex = mGetAccIndex(dataTran.getiAccountId());
            mShowExpenseDialog();

        } else if (mMode == Tags.MODE_INCOME) {

            iIncIndex = mGetIncIndex(dataTran.getiIncomeId());
            iAccIndex = mGetAccIndex(dataTran.getiAccountId());
            mShowIncomeDialog();

        } else if (mMode == Tags.MODE_TRANSFER) {

            // Both transfer sides come from dataTran's account ids. Unlike the new-entry path,
            // this does not force FROM and TO to differ.
            iTrnFromIndex = mGetAccIndex(dataTran.getiFromAccount());
            iTrnToIndex = mGetAccIndex(dataTran.getiToAccount());
            mShowTransferDialog();
        }
    }

    // Scans the whole account list and keeps the last matching position, so duplicate ids resolve
    // to the later entry. When no id matches it returns 9999. For example, ids 4, 7, 9 with id 7
    // give 1.
    private int mGetAccIndex(int id) {
        int num = 9999;
        for (DataAccountType acc : arrayListAccountType) {
            if (acc.getmAccountId() == id) {
                num = arrayListAccountType.indexOf(acc);
            }
        }
        return num;
    }

    // Same scan over the expense type list, matching on the expense type id; the last match wins,
    // and 9999 means no match.
    private int mGetExpIndex(int id) {
        int num = 9999;
        for (DataExpenseType exp : arrayListExpenseType) {
            if (exp.getExpenseTypeID() == id) {
                num = arrayListExpenseType.indexOf(exp);
            }
        }
        return num;
    }

    // Same scan over the income type list, matching on the income type id; the last match wins,
    // and 9999 means no match.
    private int mGetIncIndex(int id) {
        int num = 9999;
        for (DataIncomeType inc : arrayListIncomeType) {
            if (inc.getIncomeTypeID() == id) {
                num = arrayListIncomeType.indexOf(inc);
            }
        }
        return num;
    }

    // Clears each list before addAll, so calling it again replaces the contents instead of
    // appending duplicates. Each getter is passed a writable database from one DbHelper made for
    // this call.
    private void mPopulateLists() {
        DbHelper dbHelper = new DbHelper(mCtx);
        arrayListAccountType.clear();
        arrayListExpenseType.clear();
        arrayListIncomeType.clear();
        arrayListAccountType.addAll(dbHelper.getAccountType(dbHelper.getWritableDatabase()));
        arrayListExpenseType.addAll(dbHelper.getExpenseType(dbHelper.getWritableDatabase()));
        arrayListIncomeType.addAll(dbHelper.getIncomeType(dbHelper.getWritableDatabase()));
    }

    // Opens a date picker that starts at the configured month and year with today's day. A chosen
    // date overwrites the three date views, which ivSave later joins into the stored date string.
    // Cancelling leaves the views as they were.
    private void mSelectDate() {
        Calendar _date = Calendar.getInstance();
        // Calendar months start at 0, so the stored month number is decremented: "3" becomes index
        // 2. add keeps today's day, or the month's last day when that month is shorter.
        // Integer.parseInt throws NumberFormatException if the stored text is not a number.
        _date.add(Calendar.MONTH, Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyMonth")) - 1 - _date.get(Calendar.MONTH));
        // The year is moved after the month, and by the same difference method, so the picker
        // opens in the configured year whatever the current year is.
        _date.add(Calendar.YEAR, Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyYear")) - _date.get(Calendar.YEAR));
        DatePickerDialog dpd = new DatePickerDialog(mCtx, (DatePicker view, int year, int month, int day) -> {
            // DatePicker reports a zero-based month, and Time.set takes a zero-based month too, so
            // month passes through unchanged.
            Time chosenDate = new Time();
            chosenDate.set(day, month, year);
            long dt = chosenDate.toMillis(true);
            // These three formats give exactly the "dd", "MM/yyyy" and "E" pieces that ivSave
            // joins into "dd/MM/yyyy E" and that the update path later cuts apart by position.
            tvDate.setText(DateFormat.format("dd", dt));
            tvMonthYear.setText(DateFormat.format("MM", dt) + "/" + DateFormat.format("yyyy", dt));
            tvDayName.setText(DateFormat.format("E", dt));
        }, _date.get(Calendar.YEAR), _date.get(Calendar.MONTH), _date.get(Calendar.DAY_OF_MONTH));

        // show must come before getButton, because the dialog's buttons exist only once the dialog
        // has been created.
        dpd.show();
        // With the non-default theme the buttons use colorPrimaryDark; with the default theme they
        // use colorAccent. The same choice is repeated for every dialog in this class.
        dpd.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
        dpd.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));

    }

    /**
     * @param mIsTo true for the TO side, false for the FROM side
     */
    private void mSetAccView(boolean mIsTo) {
        // Picks which account to draw. Expense and income have one account position. Transfer uses
        // TO or FROM depending on mIsTo. Any other mode draws position 0.
        int index = 0;

        if (mMode == Tags.MODE_EXPENSE) {
            index = iAccIndex;
        } else if (mMode == Tags.MODE_INCOME) {
            index = iAccIndex;

        } else if (mMode == Tags.MODE_TRANSFER) {
            if (mIsTo) {
                index = iTrnToIndex;
            } else {
                index = iTrnFromIndex;
            }
        }

        // Masking with 0xFFFFFF drops the alpha byte, so the parsed color is always opaque. For
        // example, a stored 0xFF3F51B5 becomes "#3F51B5".
        String str = String.format("#%06X", 0xFFFFFF & arrayListAccountType.get(index).getmAccountColor());
        // Only the TO branch tints ivSave and ivEqual, so the save and equals circles follow
        // whatever is on the TO side: the expense type in expense mode, and the account in income
        // and transfer mode.
        if (mIsTo) {
            Drawable icon = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
            // MULTIPLY tints the small circle drawable with the item color, and the same drawable
            // is used as the background of both buttons.
            icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(str), PorterDuff.Mode.MULTIPLY));
            ivSave.setBackground(icon);
            ivEqual.setBackground(icon);
            tvToAccountType.setText(arrayListAccountType.get(index).getmAccountName());
            llTo.setBackgroundColor(Color.parseColor(str));
            // The stored icon is turned into a bitmap by GetImage. SRC_IN then recolors its opaque
            // pixels with the item color, so the icon matches the side's background.
            Bitmap bm = new GetImage().convertToBitmap(arrayListAccountType.get(index).getmAccountIcon());
            ivTo.setImageBitmap(bm);
            ivTo.setColorFilter(Color.parseColor(str), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            // The FROM branch paints only its own side. It leaves the save and equals buttons
            // alone.
            Drawable icon = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
            icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(str), PorterDuff.Mode.MULTIPLY));
            tvFromAccountType.setText(arrayListAccountType.get(index).getmAccountName());
            llFrom.setBackgroundColor(Color.parseColor(str));
            Bitmap bm = new GetImage().convertToBitmap(arrayListAccountType.get(index).getmAccountIcon());
            ivFrom.setImageBitmap(bm);
            ivFrom.setColorFilter(Color.parseColor(str), PorterDuff.Mode.SRC_IN);
        }
    }

    // Draws the selected expense type (iExpIndex) on the TO side when mIsTo is true, otherwise on
    // the FROM side. Every call in this class passes true.
    private void mSetExpView(boolean mIsTo) {
        int index = iExpIndex;

        // The color is derived the same way as for accounts: the alpha byte is masked off before
        // formatting as six hex digits.
        String str = String.format("#%06X", 0xFFFFFF & arrayListExpenseType.get(index).getExpenseColor());
        if (mIsTo) {
            Drawable icon = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
            icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(str), PorterDuff.Mode.MULTIPLY));
            ivSave.setBackground(icon);
            ivEqual.setBackground(icon);
            tvToAccountType.setText(arrayListExpenseType.get(index).getExpense());
            llTo.setBackgroundColor(Color.parseColor(str));
            Bitmap bm = new GetImage().convertToBitmap(arrayListExpenseType.get(index).getExpenseIcon());
            ivTo.setImageBitmap(bm);
            ivTo.setColorFilter(Color.parseColor(str), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            Drawable icon = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
            icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(str), PorterDuff.Mode.MULTIPLY));
            tvFromAccountType.setText(arrayListExpenseType.get(index).getExpense());
            llFrom.setBackgroundColor(Color.parseColor(str));
            Bitmap bm = new GetImage().convertToBitmap(arrayListExpenseType.get(index).getExpenseIcon());
            ivFrom.setImageBitmap(bm);
            ivFrom.setColorFilter(Color.parseColor(str), PorterDuff.Mode.SRC_IN);
        }
    }

    // Draws the selected income type (iIncIndex). The income sheet and mUpdateView pass false,
    // which puts the type on the FROM side while the account goes on the TO side.
    private void mSetIncView(boolean mIsTo) {
        int index = iIncIndex;

        // The color is derived the same way as for accounts and expense types.
        String str = String.format("#%06X", 0xFFFFFF & arrayListIncomeType.get(index).getIncomeColor());
        if (mIsTo) {
            Drawable icon = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
            icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(str), PorterDuff.Mode.MULTIPLY));
            ivSave.setBackground(icon);
            ivEqual.setBackground(icon);
            tvToAccountType.setText(arrayListIncomeType.get(index).getIncome());
            llTo.setBackgroundColor(Color.parseColor(str));
            Bitmap bm = new GetImage().convertToBitmap(arrayListIncomeType.get(index).getIncomeIcon());
            ivTo.setImageBitmap(bm);
            ivTo.setColorFilter(Color.parseColor(str), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            Drawable icon = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
            icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(str), PorterDuff.Mode.MULTIPLY));
            tvFromAccountType.setText(arrayListIncomeType.get(index).getIncome());
            llFrom.setBackgroundColor(Color.parseColor(str));
            Bitmap bm = new GetImage().convertToBitmap(arrayListIncomeType.get(index).getIncomeIcon());
            ivFrom.setImageBitmap(bm);
            ivFrom.setColorFilter(Color.parseColor(str), PorterDuff.Mode.SRC_IN);
        }
    }

    // Appends one key to tvAmount following calculator rules. Input is capped at 12 characters. A
    // lone "0" is replaced by any key except ".". Everything else is appended. For example "0"
    // then "5" gives "5", and "5" then "." gives "5.".
    private void mSetText(String text) {
        // Once the text reaches 12 characters every key is ignored. For example, "10÷3" evaluates
        // to "3.3333333333", which already fills the cap.
        if (tvAmount.getText().length() == 12) {
            return;
        }
        String a = tvAmount.getText().toString();
        String mFirstWord = String.valueOf(a.charAt(0));
        if (text.equals(".")) {
            tvAmount.setText(tvAmount.getText().toString() + text);
        } else {
            // This replacement also applies to operators, so "+" on a lone "0" would give "+". The
            // plus, multiply and divide handlers catch that case before calling here.
            if (mFirstWord.equals("0") && (a.length() == 1) && !text.equals(".")) {
                tvAmount.setText(text + "");
            } else {
                // Both remaining branches append the key to the current text.
                if (!a.contains(".") && a.length() > 2 && !a.contains("-") && !a.contains("+") && !a.contains("÷") && !a.contains("×")) {
                    tvAmount.setText(a + text + "");
                } else {
                    tvAmount.setText(tvAmount.getText().toString() + text);
                }
            }
        }
    }

    // Opens the account picker and does nothing in update mode. In mode 3, mIsTo picks the TO or
    // FROM index; in modes 1 and 2 the single account index is edited and mIsTo has no effect.
    private void mShowAccList(boolean mIsTo) {
        // Opens the account picker. In transfer mode, mIsTo chooses whether the TO or the FROM
        // index is edited. In the other modes, the single account index is edited.
        int i = 0;

        // In update mode the sheet keeps the stored accounts, so no picker opens.
        if (isUpdateMode) {
            return;
        }

        if (mMode != Tags.MODE_TRANSFER) {
            i = iAccIndex;
        } else {
            if (mIsTo) {
                i = iTrnToIndex;
            } else {
                i = iTrnFromIndex;
            }
        }

        // The picker is inflated without a parent because the AlertDialog supplies its own
        // container.
        View v = LayoutInflater.from(mCtx).inflate(R.layout.prompts_select_item, null);
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            v.findViewById(R.id.llParent).setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));

        } else {
            v.findViewById(R.id.llParent).setBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
        }
        ((TextView) v.findViewById(R.id.tvTitle)).setText(R.string.account);
        RecyclerView rvTransList = v.findViewById(R.id.recyclerView_trans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mCtx);
        // Adds up every account balance and shows the total through string concatenation. For
        // example, balances 100.5 and 49.5 display as "150.0".
        Double dTotal = 0.0;

        for (DataAccountType data : arrayListAccountType) {

            dTotal = dTotal + data.getmAccountBalance();
        }
        ((TextView) v.findViewById(R.id.tvAmount)).setText(dTotal + "");

        // The adapter gets the list and the account id at the current position i, so it knows
        // which row is selected now.
        AdapterTransferTypeSelection adapter = new AdapterTransferTypeSelection(arrayListAccountType, mCtx, arrayListAccountType.get(i).getmAccountId());
        rvTransList.setLayoutManager(layoutManager);
        rvTransList.setAdapter(adapter);

        // Rows are handled by RecyclerItemClickListener, which reports the tapped position. Long
        // presses do nothing.
        rvTransList.addOnItemTouchListener(new RecyclerItemClickListener(mCtx, rvTransList, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {

                // Outside transfer mode the tapped position simply becomes the account.
                if (mMode != Tags.MODE_TRANSFER) {
                    iAccIndex = position;
                } else {

                    if (mIsTo) {
                        iTrnToIndex = position;
                        // If the new TO matches FROM, FROM moves to position 1 when TO is 0, and
                        // to position 0 otherwise. For example, with FROM at 2, tapping row 2 for
                        // TO moves FROM to 0.
                        if (iTrnToIndex == iTrnFromIndex) {
                            if (iTrnToIndex == 0) {
                                iTrnFromIndex = 1;
                            } else {
                                iTrnFromIndex = 0;
                            }
                        }
                    } else {

                        iTrnFromIndex = position;

                        // The mirror rule for a FROM pick. With TO at 0, tapping row 0 for FROM
                        // moves TO to 1.
                        if (iTrnFromIndex == iTrnToIndex) {
                            if (iTrnFromIndex == 0) {
                                iTrnToIndex = 1;
                            } else {
                                iTrnToIndex = 0;
                            }
                        }
                    }
                }
                // The sheet is redrawn before the picker closes, so both sides show the new
                // positions.
                mUpdateView();
                alertDialog.dismiss();
            }

            @Override
            public void onLongItemClick(View v, int position) {

            }

        }));
        // The dark or light dialog style follows the same theme flag as the rest of the class. The
        // Dismiss button only closes the picker.
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            alertDialog = new AlertDialog.Builder(mCtx, R.style.MyDialogDark).setView(v).setPositiveButton("Dismiss", (DialogInterface dialog, int which) -> {
                dialog.dismiss();
            }).setCancelable(true).create();
        } else {
            alertDialog = new AlertDialog.Builder(mCtx, R.style.MyDialogLight).setView(v).setPositiveButton("Dismiss", (DialogInterface dialog, int which) -> {
                dialog.dismiss();
            }).setCancelable(true).create();
        }

        // The new dialog is stored in alertDialog before show, so the item click above dismisses
        // this picker.
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
    }

    // Opens a three-column grid of expense types with the total row hidden. Tapping a type stores
    // its position in iExpIndex and redraws. In update mode it returns without opening anything.
    private void mShowExpList() {
        if (isUpdateMode) {
            return;
        }
        //create the dialog for expense type selection
        View v = LayoutInflater.from(mCtx).inflate(R.layout.prompts_select_item, null);
        ((TextView) v.findViewById(R.id.tvTitle)).setText("Expense");
        v.findViewById(R.id.llSubTitle).setVisibility(View.GONE);
        RecyclerView rvTransList = v.findViewById(R.id.recyclerView_trans);
        GridLayoutManager layoutManager = new GridLayoutManager(mCtx, 3);

        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            v.findViewById(R.id.llParent).setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));

        } else {
            v.findViewById(R.id.llParent).setBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
        }

        // The adapter gets the expense type id at the current iExpIndex, so it knows which type is
        // selected now.
        AdapterExpenseTypeSelection adapter = new AdapterExpenseTypeSelection(arrayListExpenseType, mCtx, arrayListExpenseType.get(iExpIndex).getExpenseTypeID());
        rvTransList.setLayoutManager(layoutManager);
        rvTransList.setAdapter(adapter);

        rvTransList.addOnItemTouchListener(new RecyclerItemClickListener(mCtx, rvTransList, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {

                // The position is stored as is. It indexes arrayListExpenseType, the same list the
                // adapter shows.
                iExpIndex = position;
                mUpdateView();
                alertDialog.dismiss();

            }

            @Override
            public void onLongItemClick(View v, int position) {

            }

        }));
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mCtx, R.style.MyDialogDark);
            builder.setView(v);
            builder.setCancelable(true);
            builder.setPositiveButton("Dismiss", (DialogInterface dialog, int which) -> {
                dialog.dismiss();
            });

            alertDialog = builder.create();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mCtx, R.style.MyDialogLight);
            builder.setView(v);
            builder.setCancelable(true);
            builder.setPositiveButton("Dismiss", (DialogInterface dialog, int which) -> {
                dialog.dismiss();
            });
            alertDialog = builder.create();
        }

        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
    }

    @SuppressLint("DefaultLocale")
    private void mShowExpenseDialog() {
        mBottomSheetDialog = new BottomSheetDialog(mCtx, R.style.BottomSheetDialog);
        mBottomSheetDialog.setCancelable(true);
        // A new entry survives a stray touch outside the sheet; an edit sheet can be closed that
        // way.
        mBottomSheetDialog.setCanceledOnTouchOutside(isUpdateMode);

        View view = LayoutInflater.from(mCtx).inflate(R.layout.bottom_add_amount_board, null);

        llParent = view.findViewById(R.id.bottom_add_amount_sheet);

        llFrom = view.findViewById(R.id.llFrom);
        llTo = view.findViewById(R.id.llTo);
        llDate = view.findViewById(R.id.llDate);
        LinearLayout ll_keyboard = view.findViewById(R.id.ll_keyboard);
        LinearLayout ll_Change_trans = view.findViewById(R.id.ll_change_transaction);
        ivFrom = view.findViewById(R.id.ivFrom);
        ivTo = view.findViewById(R.id.ivTo);
        ivSave = view.findViewById(R.id.ivSave);
        ivEqual = view.findViewById(R.id.ivEqual);

        tvAmount = view.findViewById(R.id.tv_amount);
        tvNotes = view.findViewById(R.id.tv_notes);
        tvFromAccountType = view.findViewById(R.id.tv_from_account_type);
        tvToAccountType = view.findViewById(R.id.tv_to_account_type);
        tvUpdateViewDate = view.findViewById(R.id.tvUpdateViewDate);
        tvDate = view.findViewById(R.id.tvDate);
        tvDayName = view.findViewById(R.id.tvDayName);
        tvMonthYear = view.findViewById(R.id.tvMonthYear);
        tvCountryCurrency = view.findViewById(R.id.tvCountryCurrency);
        // The currency label comes straight from the "Currency" preference.
        tvCountryCurrency.setText(PreferenceUtils.getValue(mCtx, "Currency"));
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            llParent.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
            ((TextView) view.findViewById(R.id.tv_plus)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) view.findViewById(R.id.tv_minus)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) view.findViewById(R.id.tv_div)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) view.findViewById(R.id.tv_multi)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) view.findViewById(R.id.tv_amount)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) view.findViewById(R.id.tvCountryCurrency)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            tvNotes.setTextColor(ContextCompat.getColor(mCtx, R.color.divider));
        } else {
            llParent.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
            ((TextView) view.findViewById(R.id.tv_plus)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) view.findViewById(R.id.tv_minus)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) view.findViewById(R.id.tv_div)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) view.findViewById(R.id.tv_multi)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) view.findViewById(R.id.tv_amount)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) view.findViewById(R.id.tvCountryCurrency)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            tvNotes.setTextColor(ContextCompat.getColor(mCtx, R.color.secondaryText));
        }

        // An edit sheet opens with the keypad hidden and the change row showing, until the edit
        // button brings the keypad back.
        if (isUpdateMode) {
            ll_keyboard.setVisibility(View.GONE);
            ll_Change_trans.setVisibility(View.VISIBLE);

            // sDate is cut by fixed positions: characters 0-1 are the day, 3-4 the month, 6-9 the
            // year, and from 11 the weekday. This mirrors the "dd/MM/yyyy E" string that ivSave
            // builds.
            String day = sDate.substring(0, 2);
            String monthYear = sDate.substring(3, 5);
            String year = sDate.substring(6, 10);
            String weekDay = sDate.substring(11);

            tvUpdateViewDate.setText(sDate + "");
            // One decimal place is shown, so a stored 12 appears as "12.0" and a stored zero as
            // "0.0". The save handler treats "0.0" as nothing to save.
            tvAmount.setText(String.format("%.1f", dAmount));
            tvNotes.setText(sNotes + "");
            tvDate.setText(day);
            tvDayName.setText(weekDay);
            tvMonthYear.setText(monthYear + "/" + year);

        } else {
            ll_keyboard.setVisibility(View.VISIBLE);
            ll_Change_trans.setVisibility(View.GONE);
            // A new entry starts on today's day in the month and year set in preferences, using
            // the same shift as mSelectDate.
            Calendar _date = Calendar.getInstance();
            _date.add(Calendar.MONTH, Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyMonth")) - 1 - _date.get(Calendar.MONTH));
            _date.add(Calendar.YEAR, Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyYear")) - _date.get(Calendar.YEAR));

            tvDate.setText(DateFormat.format("dd", _date.getTime()) + "");
            tvDayName.setText(DateFormat.format("E", _date.getTime()) + "");
            tvMonthYear.setText(DateFormat.format("MM", _date.getTime()) + "/" + DateFormat.format("yyyy", _date.getTime()));
        }

        ImageView ivDelete = view.findViewById(R.id.iv_delete_transaction);
        ImageView ivEditTrans = view.findViewById(R.id.iv_edit_transaction);

        // The delete and edit buttons get fixed tints, pomegranate and colorPrimaryDark, unlike
        // ivSave and ivEqual, which follow the selected item.
        Drawable icon = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
        icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.pomegranate), PorterDuff.Mode.MULTIPLY));
        ivDelete.setBackground(icon);

        Drawable icon1 = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
        icon1.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY));
        ivEditTrans.setBackground(icon1);

        // The TO side must be drawn first here, because mSetExpView(true) is what colors ivSave
        // and ivEqual.
        mSetExpView(true);
        mSetAccView(false);
        {
            // Opens a text-input dialog prefilled with the current note. Confirming writes the
            // input back into tvNotes, which the save handler reads.
            view.findViewById(R.id.llNotes).setOnClickListener(view1 -> new MaterialDialog.Builder(mCtx)
                    .title("Enter a note")
                    .backgroundColor(PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.white) : ContextCompat.getColor(mCtx, R.color.darkBgLight))
                    .contentColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.ghostWhite) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                    .positiveColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.colorPrimaryDark) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                    .titleColor(PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.colorPrimaryDark) : ContextCompat.getColor(mCtx, R.color.colorPrimaryDark))
                    .widgetColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.ghostWhite) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                    .input(null, tvNotes.getText().toString(), (dialog, input) -> tvNotes.setText(input)).show());

            // Removes the last character and then shows equals if an operator is still present,
            // otherwise save. For example, "12+3" becomes "12+", so equals stays visible.
            view.findViewById(R.id.ll_backspace).setOnClickListener(view12 -> {
                String str = tvAmount.getText().toString();
                if (str.length() < 1) return;
                str = str.substring(0, str.length() - 1);
                if (str.contains("+") || str.contains("-") || (str.contains("×")) || str.contains("÷")) {

                    ivSave.setVisibility(View.GONE);
                    ivEqual.setVisibility(View.VISIBLE);
                } else {

                    ivEqual.setVisibility(View.GONE);
                    ivSave.setVisibility(View.VISIBLE);
                }
                // An emptied display is reset to "0", so the charAt(0) calls in the other handlers
                // always have a character to read.
                if (str.length() < 1) {
                    tvAmount.setText("0");
                    return;
                }
                tvAmount.setText(str);
            });
            //region number
            view.findViewById(R.id.ll_no_zero).setOnClickListener(view13 -> {
                mSetText("0");
            });
            view.findViewById(R.id.ll_no_one).setOnClickListener(view14 -> {
                mSetText("1");
            });
            view.findViewById(R.id.ll_no_two).setOnClickListener(view15 -> {

                mSetText("2");
            });
            view.findViewById(R.id.ll_no_three).setOnClickListener(view16 -> {
                mSetText("3");
            });
            view.findViewById(R.id.ll_no_four).setOnClickListener(view17 -> {

                mSetText("4");
            });
            view.findViewById(R.id.ll_no_five).setOnClickListener(view18 -> {

                mSetText("5");
            });
            view.findViewById(R.id.ll_no_six).setOnClickListener(view19 -> {

                mSetText("6");
            });
            view.findViewById(R.id.ll_no_seven).setOnClickListener(view110 -> {
                mSetText("7");
            });
            view.findViewById(R.id.ll_no_eight).setOnClickListener(view111 -> {

                mSetText("8");
            });
            view.findViewById(R.id.ll_no_nine).setOnClickListener(view112 -> {
                mSetText("9");
            });
            // Allows only one dot per number. With an operator present, only the text after the
            // last operator is checked; otherwise the whole text is checked.
            view.findViewById(R.id.ll_no_dot).setOnClickListener(view113 -> {

                String str = tvAmount.getText().toString();
                if (str.contains("-") || str.contains("+") || str.contains("÷") || str.contains("×")) {

                    // The -1 limit keeps a trailing empty part. "12.5+" splits into "12.5" and "",
                    // so a dot is still allowed after the operator. "12+3.4" splits into "12" and
                    // "3.4", so the dot is refused.
                    String [] aux = str.split("[-+÷×]", -1);

                    if(aux[aux.length - 1].contains(".")) {
                        return;
                    }else{
                        mSetText(".");
                    }

                }else {
                    if (!str.contains(".")) {
                        mSetText(".");
                    }
                }
            });
            //endregion

            view.findViewById(R.id.ll_plus).setOnClickListener(view115 -> {

                String a = tvAmount.getText().toString();
                String mFirstWord = String.valueOf(a.charAt(0));
                char mLastChar = a.charAt(a.length() - 1);

                // When the text already ends in an operator, nothing is appended. That last
                // operator is swapped for this one, so this key never puts two operators side by
                // side.
                if (mLastChar == '-' || mLastChar == '÷' || mLastChar == '×' || mLastChar == '+') {
                    a = a.substring(0, a.length() - 1) + '+';
                    tvAmount.setText(a);
                } else {
                    // On a lone "0" the operator is appended directly, giving "0+". Calling
                    // mSetText here would replace the zero and give "+".
                    if (mFirstWord.equals("0") && (a.length() == 1)) {

                        tvAmount.setText(tvAmount.getText().toString() + "+");
                    } else {

                        mSetText("+");
                    }
                }
                // Once an operator is pending, equals replaces save. A save would try to parse
                // text such as "5+3" as a number.
                ivSave.setVisibility(View.GONE);
                ivEqual.setVisibility(View.VISIBLE);
            });

            view.findViewById(R.id.ll_minus).setOnClickListener(view117 -> {

                // Minus has no lone-zero case, so on "0" mSetText replaces the zero and the
                // display becomes "-". This starts a negative first number, which evaluate reads
                // as a sign.
                String a = tvAmount.getText().toString();
                String mFirstWord = String.valueOf(a.charAt(0));
                char mLastChar = a.charAt(a.length() - 1);

                if (mLastChar == '-' || mLastChar == '÷' || mLastChar == '×' || mLastChar == '+') {
                    a = a.substring(0, a.length() - 1) + '-';
                    tvAmount.setText(a);
                } else {
                    mSetText("-");
                }
                ivSave.setVisibility(View.GONE);
                ivEqual.setVisibility(View.VISIBLE);
            });
            view.findViewById(R.id.ll_multi).setOnClickListener(view118 -> {

                String a = tvAmount.getText().toString();
                String mFirstWord = String.valueOf(a.charAt(0));
                char mLastChar = a.charAt(a.length() - 1);

                if (mLastChar == '-' || mLastChar == '÷' || mLastChar == '×' || mLastChar == '+') {
                    a = a.substring(0, a.length() - 1) + '×';
                    tvAmount.setText(a);
                } else {
                    if (mFirstWord.equals("0") && (a.length() == 1)) {

                        tvAmount.setText(tvAmount.getText().toString() + "×");
                    } else {

                        mSetText("×");
                    }
                }
                ivSave.setVisibility(View.GONE);
                ivEqual.setVisibility(View.VISIBLE);
            });
            view.findViewById(R.id.ll_div).setOnClickListener(view119 -> {

                String a = tvAmount.getText().toString();
                String mFirstWord = String.valueOf(a.charAt(0));
                char mLastChar = a.charAt(a.length() - 1);

                if (mLastChar == '-' || mLastChar == '÷' || mLastChar == '×' || mLastChar == '+') {
                    a = a.substring(0, a.length() - 1) + '÷';
                    tvAmount.setText(a);
                } else {
                    if (mFirstWord.equals("0") && (a.length() == 1)) {

                        tvAmount.setText(tvAmount.getText().toString() + "÷");
                    } else {
                        mSetText("÷");
                    }
                }
                ivSave.setVisibility(View.GONE);
                ivEqual.setVisibility(View.VISIBLE);
            });

            // Saves the entry or update and closes the sheet. A leading minus is refused with a
            // toast. A zero amount closes the sheet without calling any listener.
            ivSave.setOnClickListener(v -> {

                String str = String.valueOf(tvAmount.getText().toString().charAt(0));
                // Only the first character is checked. "-5" is refused, while "5-3" never reaches
                // here because save is hidden while an operator is pending.
                if (str.equals("-")) {
                    Toast.makeText(mCtx, mCtx.getString(R.string.minus_error_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both "0" and "0.0" count as zero: "0" is the keypad's empty state and "0.0" is
                // how update mode shows a stored zero.
                if (tvAmount.getText().toString().equals("0")) {
                    mBottomSheetDialog.dismiss();
                    return;
                }

                if ((tvAmount.getText().toString().equals("0.0"))) {
                    mBottomSheetDialog.dismiss();
                    return;
                }

                // The date views are joined into "dd/MM/yyyy E", the layout that update mode later
                // cuts apart by position.
                String dateTime = tvDate.getText().toString() + "/" + tvMonthYear.getText().toString() + " " + tvDayName.getText().toString();
                if (isUpdateMode) {//如果是交易更新模式

                    DbHelper dbHelper = new DbHelper(mCtx);//new一个dbHelper对象
                    // The three updateTransaction calls in this class differ only in the id
                    // arguments. The third is the expense type id, the fourth the income type id,
                    // the fifth the account id, the sixth and seventh the from and to accounts,
                    // and each mode passes 0 for the ids it does not use. The old amount from
                    // dataTran goes next to the newly parsed one.
                    long value = dbHelper.updateTransaction(dataTran.getiTransId(),
                            dataTran.getiModeId(),
                            arrayListExpenseType.get(iExpIndex).getExpenseTypeID(),
                            0,
                            arrayListAccountType.get(iAccIndex).getmAccountId(),
                            0,
                            0,
                            dataTran.getdAmount(),
                            Double.parseDouble(tvAmount.getText().toString().replace(",", "")),
                            tvNotes.getText().toString(),
                            dateTime);
                    // The listener is only told when updateTransaction does not return -1, but the
                    // sheet is closed either way.
                    if (value != -1) {
                        mDialogResultTran.finish(0, 0, 0, 0.0, null, null);
                    }

                } else {//如果有一个从未被更新的新交易

                    // Commas are removed before parsing. The mode is passed through so the
                    // listener can tell what kind of entry arrived.
                    mDialogResultExp.finish(mMode, arrayListExpenseType.get(iExpIndex).getExpenseTypeID(), arrayListAccountType.get(iAccIndex).getmAccountId(), Double.parseDouble(tvAmount.getText().toString().replace(",", "")), tvNotes.getText().toString(), dateTime);
                }
                mBottomSheetDialog.dismiss();

            });

            // Evaluates the typed expression and swaps equals back to save. An expression ending
            // in an operator is reset to "0" instead of being evaluated. For example, "12+3×2"
            // becomes "18".
            view.findViewById(R.id.ivEqual).setOnClickListener((View view120) -> {

                String str = tvAmount.getText().toString();
                char mLastChar = str.charAt(str.length() - 1);

                if (mLastChar == '+' || mLastChar == '-' || mLastChar == '×' || mLastChar == '÷')//如果输入字符串的最后一个字符是算术运算
                {

                    tvAmount.setText("0");
                    ivEqual.setVisibility(View.GONE);
                    ivSave.setVisibility(View.VISIBLE);
                } else {
                    check = new OrderOfOperations();
                    // OrderOfOperations returns "0" when division by zero or a lone dot makes
                    // evaluation fail, so the display always gets a string.
                    result = check.evaluate(str);
                    tvAmount.setText(result + "");
                    ivEqual.setVisibility(View.GONE);
                    ivSave.setVisibility(View.VISIBLE);
                }
            });


            // Deletes using the ids and amount stored in dataTran, not the values on screen. Then
            // it notifies mDialogResultTran with zeros and nulls and closes the sheet.
            ivDelete.setOnClickListener((View v) -> {

                DbHelper dbHelper = new DbHelper(mCtx);//new一个dbHelper对象
                dbHelper.deleteTransactionRecord(dataTran.getiTransId(),
                        dataTran.getiModeId(),
                        dataTran.getiAccountId(),
                        dataTran.getiFromAccount(),
                        dataTran.getiToAccount(),
                        dataTran.getdAmount());
                mDialogResultTran.finish(0, 0, 0, 0.0, null, null);
                mBottomSheetDialog.dismiss();
            });
            //当你单击编辑按钮
            ivEditTrans.setOnClickListener(view116 -> {
                // Edit only swaps the change row for the keypad. Every other field keeps its
                // loaded value until save.
                ll_keyboard.setVisibility(View.VISIBLE);
                ll_Change_trans.setVisibility(View.GONE);
            });
            // The date stays editable in update mode, because mSelectDate has no update check.
            llDate.setOnClickListener(view1 -> mSelectDate());
            llFrom.setOnClickListener(v -> mShowAccList(false));
            // In the expense sheet, FROM holds the account and TO holds the expense type, so each
            // side opens its own picker.
            llTo.setOnClickListener(v -> mShowExpList());
        }
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }

    // Opens a three-column grid of income types, like the expense picker. The tapped position goes
    // into iIncIndex, and nothing opens in update mode.
    private void mShowIncList() {
        if (isUpdateMode) {
            return;
        }
        //create the dialog for income type selection
        View v = LayoutInflater.from(mCtx).inflate(R.layout.prompts_select_item, null);
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            v.findViewById(R.id.llParent).setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
        } else {
            v.findViewById(R.id.llParent).setBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
        }
        ((TextView) v.findViewById(R.id.tvTitle)).setText("Income");
        v.findViewById(R.id.llSubTitle).setVisibility(View.GONE);
        RecyclerView rvTransList = v.findViewById(R.id.recyclerView_trans);
        GridLayoutManager layoutManager = new GridLayoutManager(mCtx, 3);
        // The adapter gets the income type id at the current iIncIndex, so it knows which type is
        // selected now.
        AdapterIncomeTypeSelection adapter = new AdapterIncomeTypeSelection(arrayListIncomeType, mCtx, arrayListIncomeType.get(iIncIndex).getIncomeTypeID());
        rvTransList.setLayoutManager(layoutManager);
        rvTransList.setAdapter(adapter);

        rvTransList.addOnItemTouchListener(new RecyclerItemClickListener(mCtx, rvTransList, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                iIncIndex = position;
                mUpdateView();
                alertDialog.dismiss();

            }

            @Override
            public void onLongItemClick(View v, int position) {

            }

        }));
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mCtx, R.style.MyDialogDark);
            builder.setView(v);
            builder.setCancelable(true);
            builder.setPositiveButton("Dismiss", (DialogInterface dialog, int which) -> {
                dialog.dismiss();
            });

            alertDialog = builder.create();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mCtx, R.style.MyDialogLight);
            builder.setView(v);
            builder.setCancelable(true);
            builder.setPositiveButton("Dismiss", (DialogInterface dialog, int which) -> {
                dialog.dismiss();
            });
            alertDialog = builder.create();
        }

        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
    }

    @SuppressLint("DefaultLocale")
    private void mShowIncomeDialog() {
        mBottomSheetDialog = new BottomSheetDialog(mCtx, R.style.BottomSheetDialog);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(isUpdateMode);

        View view = LayoutInflater.from(mCtx).inflate(R.layout.bottom_add_amount_board, null);
        llParent = view.findViewById(R.id.bottom_add_amount_sheet);
        llFrom = view.findViewById(R.id.llFrom);
        llTo = view.findViewById(R.id.llTo);
        llDate = view.findViewById(R.id.llDate);
        LinearLayout ll_keyboard = view.findViewById(R.id.ll_keyboard);
        LinearLayout ll_Change_trans = view.findViewById(R.id.ll_change_transaction);
        ivFrom = view.findViewById(R.id.ivFrom);
        ivTo = view.findViewById(R.id.ivTo);
        ivSave = view.findViewById(R.id.ivSave);
        ivEqual = view.findViewById(R.id.ivEqual);
        tvAmount = view.findViewById(R.id.tv_amount);
        tvNotes = view.findViewById(R.id.tv_notes);
        tvFromAccountType = view.findViewById(R.id.tv_from_account_type);
        tvToAccountType = view.findViewById(R.id.tv_to_account_type);
        tvUpdateViewDate = view.findViewById(R.id.tvUpdateViewDate);
        tvDate = view.findViewById(R.id.tvDate);
        tvDayName = view.findViewById(R.id.tvDayName);
        tvMonthYear = view.findViewById(R.id.tvMonthYear);
        tvCountryCurrency = view.findViewById(R.id.tvCountryCurrency);
        tvCountryCurrency.setText(PreferenceUtils.getValue(mCtx, "Currency"));
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            llParent.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
            ((TextView) view.findViewById(R.id.tv_plus)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) view.findViewById(R.id.tv_minus)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) view.findViewById(R.id.tv_div)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) view.findViewById(R.id.tv_multi)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) view.findViewById(R.id.tv_amount)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) view.findViewById(R.id.tvCountryCurrency)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            tvNotes.setTextColor(ContextCompat.getColor(mCtx, R.color.divider));
        } else {
            llParent.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
            ((TextView) view.findViewById(R.id.tv_plus)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) view.findViewById(R.id.tv_minus)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) view.findViewById(R.id.tv_div)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) view.findViewById(R.id.tv_multi)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) view.findViewById(R.id.tv_amount)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) view.findViewById(R.id.tvCountryCurrency)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            tvNotes.setTextColor(ContextCompat.getColor(mCtx, R.color.secondaryText));
        }

        // The same positional cut of sDate as in the expense sheet, so the stored date must keep
        // the "dd/MM/yyyy E" layout.
        if (isUpdateMode) {
            ll_keyboard.setVisibility(View.GONE);
            ll_Change_trans.setVisibility(View.VISIBLE);

            String day = sDate.substring(0, 2);
            String monthYear = sDate.substring(3, 5);
            String year = sDate.substring(6, 10);
            String weekDay = sDate.substring(11);

            tvUpdateViewDate.setText(sDate + "");
            tvAmount.setText(String.format("%.1f", dAmount));
            tvNotes.setText(sNotes + "");
            tvDate.setText(day);
            tvDayName.setText(weekDay);
            tvMonthYear.setText(monthYear + "/" + year);

        } else {
            ll_keyboard.setVisibility(View.VISIBLE);
            ll_Change_trans.setVisibility(View.GONE);
            Calendar _date = Calendar.getInstance();
            _date.add(Calendar.MONTH, Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyMonth")) - 1 - _date.get(Calendar.MONTH));
            _date.add(Calendar.YEAR, Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyYear")) - _date.get(Calendar.YEAR));

            tvDate.setText(DateFormat.format("dd", _date.getTime()) + "");
            tvDayName.setText(DateFormat.format("E", _date.getTime()) + "");
            tvMonthYear.setText(DateFormat.format("MM", _date.getTime()) + "/" + DateFormat.format("yyyy", _date.getTime()));
        }

        ImageView ivDelete = view.findViewById(R.id.iv_delete_transaction);
        ImageView ivEditTrans = view.findViewById(R.id.iv_edit_transaction);

        Drawable icon = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
        icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.pomegranate), PorterDuff.Mode.MULTIPLY));
        ivDelete.setBackground(icon);

        Drawable icon1 = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
        icon1.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY));
        ivEditTrans.setBackground(icon1);

        // The FROM side is drawn before the TO side, so the account's color on the TO side is what
        // ends up on ivSave and ivEqual.
        mSetIncView(false);
        mSetAccView(true);

        //该附带的事件就从这里开始
        {
            view.findViewById(R.id.llNotes).setOnClickListener(view1 -> new MaterialDialog.Builder(mCtx)
                    .title("Enter a note")
                    .backgroundColor(PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.white) : ContextCompat.getColor(mCtx, R.color.darkBgLight))
                    .contentColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.ghostWhite) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                    .positiveColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.colorPrimaryDark) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                    .titleColor(PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.colorPrimaryDark) : ContextCompat.getColor(mCtx, R.color.colorPrimaryDark))
                    .widgetColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.ghostWhite) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                    .input(null, tvNotes.getText().toString(), (dialog, input) -> tvNotes.setText(input)).show());

            view.findViewById(R.id.ll_backspace).setOnClickListener(view12 -> {
                String str = tvAmount.getText().toString();
                if (str.length() < 1) return;
                str = str.substring(0, str.length() - 1);
                if (str.contains("+") || str.contains("-") || (str.contains("×")) || str.contains("÷")) {

                    ivSave.setVisibility(View.GONE);
                    ivEqual.setVisibility(View.VISIBLE);
                } else {

                    ivEqual.setVisibility(View.GONE);
                    ivSave.setVisibility(View.VISIBLE);
                }
                if (str.length() < 1) {
                    tvAmount.setText("0");
                    return;
                }
                tvAmount.setText(str);
            });
            //region number

            view.findViewById(R.id.ll_no_zero).setOnClickListener(view13 -> {
                mSetText("0");
            });
            view.findViewById(R.id.ll_no_one).setOnClickListener(view14 -> {
                mSetText("1");
            });
            view.findViewById(R.id.ll_no_two).setOnClickListener(view15 -> {

                mSetText("2");
            });
            view.findViewById(R.id.ll_no_three).setOnClickListener(view16 -> {
                mSetText("3");
            });
            view.findViewById(R.id.ll_no_four).setOnClickListener(view17 -> {

                mSetText("4");
            });
            view.findViewById(R.id.ll_no_five).setOnClickListener(view18 -> {

                mSetText("5");
            });
            view.findViewById(R.id.ll_no_six).setOnClickListener(view19 -> {

                mSetText("6");
            });
            view.findViewById(R.id.ll_no_seven).setOnClickListener(view110 -> {
                mSetText("7");
            });
            view.findViewById(R.id.ll_no_eight).setOnClickListener(view111 -> {
                mSetText("8");
            });
            view.findViewById(R.id.ll_no_nine).setOnClickListener(view112 -> {
                mSetText("9");
            });
            view.findViewById(R.id.ll_no_dot).setOnClickListener(view113 -> {
                String str = tvAmount.getText().toString();
                if (str.contains("-") || str.contains("+") || str.contains("÷") || str.contains("×")) {

                    // The split has the same effect as in the expense sheet: "3+." already has a
                    // dot after the operator, so a second dot is refused.
                    String [] aux = str.split("[-+÷×]", -1);

                    if(aux[aux.length - 1].contains(".")) {
                        return;
                    }else{
                        mSetText(".");
                    }

                }else {
                    if (!str.contains(".")) {
                        mSetText(".");
                    }
                }
            });
            //endregion

            view.findViewById(R.id.ll_plus).setOnClickListener(view115 -> {

                String a = tvAmount.getText().toString();
                String mFirstWord = String.valueOf(a.charAt(0));
                char mLastChar = a.charAt(a.length() - 1);

                if (mLastChar == '-' || mLastChar == '÷' || mLastChar == '×' || mLastChar == '+') {
                    a = a.substring(0, a.length() - 1) + '+';
                    tvAmount.setText(a);
                } else {
                    // On a lone "0", plus gives "0+" rather than "+". Pressing equals on "0+" then
                    // resets it to "0", because the text ends in an operator.
                    if (mFirstWord.equals("0") && (a.length() == 1)) {

                        tvAmount.setText(tvAmount.getText().toString() + "+");
                    } else {

                        mSetText("+");
                    }
                }
                ivSave.setVisibility(View.GONE);
                ivEqual.setVisibility(View.VISIBLE);
            });

            view.findViewById(R.id.ll_minus).setOnClickListener(view117 -> {

                String a = tvAmount.getText().toString();
                String mFirstWord = String.valueOf(a.charAt(0));
                char mLastChar = a.charAt(a.length() - 1);

                if (mLastChar == '-' || mLastChar == '÷' || mLastChar == '×' || mLastChar == '+') {
                    a = a.substring(0, a.length() - 1) + '-';
                    tvAmount.setText(a);
                } else {
                    // On a lone "0" this gives "-". Typing "5+3" afterwards gives "-5+3", which
                    // evaluates to "-2".
                    mSetText("-");
                }
                ivSave.setVisibility(View.GONE);
                ivEqual.setVisibility(View.VISIBLE);
            });
            view.findViewById(R.id.ll_multi).setOnClickListener(view118 -> {

                String a = tvAmount.getText().toString();
                String mFirstWord = String.valueOf(a.charAt(0));
                char mLastChar = a.charAt(a.length() - 1);

                if (mLastChar == '-' || mLastChar == '÷' || mLastChar == '×' || mLastChar == '+') {
                    a = a.substring(0, a.length() - 1) + '×';
                    tvAmount.setText(a);
                } else {
                    if (mFirstWord.equals("0") && (a.length() == 1)) {

                        tvAmount.setText(tvAmount.getText().toString() + "×");
                    } else {

                        mSetText("×");
                    }
                }
                ivSave.setVisibility(View.GONE);
                ivEqual.setVisibility(View.VISIBLE);
            });
            view.findViewById(R.id.ll_div).setOnClickListener(view119 -> {

                String a = tvAmount.getText().toString();
                String mFirstWord = String.valueOf(a.charAt(0));
                char mLastChar = a.charAt(a.length() - 1);

                if (mLastChar == '-' || mLastChar == '÷' || mLastChar == '×' || mLastChar == '+') {
                    a = a.substring(0, a.length() - 1) + '÷';
                    tvAmount.setText(a);
                } else {
                    if (mFirstWord.equals("0") && (a.length() == 1)) {

                        tvAmount.setText(tvAmount.getText().toString() + "÷");
                    } else {
                        mSetText("÷");
                    }
                }
                ivSave.setVisibility(View.GONE);
                ivEqual.setVisibility(View.VISIBLE);
            });
            ivSave.setOnClickListener(v -> {

                // The same checks as the expense save: a leading minus is refused, and "0" or
                // "0.0" closes the sheet without calling a listener.
                String str = String.valueOf(tvAmount.getText().toString().charAt(0));
                if (str.equals("-")) {
                    Toast.makeText(mCtx, mCtx.getString(R.string.minus_error_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tvAmount.getText().toString().equals("0")) {
                    mBottomSheetDialog.dismiss();
                    return;
                }

                if ((tvAmount.getText().toString().equals("0.0"))) {
                    mBottomSheetDialog.dismiss();
                    return;
                }

                String dateTime = tvDate.getText().toString() + "/" + tvMonthYear.getText().toString() + " " + tvDayName.getText().toString();
                if (isUpdateMode) {//如果是一笔交易的更新模式

                    DbHelper dbHelper = new DbHelper(mCtx);
                    // Income updates put the income type id in the fourth position and 0 in the
                    // expense and transfer positions, alongside the account chosen in iAccIndex.
                    long value = dbHelper.updateTransaction(dataTran.getiTransId(), dataTran.getiModeId(), 0, arrayListIncomeType.get(iIncIndex).getIncomeTypeID(), arrayListAccountType.get(iAccIndex).getmAccountId(), 0,
                            0, dataTran.getdAmount(), Double.parseDouble(tvAmount.getText().toString().replace(",", "")), tvNotes.getText().toString(), dateTime);

                    if (value != -1) {
                        mDialogResultTran.finish(0, 0, 0, 0.0, null, null);
                    }

                } else {//其他条件
                    // A new income goes to mDialogResultInc. If only the expense listener was set,
                    // this call has no listener to reach.
                    mDialogResultInc.finish(mMode, arrayListIncomeType.get(iIncIndex).getIncomeTypeID(), arrayListAccountType.get(iAccIndex).getmAccountId(), Double.parseDouble(tvAmount.getText().toString().replace(",", "")), tvNotes.getText().toString(), dateTime);
                }
                mBottomSheetDialog.dismiss();

            });
            view.findViewById(R.id.ivEqual).setOnClickListener(view120 -> {
                // A new evaluator is made on every press, before the trailing-operator check.
                check = new OrderOfOperations();
                String str = tvAmount.getText().toString();
                char mLastChar = str.charAt(str.length() - 1);

                if (mLastChar == '+' || mLastChar == '-' || mLastChar == '×' || mLastChar == '÷') {

                    tvAmount.setText("0");
                    ivEqual.setVisibility(View.GONE);
                    ivSave.setVisibility(View.VISIBLE);
                } else {
                    result = check.evaluate(str);
                    tvAmount.setText(result + "");
                    ivEqual.setVisibility(View.GONE);
                    ivSave.setVisibility(View.VISIBLE);
                }
            });

            // Deletion uses the stored transaction, as in the expense sheet, and then reports
            // through the transfer listener.
            ivDelete.setOnClickListener(v -> {//点击删除此交易
                DbHelper dbHelper = new DbHelper(mCtx);

                dbHelper.deleteTransactionRecord(dataTran.getiTransId(), dataTran.getiModeId(), dataTran.getiAccountId(), dataTran.getiFromAccount(), dataTran.getiToAccount(), dataTran.getdAmount());
                mDialogResultTran.finish(0, 0, 0, 0.0, null, null);
                mBottomSheetDialog.dismiss();
            });

            ivEditTrans.setOnClickListener(view116 -> {
                ll_keyboard.setVisibility(View.VISIBLE);
                ll_Change_trans.setVisibility(View.GONE);
            });

            //从这里开始的所有人都只有一个目的，那就是让层变得可单击

            llDate.setOnClickListener(view1 -> mSelectDate());//让日期能被点击
            // FROM shows the income type here, so it opens the income picker; TO shows the
            // account, so it opens the account picker with mIsTo true.
            llFrom.setOnClickListener(v -> mShowIncList());
            llTo.setOnClickListener(v -> mShowAccList(true));
        }
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }

    @SuppressLint("DefaultLocale")
    private void mShowTransferDialog() {
        mBottomSheetDialog = new BottomSheetDialog(mCtx, R.style.BottomSheetDialog);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(isUpdateMode);

        View view = LayoutInflater.from(mCtx).inflate(R.layout.bottom_add_amount_board, null);
        llParent = view.findViewById(R.id.bottom_add_amount_sheet);

        llFrom = view.findViewById(R.id.llFrom);
        llTo = view.findViewById(R.id.llTo);
        llDate = view.findViewById(R.id.llDate);
        LinearLayout ll_keyboard = view.findViewById(R.id.ll_keyboard);
        LinearLayout ll_Change_trans = view.findViewById(R.id.ll_change_transaction);
        ivFrom = view.findViewById(R.id.ivFrom);
        ivTo = view.findViewById(R.id.ivTo);
        ivSave = view.findViewById(R.id.ivSave);
        ivEqual = view.findViewById(R.id.ivEqual);
        tvAmount = view.findViewById(R.id.tv_amount);
        tvNotes = view.findViewById(R.id.tv_notes);
        tvFromAccountType = view.findViewById(R.id.tv_from_account_type);
        tvToAccountType = view.findViewById(R.id.tv_to_account_type);
        tvUpdateViewDate = view.findViewById(R.id.tvUpdateViewDate);
        tvDate = view.findViewById(R.id.tvDate);
        tvDayName = view.findViewById(R.id.tvDayName);
        tvMonthYear = view.findViewById(R.id.tvMonthYear);
        tvCountryCurrency = view.findViewById(R.id.tvCountryCurrency);
        tvCountryCurrency.setText(PreferenceUtils.getValue(mCtx, "Currency"));

        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            llParent.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
            ((TextView) view.findViewById(R.id.tv_plus)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) view.findViewById(R.id.tv_minus)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) view.findViewById(R.id.tv_div)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) view.findViewById(R.id.tv_multi)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) view.findViewById(R.id.tv_amount)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) view.findViewById(R.id.tvCountryCurrency)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            tvNotes.setTextColor(ContextCompat.getColor(mCtx, R.color.divider));
        } else {
            llParent.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
            ((TextView) view.findViewById(R.id.tv_plus)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) view.findViewById(R.id.tv_minus)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) view.findViewById(R.id.tv_div)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) view.findViewById(R.id.tv_multi)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) view.findViewById(R.id.tv_amount)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) view.findViewById(R.id.tvCountryCurrency)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            tvNotes.setTextColor(ContextCompat.getColor(mCtx, R.color.secondaryText));
        }

        if (isUpdateMode) {
            ll_keyboard.setVisibility(View.GONE);
            ll_Change_trans.setVisibility(View.VISIBLE);

            String day = sDate.substring(0, 2);
            String monthYear = sDate.substring(3, 5);
            String year = sDate.substring(6, 10);
            String weekDay = sDate.substring(11);

            tvUpdateViewDate.setText(sDate + "");
            tvAmount.setText(String.format("%.1f", dAmount));
            tvNotes.setText(sNotes + "");
            tvDate.setText(day);
            tvDayName.setText(weekDay);
            tvMonthYear.setText(monthYear + "/" + year);

        } else {
            ll_keyboard.setVisibility(View.VISIBLE);
            ll_Change_trans.setVisibility(View.GONE);
            Calendar _date = Calendar.getInstance();
            _date.add(Calendar.MONTH, Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyMonth")) - 1 - _date.get(Calendar.MONTH));
            _date.add(Calendar.YEAR, Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyYear")) - _date.get(Calendar.YEAR));

            tvDate.setText(DateFormat.format("dd", _date.getTime()) + "");
            tvDayName.setText(DateFormat.format("E", _date.getTime()) + "");
            tvMonthYear.setText(DateFormat.format("MM", _date.getTime()) + "/" + DateFormat.format("yyyy", _date.getTime()));
        }

        ImageView ivDelete = view.findViewById(R.id.iv_delete_transaction);
        ImageView ivEditTrans = view.findViewById(R.id.iv_edit_transaction);

        Drawable icon = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
        icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.pomegranate), PorterDuff.Mode.MULTIPLY));
        ivDelete.setBackground(icon);

        Drawable icon1 = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
        icon1.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY));
        ivEditTrans.setBackground(icon1);

        // Both sides are accounts. The TO side is drawn first, and its account color also tints
        // ivSave and ivEqual.
        mSetAccView(true);
        mSetAccView(false);
        {
            view.findViewById(R.id.llNotes).setOnClickListener(view1 -> new MaterialDialog.Builder(mCtx)
                    .title("Enter a note")
                    .backgroundColor(PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.white) : ContextCompat.getColor(mCtx, R.color.darkBgLight))
                    .contentColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.ghostWhite) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                    .positiveColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.colorPrimaryDark) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                    .titleColor(PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.colorPrimaryDark) : ContextCompat.getColor(mCtx, R.color.colorPrimaryDark))
                    .widgetColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.ghostWhite) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                    .input(null, tvNotes.getText().toString(), (dialog, input) -> tvNotes.setText(input)).show());

            view.findViewById(R.id.ll_backspace).setOnClickListener(view12 -> {
                String str = tvAmount.getText().toString();
                if (str.length() < 1) return;
                str = str.substring(0, str.length() - 1);
                if (str.contains("+") || str.contains("-") || (str.contains("×")) || str.contains("÷")) {

                    ivSave.setVisibility(View.GONE);
                    ivEqual.setVisibility(View.VISIBLE);
                } else {

                    ivEqual.setVisibility(View.GONE);
                    ivSave.setVisibility(View.VISIBLE);
                }
                if (str.length() < 1) {
                    tvAmount.setText("0");
                    return;
                }
                tvAmount.setText(str);
            });
            //region number
            view.findViewById(R.id.ll_no_zero).setOnClickListener(view13 -> {
                mSetText("0");
            });
            view.findViewById(R.id.ll_no_one).setOnClickListener(view14 -> {
                mSetText("1");
            });
            view.findViewById(R.id.ll_no_two).setOnClickListener(view15 -> {

                mSetText("2");
            });
            view.findViewById(R.id.ll_no_three).setOnClickListener(view16 -> {
                mSetText("3");
            });
            view.findViewById(R.id.ll_no_four).setOnClickListener(view17 -> {

                mSetText("4");
            });
            view.findViewById(R.id.ll_no_five).setOnClickListener(view18 -> {

                mSetText("5");
            });
            view.findViewById(R.id.ll_no_six).setOnClickListener(view19 -> {

                mSetText("6");
            });
            view.findViewById(R.id.ll_no_seven).setOnClickListener(view110 -> {
                mSetText("7");
            });
            view.findViewById(R.id.ll_no_eight).setOnClickListener(view111 -> {
                mSetText("8");
            });
            view.findViewById(R.id.ll_no_nine).setOnClickListener(view112 -> {
                mSetText("9");
            });
            view.findViewById(R.id.ll_no_dot).setOnClickListener(view113 -> {

                String str = tvAmount.getText().toString();
                if (str.contains("-") || str.contains("+") || str.contains("÷") || str.contains("×")) {

                    String [] aux = str.split("[-+÷×]", -1);

                    if(aux[aux.length - 1].contains(".")) {
                        return;
                    }else{
                        mSetText(".");
                    }

                }else {
                    if (!str.contains(".")) {
                        mSetText(".");
                    }
                }
            });
            //endregion

            view.findViewById(R.id.ll_plus).setOnClickListener(view115 -> {
                String a = tvAmount.getText().toString();
                String mFirstWord = String.valueOf(a.charAt(0));
                char mLastChar = a.charAt(a.length() - 1);

                if (mLastChar == '-' || mLastChar == '÷' || mLastChar == '×' || mLastChar == '+') {
                    a = a.substring(0, a.length() - 1) + '+';
                    tvAmount.setText(a);
                } else {
                    if (mFirstWord.equals("0") && (a.length() == 1)) {

                        tvAmount.setText(tvAmount.getText().toString() + "+");
                    } else {

                        mSetText("+");
                    }
                }
                ivSave.setVisibility(View.GONE);
                ivEqual.setVisibility(View.VISIBLE);
            });

            view.findViewById(R.id.ll_minus).setOnClickListener(view117 -> {

                String a = tvAmount.getText().toString();
                String mFirstWord = String.valueOf(a.charAt(0));
                char mLastChar = a.charAt(a.length() - 1);

                if (mLastChar == '-' || mLastChar == '÷' || mLastChar == '×' || mLastChar == '+') {
                    a = a.substring(0, a.length() - 1) + '-';
                    tvAmount.setText(a);
                } else {
                    mSetText("-");
                }
                ivSave.setVisibility(View.GONE);
                ivEqual.setVisibility(View.VISIBLE);
            });
            view.findViewById(R.id.ll_multi).setOnClickListener(view118 -> {

                String a = tvAmount.getText().toString();
                String mFirstWord = String.valueOf(a.charAt(0));
                char mLastChar = a.charAt(a.length() - 1);

                if (mLastChar == '-' || mLastChar == '÷' || mLastChar == '×' || mLastChar == '+') {
                    a = a.substring(0, a.length() - 1) + '×';
                    tvAmount.setText(a);
                } else {
                    if (mFirstWord.equals("0") && (a.length() == 1)) {

                        tvAmount.setText(tvAmount.getText().toString() + "×");
                    } else {

                        mSetText("×");
                    }
                }
                ivSave.setVisibility(View.GONE);
                ivEqual.setVisibility(View.VISIBLE);
            });
            view.findViewById(R.id.ll_div).setOnClickListener(view119 -> {

                String a = tvAmount.getText().toString();
                String mFirstWord = String.valueOf(a.charAt(0));
                char mLastChar = a.charAt(a.length() - 1);

                if (mLastChar == '-' || mLastChar == '÷' || mLastChar == '×' || mLastChar == '+') {
                    a = a.substring(0, a.length() - 1) + '÷';
                    tvAmount.setText(a);
                } else {
                    if (mFirstWord.equals("0") && (a.length() == 1)) {

                        tvAmount.setText(tvAmount.getText().toString() + "÷");
                    } else {

                        mSetText("÷");
                    }
                }
                ivSave.setVisibility(View.GONE);
                ivEqual.setVisibility(View.VISIBLE);
            });

            ivSave.setOnClickListener(v -> {

                String str = String.valueOf(tvAmount.getText().toString().charAt(0));
                if (str.equals("-")) {
                    Toast.makeText(mCtx, mCtx.getString(R.string.minus_error_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tvAmount.getText().toString().equals("0")) {
                    mBottomSheetDialog.dismiss();
                    return;
                }

                if ((tvAmount.getText().toString().equals("0.0"))) {
                    mBottomSheetDialog.dismiss();
                    return;
                }

                String dateTime = tvDate.getText().toString() + "/" + tvMonthYear.getText().toString() + " " + tvDayName.getText().toString();
                if (isUpdateMode) {//更新模式

                    DbHelper dbHelper = new DbHelper(mCtx);
                    // Transfer updates pass 0 for the expense, income and account positions, and
                    // fill only the from and to account ids.
                    long value = dbHelper.updateTransaction(dataTran.getiTransId(), dataTran.getiModeId(), 0, 0, 0, arrayListAccountType.get(iTrnFromIndex).getmAccountId(),
                            arrayListAccountType.get(iTrnToIndex).getmAccountId(), dataTran.getdAmount(), Double.parseDouble(tvAmount.getText().toString().replace(",", "")), tvNotes.getText().toString(), dateTime);
                    if (value != -1) {
                        mDialogResultTran.finish(0, 0, 0, 0.0, null, null);
                    }

                } else {//新的交易
                    // A new transfer reports its from and to account ids in the listener's
                    // fromAccId and toAccId slots.
                    mDialogResultTran.finish(mMode, arrayListAccountType.get(iTrnFromIndex).getmAccountId(), arrayListAccountType.get(iTrnToIndex).getmAccountId(), Double.parseDouble(tvAmount.getText().toString().replace(",", "")), tvNotes.getText().toString(), dateTime);
                }
                mBottomSheetDialog.dismiss();

            });
            view.findViewById(R.id.ivEqual).setOnClickListener(view120 -> {
                check = new OrderOfOperations();
                String str = tvAmount.getText().toString();
                char mFirstWord = str.charAt(0);
                char mLastChar = str.charAt(str.length() - 1);

                if (mLastChar == '+' || mLastChar == '-' || mLastChar == '×' || mLastChar == '÷') {

                    tvAmount.setText("0");
                    ivEqual.setVisibility(View.GONE);
                    ivSave.setVisibility(View.VISIBLE);
                } else {
                    // Evaluation and display work as in the other sheets: "10÷4" shows "2.5", and
                    // a division by zero shows "0".
                    result = check.evaluate(str);
                    tvAmount.setText(result + "");
                    ivEqual.setVisibility(View.GONE);
                    ivSave.setVisibility(View.VISIBLE);
                }
            });

            ivDelete.setOnClickListener((View v) -> {

                DbHelper dbHelper = new DbHelper(mCtx);
                // All stored ids and the stored amount go to deleteTransactionRecord whatever the
                // mode, so DbHelper receives the same argument list in every mode.
                dbHelper.deleteTransactionRecord(dataTran.getiTransId(), dataTran.getiModeId(), dataTran.getiAccountId(), dataTran.getiFromAccount(), dataTran.getiToAccount(), dataTran.getdAmount());
                mDialogResultTran.finish(0, 0, 0, 0.0, null, null);
                mBottomSheetDialog.dismiss();
            });

            //点击edit按钮编辑交易！！
            ivEditTrans.setOnClickListener(view116 -> {
                ll_keyboard.setVisibility(View.VISIBLE);
                ll_Change_trans.setVisibility(View.GONE);
            });
            llDate.setOnClickListener(view1 -> mSelectDate());
            // The boolean tells the shared picker which transfer index to edit and which side to
            // move on a clash.
            llFrom.setOnClickListener(v -> mShowAccList(false));
            llTo.setOnClickListener(v -> mShowAccList(true));

        }
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }

    // Redraws both sides from the current indexes for the mode: expense on TO with the account on
    // FROM; account on TO with income on FROM; or two accounts. The TO side is drawn first in each
    // branch except expense, where it also comes first.
    public void mUpdateView() {

        if (mMode == Tags.MODE_EXPENSE) { // 1 = Expense
            mSetExpView(true);
            mSetAccView(false);
        } else if (mMode == Tags.MODE_INCOME) {
            mSetAccView(true);
            mSetIncView(false);
        } else if (mMode == Tags.MODE_TRANSFER) { //3 = Transfer
            mSetAccView(true);
            mSetAccView(false);
        }
    }

    // Receives new expense entries. Update and delete results go to the transfer listener instead.
    public void setDialogResultExp(OnSparrowDialogResultExp dialogResult) {
        mDialogResultExp = dialogResult;
    }

    public void setDialogResultInc(OnSparrowDialogResultInc dialogResult) {
        mDialogResultInc = dialogResult;
    }

    // Also receives update and delete results in every mode, so it is needed whenever the update
    // constructor is used.
    public void setDialogResultTran(OnSparrowDialogResultTran dialogResult) {
        mDialogResultTran = dialogResult;
    }

    public interface OnSparrowDialogResultTran {
        /**
         * After an update or delete in any mode, finish is called with 0, 0, 0, 0.0, null, null.
         */
        void finish(int mode, int fromAccId, int toAccId, Double Amount, String Notes, String dateTime);
    }

    // mode is the one passed to the constructor, expId and accId are database ids rather than list
    // positions, and dateTime is "dd/MM/yyyy E".
    public interface OnSparrowDialogResultExp {
        void finish(int mode, int expId, int accId, Double Amount, String Notes, String dateTime);
    }

    // Same argument layout as the expense listener, with an income type id in place of the expense
    // type id.
    public interface OnSparrowDialogResultInc {
        void finish(int mode, int incId, int accId, Double Amount, String Notes, String dateTime);
    }

    // Evaluates a keypad expression such as "12+3×2". It splits the text into number and operator
    // tokens, then reduces multiply and divide before add and subtract, working left to right.
    // Results are kept as plain BigDecimal strings.
    public class OrderOfOperations {
        /**
         * The token list, rebuilt on every evaluate call and shared with PutIt, which appends to
         * it and reduces it.
         */
        ArrayList tokens;
        /**
         * The token being built. Characters are added to its front, because the input is read from
         * the end.
         */
        String currentToken;

        /**
         * Returns the value as a plain string with trailing zeros removed, or "0" when a division
         * by zero or a malformed number stops evaluation. For example, "-5+3" gives "-2".
         */
        String evaluate(String input) {
            PutIt putin = new PutIt();
            tokens = new ArrayList();
            currentToken = "";

            // The scan runs from the last character to the first. Every finished token is inserted
            // at the front of tokens, so the list ends up in left-to-right order.
            for (int i = input.length() - 1; i >= 0; --i) {
                if (Character.isDigit(input.charAt(i))) {
                    currentToken = input.charAt(i) + currentToken;
                    // The leftmost number has no operator before it to flush it, so it is pushed
                    // when the scan reaches index 0.
                    if (i == 0) {
                        putin.pushToken();
                    }
                } else if (input.charAt(i) == '.') {
                    // A dot is part of the number, so "3.5" stays one token. A lone "." also
                    // becomes a token, and it fails to parse later.
                    currentToken = input.charAt(i) + currentToken;
                } else if (input.charAt(i) == '-' && (i == 0 || !Character.isDigit(input.charAt(i - 1)) && input.charAt(i - 1) != '.')) {
                    //data is a negative number
                    currentToken = input.charAt(i) + currentToken;
                    // A minus at the start, or after anything other than a digit or dot, is a
                    // sign. It joins the number already collected: for "-5+3", the '-' at index 0
                    // turns "5" into "-5".
                    putin.pushToken();
                } else {
                    //data is an operator, ( or )
                    putin.pushToken();
                    // An operator first flushes the number collected to its right, then is pushed
                    // as its own token. For example, "12+3" becomes "12", "+", "3".
                    currentToken = currentToken + input.charAt(i);
                    putin.pushToken();
                    if (input.charAt(i) == '|') {
                        currentToken = currentToken + " ";
                        putin.pushToken();
                    }
                }
            }
            //apply operations
            try {
                // Two passes give precedence. In "2+3×4", the first pass leaves "2", "+", "12",
                // and the second gives "14".
                tokens = putin.applyOperators(tokens, "×", "÷");
                tokens = putin.applyOperators(tokens, "+", "-");
            } catch (ArithmeticException | NumberFormatException e) {
                // A division by zero, or an operand that is only a dot, gives "0", as an
                // expression that ends in an operator does.
                return "0";
            }
            //return the obtained value
            return (String) tokens.get(0);
        }

        /**
         * Helper that works on the enclosing evaluator's tokens and currentToken fields.
         */
        public class PutIt {
            PutIt() {
            }

            /**
             * An empty token is skipped. This happens when an operator follows another operator or
             * comes first, so no empty strings enter the list.
             */
            void pushToken() {
                if (currentToken.equals("")) {
                    return;
                }
                tokens.add(0, currentToken);
                currentToken = "";
            }

            /**
             * Finds the leftmost op1 or op2, replaces it and its two neighbours with the result,
             * and rescans from the start until none are left. This makes chains left-associative:
             * "8-3-2" becomes "5-2" and then "3".
             */
            ArrayList applyOperators(ArrayList input, String op1, String op2) {
                BigDecimal result = new BigDecimal(0);
                for (int i = 0; i < input.size(); ++i) {
                    // After a reduction, i is set to 0 and the loop's ++i moves it to 1. Index 0
                    // is always a number, so no operator is missed.
                    if (input.get(i).equals(op1) || input.get(i).equals(op2)) {
                        switch (((String) input.get(i))) {
                            case "+":
                                result = (new BigDecimal((String) input.get(i - 1))).add(new BigDecimal((String) input.get(i + 1)));
                                break;
                            case "-":
                                result = (new BigDecimal((String) input.get(i - 1))).subtract(new BigDecimal((String) input.get(i + 1)));
                                break;
                            case "×":
                                result = (new BigDecimal((String) input.get(i - 1))).multiply(new BigDecimal((String) input.get(i + 1)));
                                break;
                            case "÷":
                                // Division keeps 10 decimals and truncates the rest. "2÷3" gives
                                // 0.6666666666. A zero divisor throws ArithmeticException, which
                                // evaluate turns into "0".
                                result = (new BigDecimal((String) input.get(i - 1))).divide(new BigDecimal((String) input.get(i + 1)), 10, BigDecimal.ROUND_DOWN);
                                break;
                        }
                        try {
                            // Scale 10 is applied, then trailing zeros are removed and the value
                            // is written without an exponent. For example, 10÷4 = 2.5000000000 is
                            // stored as "2.5".
                            input.set(i, result.setScale(10, RoundingMode.HALF_DOWN).stripTrailingZeros().toPlainString());
                            input.remove(i + 1);
                            // The right operand is removed before the left one. Removing i-1 first
                            // would shift the right operand down to index i.
                            input.remove(i - 1);
                        } catch (Exception Error) {
                        }
                        //repeat loop from start
                        i = 0;
                    }
                }
                // The same list is changed in place and returned. When everything is reduced, it
                // holds a single result string.
                return input;
            }
        }
    }
}
