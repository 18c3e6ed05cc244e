/*
 * Lets the user create a new expense, income or account category, or edit an existing one, by
 * entering a label and picking a colour and an icon, then storing it through DbHelper. onCreate
 * reads the mode string and, for edits, the current name, icon bytes, colour and row id from the
 * launching intent. It then sets the toolbar title, fills the views in mInit and colours them in
 * mSetTheme. The colour chooser reports back through onColorSelection and the icon grid dialog
 * through its click callback; both update the shared fields mSelectedColor, iconFileName and
 * iconBytes and the preview views. Saving from the menu checks the label and icon, then stores new
 * items by icon file name and edited ones by icon bytes and row id.
 */
package com.selvevik.expenseincometracker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.afollestad.materialdialogs.util.DialogUtils;
import com.selvevik.expenseincometracker.adapter.AdapterIconSelection;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.utilities.GetBitmapFromAssets;
import com.selvevik.expenseincometracker.utilities.GetImage;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * To create or edit color and icons for expense, income and account
 * Types :
 * E - to add new expanse
 * I - to add new Income
 * A - to add new account
 * EAC - to edit existing account
 * EIC - to edit existing Income
 * EEC - to edit existing expense
 */
public class AddNew extends AppCompatActivity implements ColorChooserDialog.ColorCallback {
    DbHelper dbHelper;    //Database helper object
    TextView typeLabel;     // to show label(title) who's view is currently opened
    LinearLayout rootLayout;    //Background layout
    CardView cardView;      //CardView background layout

    ImageView colorCircle, iconImage; //Color circle, icon image View
    EditText labelInput;    //Label input field
    /**
     * Colour the chooser dialog preselects; onCreate resolves it from the theme attribute
     * colorPrimary.
     */
    private int mColorPreselect;
    String type = "";       //Type of current view
    /**
     * "0" means no icon is chosen; save refuses to proceed while it still holds this value and no
     * icon bytes are held (an edited item brings its own).
     */
    String iconFileName = "0";  //Icon file name
    String itemName = "";       //Name of the item being edited
    byte[] iconBytes;           //Icon of the item being edited
    /**
     * RGB without alpha; onCreate replaces it with the "Color" extra when one is given.
     */
    private int mSelectedColor = 0x449F26;      //Selected color
    int position;            //Position of an item in database table
    /**
     * Read from the "typeId" extra, 0 when absent, and passed to the DbHelper edit methods to pick
     * the row to update.
     */
    int typeId;              //Item id in database table

