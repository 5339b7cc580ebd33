/*
 * Checks what happens before login. The splash screen shows the app name above a logo on white,
 * full screen, and after about two seconds it opens the login screen and finishes. Opening the
 * login screen turns Wi-Fi on, and it warns with a toast unless the active network is Wi-Fi. These
 * tests run no server; they use Host and Robolectric's shadows of the system services.
 */
package tc.nmc.com.e_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.Host;
import tc.nmc.com.e_attendance.Activities.Login_Activity;

/** Jobs 1 and 2: the splash screen, and the Wi-Fi check on opening the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The system services taken from this context are Robolectric's shadowed ones, so the test can
     * switch Wi-Fi and set the active network.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void splashShowsNameAboveLogoThenOpensLogin() {
        Activity splash = Host.launch();
        assertTrue(splash instanceof Splash_Screen);
        // The first child of the content view is the splash's root layout.
        ViewGroup screen = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("E-Attendance", ((TextView) screen.getChildAt(0)).getText().toString());
        assertTrue(screen.getChildAt(1) instanceof ImageView);
        assertEquals(Color.WHITE, ((ColorDrawable) screen.getBackground()).getColor());
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Nothing has started at 1900 ms and the login screen starts by 2000 ms, so the splash
        // delay lies between the two.
        Host.pass(Duration.ofMillis(1900));
        assertNull(Host.next(splash));
        Host.pass(Duration.ofMillis(100));
        assertTrue(Host.next(splash) instanceof Login_Activity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginTurnsWifiOnAndWarnsWithoutWifiNetwork() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off and a mobile network active, opening the login screen must turn Wi-Fi on
        // and show the warning.
        wifi.setWifiEnabled(false);
        network(ConnectivityManager.TYPE_MOBILE);
        Host.openApp();
        assertTrue(wifi.isWifiEnabled());
        assertEquals("Please connect college wifi internet....", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginOnWifiNetworkDoesNotWarn() {
        network(ConnectivityManager.TYPE_WIFI);
        Host.openApp();
        // No toast of any kind is shown, so the latest toast text is null.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Marks a connected network of the given type as the active one, which is what the login
     * screen's network check reads.
     */
    private void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
