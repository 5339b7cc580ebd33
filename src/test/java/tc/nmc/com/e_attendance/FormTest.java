/*
 * Checks the attendance form against a running server: the graduate, course and batch choices fill
 * the next spinners and the semester, and a finished batch or a course without batches clears
 * them. Picking an hour unlocks the paper name and the get-roll-number button only when the server
 * holds no attendance for it; otherwise a dialog names who uploaded it. The button passes the
 * whole session to the roll-number screen as intent extras. Each test logs in through Flow, and
 * Flow's waits let the server replies land before anything is asserted.
 */
package tc.nmc.com.e_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import tc.nmc.com.e_attendance.Activities.Get_Roll_Number_Activity;

/** Jobs 5, 6 and 7: the chained lookups, the hour check and the hand-over to the roll numbers. */
@RunWith(RobolectricTestRunner.class)
public class FormTest {
    /**
     * A new server starts before each test and stops after it, on the system clock, so the form's
     * working date is today.
     */
    @Rule
    public final Flow.Served served = new Flow.Served();

    @Test
    public void graduateCourseAndBatchFillTheNextSpinners() throws Exception {
        // Position 0 of the graduate group is UG, as the extras test shows. Each spinner starts on
        // its first item, so the semester "5" belongs to batch 2024.
        Activity form = Flow.form("kumar", "kumar@123", 0);
        assertEquals(Arrays.asList("B.Sc Computer Science", "B.Com", "B.A English"), Flow.items(form, R.id.course_spinner));
        assertEquals(Arrays.asList("2024", "2025", "2022"), Flow.items(form, R.id.batch_spinner));
        assertEquals(Arrays.asList("A", "B"), Flow.items(form, R.id.section_spinner));
        assertEquals("5", Flow.text(form, R.id.currentSem));

        // Batch 2025 at position 1 moves the semester from 5 to 3, so the semester follows the
        // batch and not only the course.
        Flow.select(form, R.id.batch_spinner, 1);
        Flow.await(() -> Flow.text(form, R.id.currentSem).equals("3"));
        // Course B.Com reloads the batch list down to 2025 alone, and that batch in turn reloads
        // the sections down to A.
        Flow.select(form, R.id.course_spinner, 1);
        Flow.await(() -> Flow.items(form, R.id.batch_spinner).equals(Arrays.asList("2025")));
        Flow.await(() -> Flow.items(form, R.id.section_spinner).equals(Arrays.asList("A")));

        ((RadioGroup) form.findViewById(R.id.radioGroup_Graduate)).getChildAt(1).performClick();
        // A new graduate clears the semester at once, before any reply comes, so no await is
        // needed here.
        assertEquals("", Flow.text(form, R.id.currentSem));
        Flow.await(() -> Flow.items(form, R.id.course_spinner).equals(Arrays.asList("M.Sc Mathematics")));
        Flow.await(() -> Flow.text(form, R.id.currentSem).equals("3"));
    }

    @Test
    public void finishedBatchAndCourseWithoutBatchesClearWhatTheLastBatchLoaded() throws Exception {
        Activity form = Flow.form("kumar", "kumar@123", 0);
        // The hour is freed first so that the spinner is enabled and the button is visible;
        // otherwise assertCleared would pass without anything having been cleared.
        Flow.freeHour(form, 2);
        // Position 2 is batch 2022, which the server reports as finished.
        Flow.select(form, R.id.batch_spinner, 2);
        Flow.await(() -> "This batch students are finished there course...".equals(ShadowToast.getTextOfLatestToast()));
        assertCleared(form);

        // Batch 2024 enables the hour spinner again, but the button stays hidden until an hour is
        // checked once more.
        Flow.select(form, R.id.batch_spinner, 0);
        Flow.await(() -> form.findViewById(R.id.hour_spinner).isEnabled());
        Flow.freeHour(form, 2);
        // Position 2 is B.A English, which has no batches, so the batch list empties.
        Flow.select(form, R.id.course_spinner, 2);
        Flow.await(() -> Flow.items(form, R.id.batch_spinner).isEmpty());
        assertCleared(form);
    }

