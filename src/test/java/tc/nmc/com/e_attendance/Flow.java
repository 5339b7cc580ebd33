package tc.nmc.com.e_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.security.Permission;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.Host;
import php.AttendanceServer;

/** Drives the app from its start as a user would, through the host stand-in. */
final class Flow {
    /** Types the credentials, taps login and returns the screen that it opens. */
    static Activity login(String user, String password) throws InterruptedException {
        Activity login = Host.openApp();
        ((TextView) login.findViewById(R.id.user_name)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return next(login);
    }

    /** Runs the server stand-in, on today's date, for each test. */
    static final class Served extends ExternalResource {
        AttendanceServer server;

        @Override
        protected void before() throws IOException {
            server = Host.startServer(Clock.systemDefaultZone());
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Logs in and picks the graduate at the given position, waiting until its sections have loaded. */
    static Activity form(String user, String password, int graduate) throws InterruptedException {
        Activity form = login(user, password);
        ((RadioGroup) form.findViewById(R.id.radioGroup_Graduate)).getChildAt(graduate).performClick();
        await(() -> form.findViewById(R.id.hour_spinner).isEnabled());
        return form;
    }

    /** Picks an hour that holds no attendance yet, waiting for the get-roll-number button. */
    static void freeHour(Activity form, int hour) throws InterruptedException {
        select(form, R.id.hour_spinner, hour);
        await(() -> form.findViewById(R.id.getRollNumber).getVisibility() == View.VISIBLE);
    }

    /** Names the paper and opens the roll-number screen, waiting until its class has loaded. */
    static Activity rollNumbers(Activity form, String paper) throws InterruptedException {
        ((TextView) form.findViewById(R.id.paperName)).setText(paper);
        form.findViewById(R.id.getRollNumber).performClick();
        Activity roll = Host.next(form);
        await(() -> text(roll, R.id.get_pa_count).startsWith("P/A-"));
        Host.pass(Duration.ofMillis(50));
        return roll;
    }

    /** Types the slip number, submits and returns the result screen. */
    static Activity submit(Activity roll, String slip) throws InterruptedException {
        ((TextView) roll.findViewById(R.id.get_slip_number)).setText(slip);
        roll.findViewById(R.id.submit_attendance).performClick();
        return next(roll);
    }

    /** Waits for the activity that the given one starts, and starts it. */
    static Activity next(Activity from) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Host.next(from);
    }

    /** Picks the item at the given position, as a tap in the spinner's list does. */
    static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        Host.pass(Duration.ofMillis(50));
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", Host.runUntil(done));
    }

    static List<String> items(Activity activity, int spinner) {
        Adapter adapter = ((Spinner) activity.findViewById(spinner)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    static int imageOf(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar on screen, if any. */
    static String snackbar(Activity activity) {
        View text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** Runs the action and asserts that it asks for System.exit, which is refused. */
    static void assertExits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitAsked(status);
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitAsked) {
                    assertEquals(0, ((ExitAsked) t).status);
                    return;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(before);
        }
        fail("System.exit was not asked for");
    }

    private static final class ExitAsked extends SecurityException {
        final int status;

        ExitAsked(int status) {
            this.status = status;
        }
    }
}
