/*
 * Collects the details of one class hour step by step and hands them to the roll number screen.
 * Choosing a graduate option loads courses, each chosen course loads batches, and each chosen
 * batch loads sections and the current semester. Each hour or section choice then asks the server
 * whether that hour is already recorded. Every lookup is a POST to a php endpoint under
 * commonVariables.base_URL, and its reply fills the next spinner. clearData resets the later steps
 * whenever an earlier one changes or a lookup says the batch cannot be used. The paper name and
 * the button open only after an hour check succeeds, and the button then forwards all chosen
 * values in an Intent.
 */
package tc.nmc.com.e_attendance.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonArrayRequest;
import com.android.volley.request.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tc.nmc.com.e_attendance.DBConnections.Common_Variables;
import tc.nmc.com.e_attendance.DBConnections.config;
import tc.nmc.com.e_attendance.R;

public class Attendance_Form_Activity extends AppCompatActivity {

    /**
     * working_date and current_sem are filled from server replies, not typed, and their text is
     * what the button sends on.
     */
    TextView staff_name,working_date,current_sem;
    LinearLayout snackbar_form;
    /**
     * True for 2000 ms after a first back press; a second press inside that window ends the app.
     */
    boolean doubleTab=false;

    /**
     * Login name from the "u_name" extra, passed on unchanged as "staff_u_name".
     */
    String staff_u_name;
    RadioGroup radioGroup_graduate;
    /**
     * Set each time a graduate option is checked; its text is sent as "graduate" when the button
     * is pressed.
     */
    RadioButton radioButton;
    Spinner course,batch,section,hour;
    EditText paper_name;
    Button get_roll_no_btn;

