/*
 * Shows a full-screen white splash with the logo and the title "E-Attendance", built by
 * EasySplashScreen, which moves on to Login_Activity after 2000 ms.
 */
package tc.nmc.com.e_attendance;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import gr.net.maroulis.library.EasySplashScreen;

import tc.nmc.com.e_attendance.Activities.Login_Activity;

public class Splash_Screen extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(SplashScreen());
    }

    private View SplashScreen()
    {
        EasySplashScreen SplashScreen = new EasySplashScreen(Splash_Screen.this)
                .withFullScreen()
                .withSplashTimeOut(2000)
                .withTargetActivity(Login_Activity.class)
                .withBackgroundColor(Color.WHITE)
                .withBeforeLogoText("E-Attendance")
                .withLogo(R.mipmap.logo);

        // The title size is set on its view before create() builds the layout that onCreate sets
        // as content.
        SplashScreen.getBeforeLogoTextView().setTextSize(20f);
        return SplashScreen.create();
    }

}
