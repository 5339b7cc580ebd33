package tc.nmc.com.e_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import host.Host;
import tc.nmc.com.e_attendance.Activities.Login_Activity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void splashShowsNameAboveLogoThenOpensLoginAfter2000ms() {
        Activity splash = Host.launch();
        assertTrue(splash instanceof Splash_Screen);
        ViewGroup screen = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("E-Attendance", ((TextView) screen.getChildAt(0)).getText().toString());
        assertTrue(screen.getChildAt(1) instanceof ImageView);
        assertEquals(Color.WHITE, ((ColorDrawable) screen.getBackground()).getColor());
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        Host.pass(Duration.ofMillis(1900));
        assertNull(Host.next(splash));
        Host.pass(Duration.ofMillis(100));
        assertTrue(Host.next(splash) instanceof Login_Activity);
        assertTrue(splash.isFinishing());
    }
}
