/*
 * Runs the app under Robolectric at a fixed 360x640dp xhdpi screen. Native graphics mode makes
 * draw() produce real pixels. Through the UserActions helpers it launches Splash, opens the Home
 * it starts, and enters one expense and one income on the keypad sheet. It then visits each
 * bottom-navigation screen, printing its visible texts and writing a PNG. Next it stores
 * IS_DEFAULT_THEME as false, relaunches, and repeats with a "_dark" suffix on each name. Output
 * goes to standard output and target/screenshots.
 */
package com.selvevik.expenseincometracker;

import static com.selvevik.expenseincometracker.UserActions.idle;
import static com.selvevik.expenseincometracker.UserActions.launchSplash;
import static com.selvevik.expenseincometracker.UserActions.openHome;
import static com.selvevik.expenseincometracker.UserActions.showScreen;
import static com.selvevik.expenseincometracker.UserActions.tap;
import static com.selvevik.expenseincometracker.UserActions.text;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the app as Android does (Splash, then the Home it opens), enters
 * an expense and an income on the keypad sheet, shows each bottom-navigation screen in the light and the dark theme, prints what each shows and saves a
 * screenshot of it under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * The order of this array is the order of the screenshots. Each file is named by the id's
     * resource entry name, for example navigation_expense.png.
     */
    static final int[] SCREENS = {R.id.navigation_expense, R.id.navigation_income,
            R.id.navigation_transactions, R.id.navigation_summery, R.id.navigation_my_wallet};

    @Test
    public void start() throws Exception {
        Home home = openHome(launchSplash());
        // Pages 0 and 1 of this pager receive the expense and the income.
        ViewPager pager = home.findViewById(R.id.viewpager);
        enterAmount(pager.getChildAt(0), 0, "25");    // an expense in the first category
        // The income page is shown before the amount is entered on it.
        showScreen(home, R.id.navigation_income);
        enterAmount(pager.getChildAt(1), 0, "140");   // an income in the first category
        showScreens(home, "");
        // Stored before the second launch, so the relaunched Home starts in the dark theme.
        PreferenceUtils.putValue(home, "IS_DEFAULT_THEME", false);
        showScreens(openHome(launchSplash()), "_dark");
    }

    // Taps a category of a home page's grid and types the amount on the keypad sheet, then saves.
    private void enterAmount(View page, int position, String digits) {
        tap(page.findViewById(R.id.recyclerView), position);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The array is indexed by digit value, so keys[d] is the key for digit d.
        int[] keys = {R.id.ll_no_zero, R.id.ll_no_one, R.id.ll_no_two, R.id.ll_no_three, R.id.ll_no_four,
                R.id.ll_no_five, R.id.ll_no_six, R.id.ll_no_seven, R.id.ll_no_eight, R.id.ll_no_nine};
        for (char digit : digits.toCharArray()) {
            // The character '2' gives 2, which is ll_no_two; "25" presses two, then five.
            sheet.findViewById(keys[digit - '0']).performClick();
        }
        // Prints the amount the sheet shows before it is saved.
        System.out.println("== keypad sheet: " + text(sheet, R.id.tv_amount));
        sheet.findViewById(R.id.ivSave).performClick();
        // Lets any work posted by the save run before the next step.
        idle();
    }

    private void showScreens(Home home, String suffix) throws Exception {
        for (int id : SCREENS) {
            showScreen(home, id);
            // For example, navigation_summery on the first pass and navigation_summery_dark on the
            // second.
            String name = home.getResources().getResourceEntryName(id) + suffix;
            StringBuilder texts = new StringBuilder();
            collectTexts(home.getWindow().getDecorView(), texts);
            System.out.println("== " + name + ": " + texts);
            View root = home.getWindow().getDecorView().getRootView();
            // The root must already be laid out, since createBitmap rejects a width or height of
            // zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/" + name + ".png");
            // Creates target/screenshots on the first write.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("   screenshot " + out.getPath());
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when the view or any parent is hidden, so a whole hidden subtree is
        // skipped.
        if (!view.isShown()) return;
        // Empty texts are skipped; each other text is appended as " | text".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Walks depth-first in child order, so texts print top-down as the layout nests
                // them.
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
