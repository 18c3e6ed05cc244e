/*
 * Robolectric tests for reordering categories by dragging on the screen that Settings opens. The
 * tests send touch events to the grid that ItemTouchHelper reads as a long press followed by a
 * drag. Leaving with the up arrow must leave the stored order as it was. Saving must write the new
 * order to the database, and Home's expense and income grids must then show it. The database and
 * grid helpers come from CategoriesTest.
 */
package com.selvevik.expenseincometracker;

import static com.selvevik.expenseincometracker.CategoriesTest.db;
import static com.selvevik.expenseincometracker.CategoriesTest.names;
import static com.selvevik.expenseincometracker.CategoriesTest.page;
import static com.selvevik.expenseincometracker.UserActions.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selvevik.expenseincometracker.fragment.HomeFragmentExpense;
import com.selvevik.expenseincometracker.fragment.HomeFragmentIncome;
import com.selvevik.expenseincometracker.model.DataExpenseType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Reordering the expense and income categories by drag from Settings, and the home grids showing
 * the saved order.
 */
@RunWith(RobolectricTestRunner.class)
public class ReorderTest {

    /**
     * A long press on one cell, then a finger moving cell by cell to another, as ItemTouchHelper
     * reads it: its first move stays on the pressed cell, where the helper takes over the gesture.
     */
    static void drag(RecyclerView grid, int from, int to) {
        // Every event shares this down time, so all of them form a single gesture. The pressed
        // cell's view is kept for the final lift.
        long down = SystemClock.uptimeMillis();
        View cell = grid.findViewHolderForAdapterPosition(from).itemView;
        // Each event is followed by a 700 ms clock advance, longer than the long-press timeout, so
        // the press has become a long press before the finger moves.
        send(grid, down, MotionEvent.ACTION_DOWN, cell, cell);
        send(grid, down, MotionEvent.ACTION_MOVE, cell, cell);
        // step is +1 or −1, and each pass moves the finger one cell: going from 0 to 2 moves 0→1,
        // then 1→2. When from equals to, no moves are sent.
        for (int at = from, step = Integer.signum(to - from); at != to; at += step) {
            // findViewHolderForAdapterPosition returns null for a position that is not laid out,
            // so both cells must be on screen.
            send(grid, down, MotionEvent.ACTION_MOVE, grid.findViewHolderForAdapterPosition(at).itemView,
                    grid.findViewHolderForAdapterPosition(at + step).itemView);
        }
        send(grid, down, MotionEvent.ACTION_UP, cell, cell);
    }

    /** One event a little past the centre of cell "to", on the side away from cell "from". */
    static void send(RecyclerView grid, long down, int action, View from, View to) {
        // x is the centre of cell "to" plus 0.3 of the horizontal gap from "from"; y is worked out
        // the same way. With from.left 0 and to.left 100, width 100: x = 100 + 50 + 30 = 180. When
        // both are the same cell, the point is its exact centre.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                to.getLeft() + to.getWidth() / 2f + 0.3f * (to.getLeft() - from.getLeft()),
                to.getTop() + to.getHeight() / 2f + 0.3f * (to.getTop() - from.getTop()), 0));
        // Moves the main looper's clock forward so the long press and the helper's swap work can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /**
     * Expense type names read from the database for CategoriesTest's month and year, in stored
     * order.
     */
    static List<String> stored() {
        List<String> names = new ArrayList<>();
        for (DataExpenseType type : db().getAllExpenseType(db().getReadableDatabase(), CategoriesTest.MONTH,
                CategoriesTest.YEAR)) {
            names.add(type.getExpense());
        }
        return names;
    }

    @Test
    public void dragReordersCategoriesAndTheHomeGridsFollow() {
        // A second income type gives the income grid something to reorder.
        db().mAddNewIncome("Bonus", 0x4CAF50, "a_pentagon_white_48dp.png");
        List<String> before = stored();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.cardReallocation).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ReAllocationItemActivity.class.getName(), intent.getComponent().getClassName());

        ReAllocationItemActivity screen = Robolectric.buildActivity(ReAllocationItemActivity.class, intent).setup().get();
        // A drag followed by the up arrow must leave the stored order exactly as it was before.
        drag(screen.findViewById(R.id.recyclerView), 0, 2);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        assertEquals(before, stored());

        screen = Robolectric.buildActivity(ReAllocationItemActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // The grid lists the first eight stored entries. stored() also returns a further entry,
        // which after saving is an empty name.
        assertEquals(before.subList(0, 8), names(grid));
        drag(grid, 0, 2);
        drag(grid, 7, 5);
        // The order expected after the two drags above.
        List<String> order = Arrays.asList("Medical", "Transport", "Health", "Restaurant", "Shopping", "Fuel",
                "Leisure", "Gift");
        assertEquals(order, names(grid));
        // Opens the income list in frame_income.
        screen.findViewById(R.id.tvIncome).performClick();
        idle();
        Fragment incomes = screen.getSupportFragmentManager().findFragmentById(R.id.frame_income);
        RecyclerView incomeGrid = incomes.getView().findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Salary", "Bonus"), names(incomeGrid));
        // Moves Bonus ahead of Salary.
        drag(incomeGrid, 1, 0);
        // Clicking the head closes the income list, yet its new order is still written by the save
        // below.
        incomes.getView().findViewById(R.id.llHead).performClick();
        idle();
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.frame_income));
        // Save shows the "Saved" toast and finishes the screen.
        shadowOf(screen).clickMenuItem(R.id.action_save);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // On Home, the stored list and the expense grid both show the saved order followed by an
        // empty-named entry; the income grid shows Bonus first, also followed by an empty-named
        // entry.
        Home home = CategoriesTest.home().get();
        List<String> shown = new ArrayList<>(order);
        shown.add("");
        assertEquals(shown, stored());
        assertEquals(shown, names(page(home, HomeFragmentExpense.class).findViewById(R.id.recyclerView)));
        assertEquals(Arrays.asList("Bonus", "Salary", ""),
                names(page(home, HomeFragmentIncome.class).findViewById(R.id.recyclerView)));
    }
}
