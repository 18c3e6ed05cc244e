package com.selvevik.expenseincometracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    static final int[] SCREENS = {R.id.navigation_expense, R.id.navigation_income,
            R.id.navigation_transactions, R.id.navigation_summery, R.id.navigation_my_wallet};

    @Test
    public void start() throws Exception {
        Home home = launch();
        ViewPager pager = home.findViewById(R.id.viewpager);
        enterAmount(pager.getChildAt(0), 0, "25");    // an expense in the first category
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_income);
        idle();
        enterAmount(pager.getChildAt(1), 0, "140");   // an income in the first category
        showScreens(home, "");
        PreferenceUtils.putValue(home, "IS_DEFAULT_THEME", false);
        showScreens(launch(), "_dark");
    }

    private Home launch() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        Thread.sleep(1200); // Splash's 950 ms hand-off runs on its own thread
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Home.class, next).setup().get();
    }

    // Taps a category of a home page's grid and types the amount on the keypad sheet, then saves.
    private void enterAmount(View page, int position, String digits) {
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        View row = grid.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        int[] keys = {R.id.ll_no_zero, R.id.ll_no_one, R.id.ll_no_two, R.id.ll_no_three, R.id.ll_no_four,
                R.id.ll_no_five, R.id.ll_no_six, R.id.ll_no_seven, R.id.ll_no_eight, R.id.ll_no_nine};
        for (char digit : digits.toCharArray()) {
            sheet.findViewById(keys[digit - '0']).performClick();
        }
        System.out.println("== keypad sheet: " + ((TextView) sheet.findViewById(R.id.tv_amount)).getText());
        sheet.findViewById(R.id.ivSave).performClick();
        idle();
    }

    private void showScreens(Home home, String suffix) throws Exception {
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        for (int id : SCREENS) {
            navigation.setSelectedItemId(id);
            idle();
            String name = home.getResources().getResourceEntryName(id) + suffix;
            StringBuilder texts = new StringBuilder();
            collectTexts(home.getWindow().getDecorView(), texts);
            System.out.println("== " + name + ": " + texts);
            View root = home.getWindow().getDecorView().getRootView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/" + name + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("   screenshot " + out.getPath());
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
