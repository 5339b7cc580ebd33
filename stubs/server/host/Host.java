// Stand-in for the Android device that hosts the app, under Robolectric: it starts the server
// stand-in and points base_URL at it, launches the manifest's launcher activity, starts each
// activity that the app asks for, and runs the main looper while the app waits on its clock or
// its requests.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Clock;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import php.AttendanceServer;

public class Host {
    public static AttendanceServer startServer(Clock clock) throws IOException {
        AttendanceServer server = new AttendanceServer(clock);
        System.setProperty("base_URL", server.start(0));
        return server;
    }

    /** Creates, starts and resumes the activity of the manifest's launcher intent. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Launches the app and lets the splash screen's 2000 ms run out; returns the screen it opens. */
    public static Activity openApp() {
        Activity splash = launch();
        pass(Duration.ofMillis(2000));
        return next(splash);
    }

    /** Creates, starts and resumes the activity that the given one asked for last, if any. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the given time pass on the app's clock, running what falls due. */
    public static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main looper, 10 ms at a time, until done holds or about ten seconds have passed. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            pass(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }
}