    /**
     * Supplies base_URL, the prefix to which every endpoint name in this class is appended.
     */
    Common_Variables commonVariables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance__form_);

        //Initialize Common Variables
        commonVariables=new Common_Variables();

        //Initialize all the objects
        snackbar_form=findViewById(R.id.snackbar_attendance_form);
        staff_name=findViewById(R.id.staff_name);
        working_date=findViewById(R.id.workingDate);
        current_sem=findViewById(R.id.currentSem);
        radioGroup_graduate=findViewById(R.id.radioGroup_Graduate);
        course=findViewById(R.id.course_spinner);
        batch=findViewById(R.id.batch_spinner);
        section=findViewById(R.id.section_spinner);
        hour=findViewById(R.id.hour_spinner);
        paper_name=findViewById(R.id.paperName);
        get_roll_no_btn=findViewById(R.id.getRollNumber);

        //Getting Values from the intent
        Bundle bundle=getIntent().getExtras();
        // Expects the launching intent to carry the "name" and "u_name" extras.
        staff_name.setText(bundle.getString("name"));
        staff_u_name=bundle.getString("u_name");

        //Initially Disable the Spinner and Text boxes
        hour.setEnabled(false);
        // Hour stays off until setSection enables it, and the paper name stays off until an hour
        // check replies "Sucess".
        paper_name.setEnabled(false);

        //Setting Date from the server
        checkDate();

        //Get Graduates Listener for Graduates Radio button
        radioGroup_graduate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //Clear the Data to Reset
                clearData();

                //Get Selected Radio Button by click
                int g=radioGroup_graduate.getCheckedRadioButtonId();
                // The checked id is read from the group again, and its button is kept in the field
                // for the roll number button.
                radioButton=findViewById(g);
                String graduates=radioButton.getText().toString();
                getGraduate(graduates);
            }
        });

        // Get Roll Number Button
        get_roll_no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=staff_name.getText().toString();
                String date=working_date.getText().toString();
                String graduate=radioButton.getText().toString();
                String course_name=course.getSelectedItem().toString();
                String batch_name=batch.getSelectedItem().toString();
                String section_name=section.getSelectedItem().toString();
                String semester=current_sem.getText().toString();
                String s_hour=hour.getSelectedItem().toString();
                String papername=paper_name.getText().toString();

                //Check paper name is empty or not
                if(!papername.equals("")) {
                    //Now Just Send all the data to another activity

                    Intent intent = new Intent(Attendance_Form_Activity.this, Get_Roll_Number_Activity.class);
                    // Extra keys are case-sensitive, so "Course", "Batch", "Section" and "Hour"
                    // must be read back with these capitals.
                    intent.putExtra("staff_name", name);
                    intent.putExtra("staff_u_name", staff_u_name);
                    intent.putExtra("date", date);
                    intent.putExtra("graduate", graduate);
                    intent.putExtra("Course", course_name);
                    intent.putExtra("Batch", batch_name);
                    intent.putExtra("Section", section_name);
                    intent.putExtra("semester", semester);
                    intent.putExtra("Hour", s_hour);
                    intent.putExtra("papername", papername);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(Attendance_Form_Activity.this,"Please enter a Papername....",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void checkDate() {
        // Sends a POST with no body; the first object of the reply array holds "msg" and "date".
        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(Request.Method.POST, commonVariables.base_URL + "check_date.php", null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    JSONObject jsonObject=response.getJSONObject(0);
                    String result=jsonObject.getString("msg");
                    // "Error_date" still shows the date, but it also opens the blocking dialog
                    // with the server's "Reason", whose only button exits the app.
                    if(result.equals("Error_date")) {
                        String reason = jsonObject.getString("Reason");
                        String date=jsonObject.getString("date");
                        working_date.setText(date);
                        showDialog(reason);
                    }
                    else
                    {
                        String date=jsonObject.getString("date");
                        working_date.setText(date);
                    }

                } catch (JSONException e) {
                    // An empty array or a missing key lands here, and the date label keeps the
                    // text the layout gave it.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Attendance_Form_Activity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // Requests go through the shared instance from config, and the listeners run later, when
        // the reply or error arrives. Nothing after this call may rely on the date being set.
        config.getInstance(Attendance_Form_Activity.this).addRequestQueue(jsonArrayRequest);
    }

    private void getGraduate(final String graduates) {
        // This list shadows the course spinner field, which is why setCourse reaches the spinner
        // as this.course.
        final ArrayList<String> course = new ArrayList<String>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, commonVariables.base_URL + "check_graduate.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each array object gives one course under the key "graduate".
                        String Course = jsonObject.getString("graduate");
                        course.add(Course);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called outside the try, so a reply that fails to parse still refreshes the
                // spinner with the courses read before the failure, possibly none.
                setCourse(course);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Attendance_Form_Activity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The text of the checked radio button is the only parameter.
                params.put("graduate", graduates);
                return params;
            }
        };
        config.getInstance(Attendance_Form_Activity.this).addRequestQueue(stringRequest);
    }

    private void setCourse(ArrayList<String> course) {
        // Each call builds a new adapter, so the spinner shows only this reply's courses.
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,course);
        this.course.setAdapter(arrayAdapter);


        // Giving the spinner an adapter selects its first item, so the first course loads its
        // batches without a tap. Each later pick loads them again.
        this.course.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                getBatch(item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Years are added only when the first object's "msg" is "Sucess_course"; otherwise the form is
     * cleared and setBatch gets an empty list, which empties the batch spinner. The loop reads
     * "Year" from every object, including the first.
     */
    private void getBatch(final String course_name) {
        final ArrayList<String> batch = new ArrayList<String>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, commonVariables.base_URL + "check_course.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array throws here, and setBatch then gets an empty list.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String msg = jsonObject.getString("msg");
                    if (msg.equals("Sucess_course")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String Batch = jsonObject1.getString("Year");
                            batch.add(Batch);
                        }
                    } else {
                        clearData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after success, failure and parse errors alike. course_name is passed on so
                // that later lookups send the course chosen when this list was built.
                setBatch(batch, course_name);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Attendance_Form_Activity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("course", course_name);
                return params;
            }
        };
        config.getInstance(Attendance_Form_Activity.this).addRequestQueue(stringRequest);
    }

    private void setBatch(ArrayList<String> batch, final String course_name)
    {
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,batch);
        this.batch.setAdapter(arrayAdapter);

        this.batch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                // Re-enables the section spinner that clearData disabled.
                section.setEnabled(true);
                // course_name is the value captured when setBatch ran; it is not read from the
                // course spinner again.
                getSection(item, course_name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * The first object's "msg" and "sem" decide the result. "Sucess_section" together with
     * "Student_are_Finished" shows a toast and clears the sections, semester and hour that an
     * earlier batch loaded. Otherwise every object's "section" is listed, and the first object's
     * "sem" becomes the current semester.
     */
    private void getSection(final String batch, final String course_name) {
        final ArrayList<String> section = new ArrayList<String>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, commonVariables.base_URL + "check_batch.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array, or a first object without "msg" or "sem", ends in the catch
                    // and leaves the earlier sections and semester in place.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String msg = jsonObject.getString("msg");
                    String sem = jsonObject.getString("sem");
                    // Both tests must hold; "Sucess_section" with any other "sem" takes the
                    // listing branch.
                    if (msg.equals("Sucess_section") && sem.equals("Student_are_Finished")) {
                        Toast.makeText(Attendance_Form_Activity.this, "This batch students are finished there course...", Toast.LENGTH_SHORT).show();
                        clearData();
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Every object, the first included, must have "section", or the loop
                            // throws and setSection is skipped.
                            String Section = jsonObject1.getString("section");
                            section.add(Section);
                        }
                        // Only the first object's "sem" is used, even if later objects carry other
                        // values.
                        setSection(section, sem);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Attendance_Form_Activity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("course", course_name);
                params.put("batch", batch);
                return params;
            }
        };
        config.getInstance(Attendance_Form_Activity.this).addRequestQueue(stringRequest);
    }

    private void setSection(ArrayList<String> section, String semester) {
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,section);
        this.section.setAdapter(arrayAdapter);

        // This label text is what the button later forwards as "semester".
        current_sem.setText(semester);

        // Enabled here only once a section list exists; clearData turns it off again.
        hour.setEnabled(true);

        // A new section, or the batch or course that refilled this list, checks the chosen hour
        // again.
        this.section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CheckHour(hour.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Attached again on every setSection call, replacing the previous listener; the hour
        // entries themselves are not set here.
        this.hour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                CheckHour(item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * "Select Hour" is the placeholder entry, and choosing it disables the paper name and hides the
     * button. Any other hour asks the server whether attendance for this course, batch, section,
     * hour and date is already recorded.
     */
    private void CheckHour(final String Hour) {
        // The comparison is exact and case-sensitive.
        if (!Hour.equals("Select Hour")) {
            // These values are read now and captured, so getParams sends them and the stale-reply
            // test compares against them. For example, if the hour moves from "II" to "III" before
            // the reply for "II" arrives, that reply is dropped and only the one for "III" is
            // applied.
            final String Course = course.getSelectedItem().toString();
            final String Batch = batch.getSelectedItem().toString();
            final String Section = section.getSelectedItem().toString();
            // The date is whatever checkDate last wrote into working_date.
            final String Date = working_date.getText().toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, commonVariables.base_URL + "check_time.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A reply for a selection that has changed since is dropped.
                    if (!Hour.equals(hour.getSelectedItem()) || !Course.equals(course.getSelectedItem())
                            || !Batch.equals(batch.getSelectedItem()) || !Section.equals(section.getSelectedItem())) {
                        return;
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String h_check = jsonObject.getString("hour_check");

                        // Any h_check other than "Sucess" or "False" leaves the paper name and the
                        // button as they were.
                        if (h_check.equals("Sucess")) {
                            paper_name.setEnabled(true);
                            get_roll_no_btn.setVisibility(View.VISIBLE);
                        } else if (h_check.equals("False")) {
                            paper_name.setEnabled(false);
                            get_roll_no_btn.setVisibility(View.GONE);
                            // "entry_staff" is read only in this case, so only a "False" reply
                            // needs to carry it.
                            String staff_name = jsonObject.getString("entry_staff");
                            // Passes the hour that was sent; the stale test above guarantees it
                            // still matches the spinner.
                            showHourUploadedDialog(Hour, staff_name);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(Attendance_Form_Activity.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("course", Course);
                    params.put("batch", Batch);
                    params.put("section", Section);
                    params.put("hour", Hour);
                    params.put("date", Date);
                    return params;
                }
            };
            config.getInstance(Attendance_Form_Activity.this).addRequestQueue(stringRequest);
        }
        else
        {
            // For the placeholder no request is sent, and the result of any previous check is
            // withdrawn.
            paper_name.setEnabled(false);
            get_roll_no_btn.setVisibility(View.GONE);
        }
    }

    public void showDialog(String Reason)
    {
        final Dialog dialog=new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_1);
        // Not cancelable, so neither back nor an outside touch closes it; the exit button is the
        // only way out.
        dialog.setCancelable(false);
        TextView reason=dialog.findViewById(R.id.leave_reason);
        Button exit_btn=dialog.findViewById(R.id.exit_app_btn);
        reason.setText(Reason);
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finishAffinity closes this activity and those below it in the task, then
                // System.exit ends the process.
                finishAffinity();
                System.exit(0);
            }
        });
        dialog.show();
    }

    private void showHourUploadedDialog(String Hour,String Staff_name)
    {
        final Dialog dialog=new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_2);
        // Back and outside touches do not close it. Its button only dismisses it and leaves the
        // form with the paper name off.
        dialog.setCancelable(false);
        ImageView hour_image=dialog.findViewById(R.id.hour_image);
        TextView hour_text=dialog.findViewById(R.id.hour_text);
        Button hour_btn=dialog.findViewById(R.id.hour_btn);
        hour_image.setImageResource(R.mipmap.already);
        // For Hour "II" and staff "A" this reads "[ II ] attendance is already uploaded by", then
        // a line break, then "' A '".
        hour_text.setText("[ "+Hour+" ] attendance is already uploaded by \n' "+Staff_name+" '");
        hour_text.setTextColor(Color.argb(255, 245, 139, 51));
        hour_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void clearData()
    {
        // Resets only the steps after course and batch; those two spinners keep their lists and
        // selections. Moving the hour to position 0 can fire the listener from setSection when the
        // selection actually changes.
        hour.setSelection(0);
        hour.setEnabled(false);
        paper_name.setText("");
        paper_name.setEnabled(false);
        current_sem.setText("");
        section.setEnabled(false);
        // A null adapter empties the section spinner until setSection gives it a new list.
        section.setAdapter(null);
        get_roll_no_btn.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        if(doubleTab)
        {
            // A second press within the window closes the task's activities and ends the process.
            finishAffinity();
            System.exit(0);
            super.onBackPressed();
        }
        else
        {
            doubleTab=true;
            Snackbar.make(snackbar_form,"Press Back again to exit the app !",Snackbar.LENGTH_SHORT).show();
            // The Handler posts to the thread that created it, here the main thread, and resets
            // the flag after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleTab=false;
                }
            },2000);
        }
    }
}
