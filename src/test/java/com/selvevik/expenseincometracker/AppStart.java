package com.selvevik.expenseincometracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * The README's start command: starts the app as Android does (Splash, then the Home it opens), shows
 * each bottom-navigation screen in the light and the dark theme, prints what each shows and saves a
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