    /**
     * Checks the semester, the sections, the hour spinner and the button, which together are what
     * a batch loads or unlocks.
     */
    private static void assertCleared(Activity form) {
        assertEquals("", Flow.text(form, R.id.currentSem));
        assertTrue(Flow.items(form, R.id.section_spinner).isEmpty());
        assertFalse(form.findViewById(R.id.hour_spinner).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.getRollNumber).getVisibility());
    }

    @Test
    public void freeHourUnlocksPaperNameAndButtonAndSelectHourLocksThem() throws Exception {
        Activity form = Flow.form("kumar", "kumar@123", 0);
        View paper = form.findViewById(R.id.paperName);
        // The paper name stays locked until the server has confirmed that the hour is free.
        assertFalse(paper.isEnabled());
        Flow.freeHour(form, 2);
        assertTrue(paper.isEnabled());
        // Position 0 is not an hour, so no check runs and no dialog appears. Both controls lock
        // again.
        Flow.select(form, R.id.hour_spinner, 0);
        assertFalse(paper.isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.getRollNumber).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void buttonHandsTheSessionToTheRollNumbers() throws Exception {
        Activity form = Flow.form("kumar", "kumar@123", 0);
        Flow.freeHour(form, 2);
        // Without a paper name the tap only shows a toast and opens no screen.
        form.findViewById(R.id.getRollNumber).performClick();
        assertEquals("Please enter a Papername....", ShadowToast.getTextOfLatestToast());

        Activity roll = Flow.rollNumbers(form, "Data Structures");
        assertTrue(roll instanceof Get_Roll_Number_Activity);
        Bundle extras = roll.getIntent().getExtras();
        // The date extra is the form's own working date, and hour position 2 is sent as "2nd
        // Hour"; the same mapping makes position 1 "1st Hour" in the next test.
        String[][] expected = {{"staff_name", "R. Kumar"}, {"staff_u_name", "kumar"}, {"date", Flow.text(form, R.id.workingDate)},
                {"graduate", "UG"}, {"Course", "B.Sc Computer Science"}, {"Batch", "2024"}, {"Section", "A"},
                {"semester", "5"}, {"Hour", "2nd Hour"}, {"papername", "Data Structures"}};
        for (String[] extra : expected) {
            assertEquals(extra[0], extra[1], extras.getString(extra[0]));
        }
    }

    @Test
    public void hourAlreadyUploadedShowsWhoUploadedIt() throws Exception {
        // Priya uploads the 1st hour for UG and the first course, batch and section with slip 7,
        // so that kumar's check for that hour finds a stored row.
        Activity priyas = Flow.form("priya", "priya@123", 0);
        Flow.freeHour(priyas, 1);
        Flow.submit(Flow.rollNumbers(priyas, "Java"), "7");

        Activity form = Flow.form("kumar", "kumar@123", 0);
        Flow.select(form, R.id.hour_spinner, 1);
        Flow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.hour_text);
        assertEquals("[ 1st Hour ] attendance is already uploaded by \n' S. Priya '", text.getText().toString());
        assertEquals(R.mipmap.already, Flow.imageOf(ShadowDialog.getLatestDialog().findViewById(R.id.hour_image)));
        assertEquals(View.GONE, form.findViewById(R.id.getRollNumber).getVisibility());
        assertFalse(form.findViewById(R.id.paperName).isEnabled());

        // Another section is checked again for the hour already chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.hour_btn).performClick();
        // Section 1 (B) has no upload for the 1st hour, so the button shows. Back on section 0
        // (A), the upload is found again and the button hides.
        Flow.select(form, R.id.section_spinner, 1);
        Flow.await(() -> form.findViewById(R.id.getRollNumber).getVisibility() == View.VISIBLE);
        Flow.select(form, R.id.section_spinner, 0);
        Flow.await(() -> form.findViewById(R.id.getRollNumber).getVisibility() == View.GONE);
    }
}
