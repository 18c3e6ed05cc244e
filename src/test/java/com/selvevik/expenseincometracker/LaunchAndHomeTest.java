/*
 * Robolectric tests that start the app at Splash and follow it into Home, checking the preferences
 * that launch writes, switching between screens, the menu's links to Settings and About, and the
 * dark theme. Each test calls launchSplash and passes the Intent it returns to openHome.
 * Preferences written between those two calls are already stored when Home is built, which is how
 * a test picks the month Home shows. The static helpers here are also imported by the other test
 * classes, so changing their signatures affects those classes too.
 */
package com.selvevik.expenseincometracker;

import static com.selvevik.expenseincometracker.UserActions.idle;
import static com.selvevik.expenseincometracker.UserActions.launchSplash;
import static com.selvevik.expenseincometracker.UserActions.openHome;
import static com.selvevik.expenseincometracker.UserActions.showScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selvevik.expenseincometracker.fragment.HomeFragment;
import com.selvevik.expenseincometracker.fragment.HomeFragmentExpense;
import com.selvevik.expenseincometracker.fragment.HomeFragmentIncome;
import com.selvevik.expenseincometracker.fragment.MyWalletFragment;
import com.selvevik.expenseincometracker.fragment.SummeryFragment;
import com.selvevik.expenseincometracker.fragment.TransactionsFragment;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Launch (Splash seeds the defaults and opens Home), Home's bottom navigation, subtitle and menu,
 * the About and Settings screens, and the dark theme.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndHomeTest {

    /**
     * Application context used both to open assets and to read and write the preference store.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Whatever fragment is in Home's frame_container at the moment; bottom navigation replaces it,
     * so the result changes after each showScreen.
     */
    static Fragment shown(Home home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Assumes the shown fragment's view contains R.id.viewpager; on a screen without one, the null
     * result makes the caller's next call throw.
     */
    static ViewPager pager(Home home) {
        return shown(home).getView().findViewById(R.id.viewpager);
    }

    /**
     * Casts the pager's adapter to FragmentPagerAdapter and asks it for the page at index; callers
     * then read that fragment's view.
     */
    static Fragment page(Home home, int index) {
        return ((FragmentPagerAdapter) pager(home).getAdapter()).getItem(index);
    }

    /**
     * The subtitle is where Home shows the selected month, for example "December 2026" when
     * keyMonth is "12" and keyYear is "2026".
     */
    static CharSequence subtitle(AppCompatActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle();
    }

    /**
     * Depth-first search for a TextView whose text equals the given string, using contentEquals so
     * styled text also matches. A matching TextView counts only if it is shown. A hidden match
     * returns false for that branch, and the search goes on to its siblings.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        // The instanceof check in the loop condition lets a view with no children end the loop at
        // once and return false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * The first launch must write six defaults, and a second launch must keep the user's choices
     * while still resetting the month and year to today.
     */
    @Test
    public void launchSeedsDefaultsOnceStoresTodayAndOpensHomeDespiteFailedAd() throws Exception {
        launchSplash();
        // Reads currencies.json as UTF-8 and takes entry 62 of its "currencies" array; the first
        // launch must have stored that entry's symbol and name.
        JSONObject entry = new JSONObject(new String(app().getAssets().open("currencies.json").readAllBytes(),
                StandardCharsets.UTF_8)).getJSONArray("currencies").getJSONObject(62);
        assertEquals(entry.getString("symbol"), PreferenceUtils.getValue(app(), "Currency"));
        assertEquals(entry.getString("name"), PreferenceUtils.getValue(app(), "CURRENCY_NAME"));
        assertEquals(4, PreferenceUtils.getIntValue(app(), "SPAN_COUNT"));
        // isContains proves the key was actually written, not just read back with a default value.
        assertTrue(PreferenceUtils.isContains(app(), "IS_DEFAULT_THEME") && PreferenceUtils.getBoolean(app(), "IS_DEFAULT_THEME"));
        Calendar now = Calendar.getInstance();
        // Calendar months count from zero, so one is added and the result padded to two digits:
        // March gives 2, which is stored as "03". Locale.US keeps the digits ASCII.
        String month = String.format(Locale.US, "%02d", now.get(Calendar.MONTH) + 1);
        assertEquals(month, PreferenceUtils.getValue(app(), "keyMonth"));
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), PreferenceUtils.getValue(app(), "keyYear"));
        // The app-open ad never fills: Splash got the failure and still opened Home.
        assertFalse(ShadowLog.getLogsForTag("onAdLoadFailed: ").isEmpty());

        // A later launch keeps what the user chose and stores today's month again.
        PreferenceUtils.putValue(app(), "Currency", "€");
        // Every value written here differs from the first launch's result, so an overwrite by the
        // next launch would be caught.
        PreferenceUtils.putValue(app(), "CURRENCY_NAME", "Euro");
        PreferenceUtils.putValue(app(), "SPAN_COUNT", 3);
        PreferenceUtils.putValue(app(), "IS_DEFAULT_THEME", false);
        // A past month and year, so it is clear that the second launch overwrites them.
        PreferenceUtils.putValue(app(), "keyMonth", "01");
        PreferenceUtils.putValue(app(), "keyYear", "2000");
        launchSplash();
        assertEquals("€", PreferenceUtils.getValue(app(), "Currency"));
        assertEquals("Euro", PreferenceUtils.getValue(app(), "CURRENCY_NAME"));
        assertEquals(3, PreferenceUtils.getIntValue(app(), "SPAN_COUNT"));
        assertFalse(PreferenceUtils.getBoolean(app(), "IS_DEFAULT_THEME"));
        // Only keyMonth and keyYear go back to today; the four values checked above keep what the
        // user chose.
        assertEquals(month, PreferenceUtils.getValue(app(), "keyMonth"));
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), PreferenceUtils.getValue(app(), "keyYear"));
    }

    /**
     * Checks that every bottom navigation item opens its screen and that the month subtitle stays
     * the same throughout.
     */
    @Test
    public void bottomNavigationShowsEachScreenUnderTheMonthSubtitle() throws Exception {
        Intent next = launchSplash();
        // Written after Splash finishes but before Home exists, so Home builds its subtitle from
        // "12" and "2026".
        PreferenceUtils.putValue(app(), "keyMonth", "12");
        PreferenceUtils.putValue(app(), "keyYear", "2026");
        Home home = openHome(next);
        assertEquals("December 2026", subtitle(home).toString());
        assertEquals(home.getString(R.string.bottom_title_home_expense), home.getTitle().toString());
        assertEquals(0, pager(home).getCurrentItem());
        assertTrue(page(home, 0) instanceof HomeFragmentExpense);
        // The expense page must show the "Health" category on screen.
        assertTrue(showsText(page(home, 0).getView(), "Health"));

        showScreen(home, R.id.navigation_income);
        assertEquals(1, pager(home).getCurrentItem());
        assertTrue(page(home, 1) instanceof HomeFragmentIncome);
        assertTrue(showsText(page(home, 1).getView(), "Salary"));
        assertEquals(home.getString(R.string.bottom_title_home_income), home.getTitle().toString());
        // The income page's Month action opens one month picker.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Comparing the dialog count before and after shows that exactly one dialog opened.
        shadowOf(home).clickMenuItem(R.id.action_date);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        // Closes the picker and runs pending main-thread work before the screen switching below.
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        // Parallel arrays, where item i must put an instance of screens[i] in the frame. The last
        // item leads back to HomeFragment.
        int[] items = {R.id.navigation_transactions, R.id.navigation_summery, R.id.navigation_my_wallet,
                R.id.navigation_expense};
        Class<?>[] screens = {TransactionsFragment.class, SummeryFragment.class, MyWalletFragment.class,
                HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            showScreen(home, items[i]);
            assertEquals(screens[i], shown(home).getClass());
            assertTrue(shown(home).getView().isShown());
        }
        // Home was left on the income page (1), but coming back through navigation_expense shows
        // page 0 again. The month has stayed the same through every switch.
        assertEquals(0, pager(home).getCurrentItem());
        assertEquals("December 2026", subtitle(home).toString());
    }

    /**
     * Settings and About are opened from Home's menu, and each one's up arrow leads back without
     * closing Home.
     */
    @Test
    public void menuOpensSettingsAndAboutAndTheirUpArrowLeadsBack() throws Exception {
        Home home = openHome(launchSplash());
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so Settings is built by
        // hand from the recorded intent.
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        // Up is handled by navigating to the manifest's parent (Robolectric does not carry out navigateUpTo).
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
        // The parent intent must point at Home, since that is where Up goes.
        assertEquals(Home.class.getName(), settings.getSupportParentActivityIntent().getComponent().getClassName());

        shadowOf(home).clickMenuItem(R.id.action_about);
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());
        AboutUs about = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
        // Runs pending main-thread work before reading the toolbar and texts.
        idle();
        assertEquals("About", ((Toolbar) about.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(showsText(about.getWindow().getDecorView(), about.getString(R.string.app_name)));
        assertTrue(showsText(about.getWindow().getDecorView(), "Website"));
        // Up on About finishes only About; Home stays alive.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
        assertFalse(home.isFinishing());
    }

    /**
     * With IS_DEFAULT_THEME already false before launch, Splash keeps it, so Home draws its
     * expense page in the dark colours.
     */
    @Test
    public void darkThemeRecoloursTheHomePage() throws Exception {
        PreferenceUtils.putValue(app(), "IS_DEFAULT_THEME", false);
        Home home = openHome(launchSplash());
        View parent = page(home, 0).getView().findViewById(R.id.llParent);
        // The cast requires llParent's background to be a ColorDrawable; any other drawable throws
        // ClassCastException.
        assertEquals(ContextCompat.getColor(home, R.color.darkBg), ((ColorDrawable) parent.getBackground()).getColor());
    }
}
