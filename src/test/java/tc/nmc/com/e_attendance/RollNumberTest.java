/*
 * Checks the roll-number screen and what follows it. The grid lists the class with each student's
 * status, and a tap flips a status together with the present/absent counter. Submit requires a
 * slip number, stores one row per student and opens a result screen, which shows success, "already
 * uploaded" or an error. On the form and the result screen, one back press only warns; a second
 * one within 2000 ms ends the app. Each test starts a fresh server through the rule and reads back
 * what it stored.
 */
package tc.nmc.com.e_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import host.Host;
import tc.nmc.com.e_attendance.Activities.End_Activity;

/** Jobs 8 to 11: the roll-number grid, submit, the result screen and the back presses. */
@RunWith(RobolectricTestRunner.class)
public class RollNumberTest {
    @Rule
    public final Flow.Served served = new Flow.Served();

    /**
     * The section is chosen before the hour so that the free-hour check runs for that section.
     * Section 0 has three students and section 1 has none; hour position 3 is "3rd Hour".
     */
    private Activity rollNumbers(int section) throws Exception {
        Activity form = Flow.form("kumar", "kumar@123", 0);
        Flow.select(form, R.id.section_spinner, section);
        Flow.freeHour(form, 3);
        return Flow.rollNumbers(form, "Networks");
    }

    /**
     * Finds the status text in the given grid cell by its position; the grid lays out all three
     * cells, so each position has a child.
     */
    private static TextView status(Activity roll, int student) {
        return ((GridView) roll.findViewById(R.id.GV_Roll_Number)).getChildAt(student).findViewById(R.id.stud_status);
    }

    /**
     * The 50 ms pass lets the UI work that the tap posts, such as the name snackbar, run before
     * the test asserts.
     */
    private static void tap(Activity roll, int student) {
        ((GridView) roll.findViewById(R.id.GV_Roll_Number)).getChildAt(student).performClick();
        Host.pass(Duration.ofMillis(50));
    }

    @Test
    public void gridShowsClassAndTapFlipsStatusAndCounter() throws Exception {
        Activity roll = rollNumbers(0);
        assertEquals("R. Kumar", Flow.text(roll, R.id.get_staff_name));
        assertEquals("3rd Hour", Flow.text(roll, R.id.get_hour));
        assertEquals("Networks", Flow.text(roll, R.id.get_paper_name));
        // The header shows the shared prefix "24BCS", while the stored rows carry full numbers
        // such as "24BCS03".
        assertEquals("24BCS", Flow.text(roll, R.id.get_roll_number));
        // The counter reads present/absent, and every student starts present.
        assertEquals("P/A-3/0", Flow.text(roll, R.id.get_pa_count));
        ViewGroup grid = roll.findViewById(R.id.GV_Roll_Number);
        assertEquals(3, grid.getChildCount());
        assertEquals("Bala", ((TextView) grid.getChildAt(1).findViewById(R.id.stud_names)).getText().toString());
        assertEquals("P", status(roll, 1).getText().toString());
        // Present is shown in green (24, 204, 74) and absent in red (255, 29, 32).
        assertEquals(Color.argb(255, 24, 204, 74), status(roll, 1).getCurrentTextColor());

        // One tap turns Bala absent and moves the counter from 3/0 to 2/1; a second tap undoes
        // both.
        tap(roll, 1);
        assertEquals("A", status(roll, 1).getText().toString());
        assertEquals(Color.argb(255, 255, 29, 32), status(roll, 1).getCurrentTextColor());
        assertEquals("P/A-2/1", Flow.text(roll, R.id.get_pa_count));
        Flow.await(() -> "Name : Bala".equals(Flow.snackbar(roll)));

        tap(roll, 1);
        assertEquals("P", status(roll, 1).getText().toString());
        assertEquals("P/A-3/0", Flow.text(roll, R.id.get_pa_count));
    }

    @Test
    public void submitStoresEveryRowAndShowsTheResult() throws Exception {
        Activity roll = rollNumbers(0);
        // An empty slip gives a toast and starts no screen.
        roll.findViewById(R.id.submit_attendance).performClick();
        assertEquals("Enter a slip number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(roll).getNextStartedActivity());

        // Marking the third student absent lets the test tell her row ("A") from the first one,
        // which is still "P".
        tap(roll, 2);
        Activity end = Flow.submit(roll, "12");
        assertTrue(end instanceof End_Activity);
        assertEquals(R.mipmap.success, Flow.imageOf(end.findViewById(R.id.end_image)));
        assertEquals("Attendance is successfully uploaded....", Flow.text(end, R.id.end_text));
        // One row is stored for each student in the grid, absent ones included.
        List<JsonObject> rows = served.server.storedRows();
        assertEquals(3, rows.size());
        JsonObject row = rows.get(2);
        assertEquals("24BCS03", row.get("st_stud_rollno").getAsString());
        assertEquals("Chitra", row.get("st_stud_name").getAsString());
        assertEquals("A", row.get("st_stud_status").getAsString());
        assertEquals("P", rows.get(0).get("st_stud_status").getAsString());
        assertEquals("12", row.get("st_slip_no").getAsString());
        assertEquals("kumar", row.get("str_staff_u_name").getAsString());

        // The slip is still typed in, so a second submit goes straight to the server. It finds the
        // hour already stored, and the row count stays at 3.
        roll.findViewById(R.id.submit_attendance).performClick();
        Activity again = Flow.next(roll);
        assertEquals(R.mipmap.already, Flow.imageOf(again.findViewById(R.id.end_image)));
        assertEquals("This hour attendance is already uploaded....", Flow.text(again, R.id.end_text));
        assertEquals(3, served.server.storedRows().size());
    }

    @Test
    public void classWithoutStudentsCannotBeStored() throws Exception {
        // A class with no students submits nothing to store, so the error screen shows and no rows
        // are kept.
        Activity roll = rollNumbers(1);
        assertEquals("P/A-0/0", Flow.text(roll, R.id.get_pa_count));
        Activity end = Flow.submit(roll, "3");
        assertEquals(R.mipmap.error, Flow.imageOf(end.findViewById(R.id.end_image)));
        assertEquals("Try again, atendance is does not uploaded....", Flow.text(end, R.id.end_text));
        assertTrue(served.server.storedRows().isEmpty());
    }

    @Test
    public void exitButtonEndsTheApp() throws Exception {
        Activity end = Flow.submit(rollNumbers(0), "5");
        // The exit button is taken as the last child of the result screen's root layout, so a
        // change in the layout order would make the test tap something else.
        ViewGroup screen = end.findViewById(R.id.snackbar_end);
        View exit = screen.getChildAt(screen.getChildCount() - 1);
        Flow.assertExits(exit::performClick);
        assertTrue(end.isFinishing());
    }

    @Test
    public void backOnFormAndResultScreenWarnsThenSecondPressWithin2000msEndsTheApp() throws Exception {
        Activity form = Flow.form("kumar", "kumar@123", 0);
        Flow.freeHour(form, 3);
        Activity end = Flow.submit(Flow.rollNumbers(form, "Networks"), "5");
        // On each screen, the first press warns. The press at 2000 ms falls outside the window and
        // only warns again (the screen is not finishing), and the third press, at once, ends the
        // app.
        for (Activity screen : new Activity[] {form, end}) {
            screen.onBackPressed();
            Flow.await(() -> "Press Back again to exit the app !".equals(Flow.snackbar(screen)));
            Host.pass(Duration.ofMillis(2000));
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
            Flow.assertExits(screen::onBackPressed);
            assertTrue(screen.isFinishing());
        }
    }
}
