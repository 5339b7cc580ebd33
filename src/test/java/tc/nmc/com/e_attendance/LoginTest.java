/*
 * Checks login against a server whose clock each test fixes to a chosen day. The right credentials
 * open the form with the staff name and the server's date, while a missing field or a wrong
 * password keeps the user on the login screen with a snackbar. On a day the server marks as a
 * holiday, a dialog gives the reason, and its button ends the app.
 */
package tc.nmc.com.e_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;

import host.Host;
import php.AttendanceServer;
import tc.nmc.com.e_attendance.Activities.Attendance_Form_Activity;

/** Jobs 3 and 4: login against the server stand-in, and the working date on the form. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AttendanceServer server;

    @After
    public void stop() {
        server.stop();
    }

    private void serve(String date) throws Exception {
        // A fixed clock at UTC midnight makes the server's "today" the given date whatever the
        // machine's time zone is.
        server = Host.startServer(Clock.fixed(LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant(), ZoneId.of("UTC")));
    }

    @Test
    public void loginOpensFormWithStaffNameAndServerDate() throws Exception {
        serve("2026-12-18");
        Activity form = Flow.login("kumar", "kumar@123");
        assertTrue(form instanceof Attendance_Form_Activity);
        assertEquals("R. Kumar", Flow.text(form, R.id.staff_name));
        // The date arrives from the server after the form opens, so the test waits for it.
        // "2026-12-18" shows as "18-12-2026".
        Flow.await(() -> Flow.text(form, R.id.workingDate).equals("18-12-2026"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsSnackbar() throws Exception {
        serve("2026-12-18");
        Activity login = Host.openApp();
        ((TextView) login.findViewById(R.id.user_name)).setText("kumar");
        // Only the username is set, so the empty-field message shows and no request decides the
        // result.
        login.findViewById(R.id.login_btn).performClick();
        Flow.await(() -> "Enter the username and password....".equals(Flow.snackbar(login)));

        ((TextView) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        Flow.await(() -> "Invalid username and password....".equals(Flow.snackbar(login)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void holidayShowsReasonAndItsButtonEndsTheApp() throws Exception {
        // The server treats 2026-12-25 as a holiday with the reason "Christmas holiday".
        serve("2026-12-25");
        Activity form = Flow.login("priya", "priya@123");
        Flow.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Christmas holiday", ((TextView) dialog.findViewById(R.id.leave_reason)).getText().toString());
        Flow.assertExits(() -> dialog.findViewById(R.id.exit_app_btn).performClick());
        // The screen finishes even though the exit itself is refused.
        assertTrue(form.isFinishing());
    }
}