    //To convert icon byte blob into bitmap
    private Bitmap convertToBitmap(byte[] image) {
        // decodeByteArray returns null when the bytes are not a decodable image, which leaves the
        // ImageView empty; the array itself must be non-null because its length is read.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }


    /**
     * Must run after setContentView and after onCreate has read the extras, since it looks up the
     * views and branches on type, itemName, iconBytes and mSelectedColor. Add modes get the
     * default colour circle and emoticon icon; edit modes show the passed-in label, colour and
     * icon.
     */
    @SuppressLint("SetTextI18n")
    private void mInit() {
        rootLayout = findViewById(R.id.llParent);
        cardView = findViewById(R.id.cardView);
        typeLabel = findViewById(R.id.tvType);
        labelInput = findViewById(R.id.etLabel);
        colorCircle = findViewById(R.id.ivColor);
        iconImage = findViewById(R.id.ivIcon);
        if (!type.equals("EIC") && !type.equals("EEC") && !type.equals("EAC")) {
            mSetDefaultValue();
        }
        switch (type) {
            case "E":
                typeLabel.setText("Expense");
                break;
            case "I":
                typeLabel.setText("Income");
                break;
            case "A":
                typeLabel.setText(getResources().getString(R.string.account));
                break;
            case "EEC":
                typeLabel.setText("Expense");
                labelInput.setText(itemName);
                // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six hex digits, so
                // 0xFF449F26 becomes "#449F26", which parseColor reads as opaque; MULTIPLY then
                // tints the circle drawable with it.
                String hexColorEEC = String.format("#%06X", (0xFFFFFF & mSelectedColor));
                Drawable drawableE = getResources().getDrawable(R.drawable.background_circle);
                drawableE.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hexColorEEC), PorterDuff.Mode.MULTIPLY));
                colorCircle.setBackground(drawableE);
                // In edit modes iconBytes comes from the "Icon" extra, so that extra is what fills
                // the icon preview.
                iconImage.setImageBitmap(convertToBitmap(iconBytes));
                break;
            case "EIC":
                typeLabel.setText("Income");
                labelInput.setText(itemName);
                String hexColorEIC = String.format("#%06X", (0xFFFFFF & mSelectedColor));
                Drawable drawableI = getResources().getDrawable(R.drawable.background_circle);
                drawableI.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hexColorEIC), PorterDuff.Mode.MULTIPLY));
                colorCircle.setBackground(drawableI);
                iconImage.setImageBitmap(convertToBitmap(iconBytes));
                break;
            case "EAC":
                typeLabel.setText(getResources().getString(R.string.account));
                labelInput.setText(itemName);
                String hexColorAC = String.format("#%06X", (0xFFFFFF & mSelectedColor));
                Drawable drawableA = getResources().getDrawable(R.drawable.background_circle);
                drawableA.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hexColorAC), PorterDuff.Mode.MULTIPLY));
                colorCircle.setBackground(drawableA);
                iconImage.setImageBitmap(convertToBitmap(iconBytes));
                break;
        }
    }

    /**
     * Shows a circle tinted 0x449F26 and the emoticon icon; it sets iconFileName through mSetICon
     * but leaves mSelectedColor as onCreate set it.
     */
    private void mSetDefaultValue() {
        String hexColor = String.format("#%06X", 0x449F26);
        Drawable drawable = getResources().getDrawable(R.drawable.background_circle);
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY));
        colorCircle.setBackground(drawable);
        mSetICon("h_insert_emoticon_white_48dp.png");
    }

    private void mSetICon(String file_name) {
        // The name is recorded because add modes save the icon by this asset file name rather than
        // by bytes.
        iconFileName = file_name;
        // Loads the named file's bytes through GetBitmapFromAssets and has GetImage turn them into
        // the displayed bitmap.
        iconImage.setImageBitmap(new GetImage().convertToBitmap(new GetBitmapFromAssets().getBitmapFromAssetsExpense(file_name, AddNew.this)));

    }

    /**
     * Reads the IS_DEFAULT_THEME preference for each view: true gives the light palette
     * (ghostWhite, white, accent, smokeWhite), false the dark one (darkBg, darkBgLight,
     * ghostWhite).
     */
    private void mSetTheme() {
        rootLayout.setBackgroundColor(PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME")
                ? ContextCompat.getColor(this, R.color.ghostWhite) : ContextCompat.getColor(this, R.color.darkBg));
        cardView.setCardBackgroundColor(PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME")
                ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.darkBgLight));

        typeLabel.setTextColor(PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME")
                ? ContextCompat.getColor(this, R.color.colorAccent) : ContextCompat.getColor(this, R.color.ghostWhite));
        findViewById(R.id.view1).setBackgroundColor(PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME")
                ? ContextCompat.getColor(this, R.color.smokeWhite) : ContextCompat.getColor(this, R.color.darkBg));
        findViewById(R.id.view2).setBackgroundColor(PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME")
                ? ContextCompat.getColor(this, R.color.smokeWhite) : ContextCompat.getColor(this, R.color.darkBg));
    }

    //fade in on enter, slide out on return
    @TargetApi(21)
    private void mSetupWindowAnimations() {
        Transition fade = new Fade();
        fade.setDuration(1000);
        getWindow().setEnterTransition(fade);

        Transition slide = new Slide();
        slide.setDuration(1000);
        getWindow().setReturnTransition(slide);
    }

    //When select color button is pressed
    public void mSelectColor(View view) {
        // Shows the primary palette with no accent shades and no custom input; the pick arrives in
        // onColorSelection, because this activity implements ColorCallback.
        new ColorChooserDialog.Builder(this, R.string.color_primary)
                .titleSub(R.string.color)
                .preselect(mColorPreselect)
                .accentMode(false)
                .allowUserColorInput(false)
                .show(AddNew.this);
    }

    //when select icon button is pressed
    public void mSelectIcon(View view) {
        // Starts as an empty array, so if listing the "expense" asset folder throws, the grid is
        // built from an empty list.
        String[] files = new String[0];
        try {
            files = this.getAssets().list("expense");
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<String> fileList = new ArrayList<>(Arrays.asList(files));

        AdapterIconSelection iconSelectionAdapter =
                new AdapterIconSelection(fileList, this, iconFileName);
        // Kept in a final local so the click callback below can dismiss it; the callback is
        // attached after show(), and the grid shows four icons per row.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("Select Icon")
                .adapter(iconSelectionAdapter, new GridLayoutManager(this, 4))
                .negativeText("Dismiss")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
        iconSelectionAdapter.setCallbacks(new AdapterIconSelection.ClickCallBack() {
            @Override
            public void onIconClick(int position) {
                // iconBytes is refreshed on every pick before the mode switch, so edit modes save
                // the newly chosen icon; every branch then records the file name and closes the
                // dialog, so all modes behave alike.
                iconBytes = new GetBitmapFromAssets().getBitmapFromAssetsExpense(fileList.get(position), AddNew.this);
                switch (type) {
                    case "E":
                        mSetICon(fileList.get(position));
                        dialog.dismiss();
                        break;
                    case "I":
                        mSetICon(fileList.get(position));
                        dialog.dismiss();

                        break;
                    case "A":
                        mSetICon(fileList.get(position));
                        dialog.dismiss();
                        break;
                    case "EEC":
                        mSetICon(fileList.get(position));
                        dialog.dismiss();
                        break;
                    case "EIC":
                        mSetICon(fileList.get(position));
                        dialog.dismiss();
                        break;
                    case "EAC":
                    default:
                        mSetICon(fileList.get(position));
                        dialog.dismiss();
                }
            }
        });

    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, int selectedColor) {
        // Stores the chooser's int as given; the mask below only affects the preview, so the saved
        // value keeps whatever alpha byte the chooser supplied.
        mSelectedColor = selectedColor;
        String hexColor = String.format("#%06X", (0xFFFFFF & mSelectedColor));
        Drawable drawable = getResources().getDrawable(R.drawable.background_circle);
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY));
        colorCircle.setBackground(drawable);
    }

    /**
     * Closing the chooser without a pick keeps the previous colour and preview.
     */
    @Override
    public void onColorChooserDismissed(@NonNull ColorChooserDialog dialog) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new);
        mSetupWindowAnimations();
        mColorPreselect = DialogUtils.resolveColor(this, R.attr.colorPrimary);
        dbHelper = new DbHelper(this);
        Intent intent = getIntent();
        // The "type" extra must be present, since the title logic, mInit and the save switch all
        // call methods on it.
        type = intent.getStringExtra("type");
        itemName = intent.getStringExtra("Name");
        iconBytes = intent.getByteArrayExtra("Icon");
        // When no "Color" extra is given, the field keeps its 0x449F26 default.
        mSelectedColor = intent.getIntExtra("Color", mSelectedColor);
        position = intent.getIntExtra("Position", 0);
        typeId = intent.getIntExtra("typeId", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        int titleIndex = 0;

        // Maps the mode to a title index; for example "EIC" gives 4 and so "Edit Income", while
        // any unmatched type keeps 0 and gets "Add Expense".
        if (type.equals("A"))
            titleIndex = 2;
        else if (type.equals("I"))
            titleIndex = 1;
        else if (type.equals("EAC"))
            titleIndex = 5;
        else if (type.equals("EIC"))
            titleIndex = 4;
        else if (type.equals("EEC"))
            titleIndex = 3;

        switch (titleIndex) {
            case 0:
                toolbar.setTitle("Add Expense");
                break;
            case 1:
                toolbar.setTitle("Add Income");
                break;
            case 2:
                toolbar.setTitle("Add Account");
                break;
            case 3:
                toolbar.setTitle("Edit Expense");
                break;
            case 4:
                toolbar.setTitle("Edit Income");
                break;
            case 5:
                toolbar.setTitle("Edit Account");
                break;
        }
        // Taps on this close icon reach onOptionsItemSelected as android.R.id.home once the
        // toolbar is the support action bar.
        toolbar.setNavigationIcon(R.drawable.ic_close_accent_24dp);

        setSupportActionBar(toolbar);

        // mInit has to come before mSetTheme, which colours the views that mInit looks up.
        mInit();
        mSetTheme();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen without saving anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        if (id == R.id.action_save) {
            // Checks run in order: an empty label is rejected first, then an item with neither a
            // chosen file name nor icon bytes opens the icon picker, and only after both pass does
            // the mode switch save.
            if (TextUtils.isEmpty(labelInput.getText().toString())) {
                showToast("Please enter title!");
            } else if (iconFileName.equals("0") && iconBytes == null) {
                showToast("Please select icon!");
                mSelectIcon(null);
            } else {
                switch (type) {
                    case "I":
                        // Add modes store the icon by asset file name, and a return of -1 is
                        // treated as failure, which keeps the screen open. On success the result
                        // code is 101 for expense, 102 for income and 103 for account, set before
                        // finishing.
                        if (dbHelper.mAddNewIncome(labelInput.getText().toString(), mSelectedColor, iconFileName) != -1) {
                            showToast("Saved");
                            setResult(102, new Intent());
                            finish();
                        } else {
                            showToast("Something is wrong!");
                        }
                        break;
                    case "A":
                        if (dbHelper.mAddNewAccount(labelInput.getText().toString(), mSelectedColor, iconFileName) != -1) {
                            showToast("Saved");
                            setResult(103, new Intent());
                            finish();
                        } else {
                            showToast("Something is wrong!");
                        }
                        break;
                    case "E":
                        if (dbHelper.mAddNewExpanse(labelInput.getText().toString(), mSelectedColor, iconFileName) != -1) {
                            showToast("Saved");
                            setResult(101, new Intent());
                            finish();
                        } else {
                            showToast("Something is wrong!");
                        }
                        break;
                    case "EEC":
                        // Edit modes store iconBytes and use typeId to pick the row; expense and
                        // income edits then start Home, while the account edit only finishes.
                        if (dbHelper.mEditExpanse(labelInput.getText().toString(), mSelectedColor, iconBytes, typeId) != -1) {
                            showToast("Saved");
                            startActivity(new Intent(AddNew.this, Home.class));
                            finish();
                        } else {
                            showToast("Something is wrong!");
                        }
                        break;
                    case "EIC":
                        if (dbHelper.mEditIncome(labelInput.getText().toString(), mSelectedColor, iconBytes, typeId) != -1) {
                            showToast("Saved");
                            startActivity(new Intent(AddNew.this, Home.class));
                            finish();
                        } else {
                            showToast("Something is wrong!");
                        }
                        break;
                    case "EAC":
                        if (dbHelper.mEditAccount(labelInput.getText().toString(), mSelectedColor, iconBytes, typeId) != -1) {
                            showToast("Saved");
                            finish();
                        } else {
                            showToast("Something is wrong!");
                        }
                        break;
                }

            }
        }
        // Every item, save and home included, is also passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
