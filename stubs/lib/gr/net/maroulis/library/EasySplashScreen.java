// Stand-in for the EasySplashScreen library, which no registry serves: builds the splash view and
// opens the target activity when the time-out has run.
package gr.net.maroulis.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EasySplashScreen {
    private final Activity activity;
    private final LinearLayout layout;
    private final TextView beforeLogoText;
    private final ImageView logo;
    private boolean fullScreen;
    private int timeOut;
    private Class<?> targetActivity;

    public EasySplashScreen(Activity activity) {
        this.activity = activity;
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        beforeLogoText = new TextView(activity);
        beforeLogoText.setGravity(Gravity.CENTER);
        logo = new ImageView(activity);
    }

    public EasySplashScreen withFullScreen() {
        fullScreen = true;
        return this;
    }

    public EasySplashScreen withSplashTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public EasySplashScreen withTargetActivity(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
        return this;
    }

    public EasySplashScreen withBackgroundColor(int color) {
        layout.setBackgroundColor(color);
        return this;
    }

    public EasySplashScreen withBeforeLogoText(String text) {
        beforeLogoText.setText(text);
        return this;
    }

    public EasySplashScreen withLogo(int logoResource) {
        logo.setImageResource(logoResource);
        return this;
    }

    public TextView getBeforeLogoTextView() {
        return beforeLogoText;
    }

    /** Lays out the text above the logo and starts the time-out that opens the target activity. */
    public View create() {
        if (fullScreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Only the before-logo text and the logo go into this stub's layout, whereas the library's
        // own splash view also has places for header, footer and after-logo text.
        layout.addView(beforeLogoText);
        layout.addView(logo);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, targetActivity));
                activity.finish();
            }
        }, timeOut);
        return layout;
    }
}
