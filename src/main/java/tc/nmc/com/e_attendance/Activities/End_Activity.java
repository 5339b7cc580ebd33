/*
 * Shows the result of an attendance upload, chosen by the "msg" extra, as an image and coloured
 * text. The user can leave the app with a button or with a double back press.
 */
package tc.nmc.com.e_attendance.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tc.nmc.com.e_attendance.R;

public class End_Activity extends AppCompatActivity
{
    ImageView endImage;
    TextView endText;
    boolean doubleTab=false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_);
        endImage=findViewById(R.id.end_image);
        endText=findViewById(R.id.end_text);
        Bundle bundle=getIntent().getExtras();
        // Expects a "msg" extra; any value other than the three below leaves the layout's own
        // image and text.
        String msg=bundle.getString("msg");
        if(msg.equals("already_inserted"))
        {
            endImage.setImageResource(R.mipmap.already);
            endText.setText("This hour attendance is already uploaded....");
            endText.setTextColor(Color.argb(255,245,139,51));
        }
        else if(msg.equals("Sucess_inserted"))
        {
            endImage.setImageResource(R.mipmap.success);
            endText.setText("Attendance is successfully uploaded....");
            endText.setTextColor(Color.argb(255,24,204,74));
        }
        else if(msg.equals("Error_inserted"))
        {
            endImage.setImageResource(R.mipmap.error);
            endText.setText("Try again, atendance is does not uploaded....");
            endText.setTextColor(Color.argb(255, 255, 29, 32));
        }
    }

    /**
     * Public with a View parameter so a layout can bind it as a click handler. It closes the
     * task's activities and ends the process.
     */
    public void exitApp(View view)
    {
        finishAffinity();
        System.exit(0);
    }

    @Override
    public void onBackPressed()
    {
        // A second back press within 2000 ms ends the app; the first one only shows a Snackbar and
        // arms the flag.
        if(doubleTab)
        {
            finishAffinity();
            System.exit(0);
            super.onBackPressed();
        }
        else
        {
            doubleTab=true;
            // The Snackbar is anchored to the layout's snackbar_end view, which is looked up on
            // each first press.
            LinearLayout linearLayout=findViewById(R.id.snackbar_end);
            Snackbar.make(linearLayout,"Press Back again to exit the app !",Snackbar.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleTab=false;
                }
            },2000);
        }
    }
}
