/*
 * Shows the class-session details passed in the launching intent, fetches the student list for the
 * course, batch and section from the server, and lets the teacher submit attendance for it.
 * onCreate binds the views, then calls GetAndSetIData before GetGridViewData, because the fetch
 * request's parameters read the str_ fields filled from the intent. The fetch response fills three
 * parallel lists and builds one Get_Model row per student for the grid adapter, with every row
 * starting as "P". Only after that does it wire the submit button. On submit, each row becomes a
 * Send_Model in SendArray, which SendToServer serializes with Gson and posts; a non-empty
 * check_insert reply opens End_Activity.
 */
package tc.nmc.com.e_attendance.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tc.nmc.com.e_attendance.Adapter.CustomGridView;
import tc.nmc.com.e_attendance.DBConnections.Common_Variables;
import tc.nmc.com.e_attendance.DBConnections.config;
import tc.nmc.com.e_attendance.Model.Get_Model;
import tc.nmc.com.e_attendance.Model.Send_Model;
import tc.nmc.com.e_attendance.R;

public class Get_Roll_Number_Activity extends AppCompatActivity {

    /**
     * set_roll_number is filled with the roll-number prefix from the server and prefixed to every
     * submitted roll number. set_slip_no is read as the slip number when submitting.
     */
    TextView set_staff_name, set_course_name, set_date, set_semester, set_section, set_hour, set_roll_number, set_slip_no, set_pa_count, set_paper_name;

    Common_Variables commonVariables;
    Button attendance_btn;
    LinearLayout gridViewLayout, snackbarRollno;
    CustomGridView customGridView;
    Send_Model send_model_data;

    GridView gridView;

    /**
     * Values from the intent, reused in the fetch parameters and in every Send_Model. The
     * str_stud_ fields are shadowed by locals of the same names inside the callbacks.
     */
    String str_batch, str_staff_name, str_staff_u_name, str_course_name, str_date, str_semester, str_section, str_hour, str_paper_name, str_roll_number, str_stud_roll_no, str_stud_name, str_stud_status,str_slip_no;

    /**
     * Parallel lists filled in response order, so index i in all three refers to the same student.
     */
    List<String> RnoListArray = new ArrayList<>();
    List<String> NameListArray = new ArrayList<>();
    List<String> StatusListArray = new ArrayList<>();
    /**
     * Rows built on each submit and serialized by SendToServer. It is cleared before each rebuild
     * and after each answered submit.
     */
    List<Send_Model> SendArray = new ArrayList<Send_Model>();

    /**
     * Array copies of the three lists, used only to build the Get_Model rows.
     */
    String rollnumber[], names[], statues[];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get__roll__number_);
        ///////////////////////////..................................................Class Instances....................................................../////////////////////////////////
        commonVariables = new Common_Variables();

        ///////////////////////////..................................................Bind The TextViews....................................................../////////////////////////////////
        set_staff_name = findViewById(R.id.get_staff_name);
        set_course_name = findViewById(R.id.get_course_name);
        set_date = findViewById(R.id.get_current_date);
        set_semester = findViewById(R.id.get_current_sem);
        set_section = findViewById(R.id.get_section);
        set_hour = findViewById(R.id.get_hour);
        set_paper_name = findViewById(R.id.get_paper_name);
        set_roll_number = findViewById(R.id.get_roll_number);
        set_slip_no = findViewById(R.id.get_slip_number);
        set_pa_count = findViewById(R.id.get_pa_count);

        ///////////////////////////..................................................GridView....................................................../////////////////////////////////
        gridView = findViewById(R.id.GV_Roll_Number);
        gridViewLayout = findViewById(R.id.gridView_Layout);


        ///////////////////////////..................................................Submit Button....................................................../////////////////////////////////
        attendance_btn = findViewById(R.id.submit_attendance);

        snackbarRollno = findViewById(R.id.snackbar_rollno);


        // GetAndSetIData must run first, because the request's getParams reads str_course_name,
        // str_batch and str_section, which it assigns.
        GetAndSetIData();
        GetGridViewData(Get_Roll_Number_Activity.this, gridView);


    }

    private void GetAndSetIData() {

        ///////////////////////////..................................................Intent Values Get and Set....................................................../////////////////////////////////
        Bundle bundle = getIntent().getExtras();
        // All nine extras must be present. Bundle.getString returns null for a missing key, and
        // the toString call would then throw NullPointerException.
        str_batch = bundle.getString("Batch").toString();
        str_staff_name = bundle.getString("staff_name").toString();
        str_staff_u_name = bundle.getString("staff_u_name").toString();
        str_course_name = bundle.getString("Course").toString();
        str_date = bundle.getString("date").toString();
        str_semester = bundle.getString("semester").toString();
        str_section = bundle.getString("Section").toString();
        str_hour = bundle.getString("Hour").toString();
        str_paper_name = bundle.getString("papername").toString();
        // Reads the roll-number view as laid out at creation, before the fetch response replaces
        // its text with the start roll number.
        str_roll_number = set_roll_number.getText().toString();

        set_staff_name.setText(str_staff_name);
        set_course_name.setText(str_course_name);
        set_date.setText(str_date);
        set_semester.setText(str_semester);
        set_section.setText(str_section);
        set_hour.setText(str_hour);
        set_paper_name.setText(str_paper_name);

    }

    /**
     * Posts course, batch and section to get_dno.php. It expects a JSON array of objects carrying
     * Student_name, reg_no and start_roll_no, and queues the request through
     * config.getInstance(this).
     */
    private void GetGridViewData(final Get_Roll_Number_Activity activity, final GridView gridView) {
        //////////////////////////..................................................Json Data Get From Server....................................................../////////////////////////////////

        StringRequest stringRequest = new StringRequest(Request.Method.POST, commonVariables.base_URL + "get_dno.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Every object carries start_roll_no, but only the last object's value
                    // survives the loop. With an empty array it stays "" and the grid has no rows.
                    String StartRno = "";

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String str_stud_name = jsonObject.getString("Student_name");
                        String str_stud_roll_no = jsonObject.getString("reg_no");
                        StartRno = jsonObject.getString("start_roll_no");

                        //////////////////////////..................................................Add The Values Into Array Lists....................................................../////////////////////////////////
                        RnoListArray.add(str_stud_roll_no);
                        NameListArray.add(str_stud_name);
                        // Every student starts as present.
                        StatusListArray.add("P");

                    }
                    ///////////////////////////................................................//Convert Array List Into Array....................................................../////////////////////////////////

                    rollnumber = RnoListArray.toArray(new String[RnoListArray.size()]);
                    names = NameListArray.toArray(new String[NameListArray.size()]);
                    statues = StatusListArray.toArray(new String[StatusListArray.size()]);


                    final List<Get_Model> get_models_data = new ArrayList<Get_Model>();
                    // Each row combines the same index from all three arrays, so their lengths
                    // always match.
                    for (int i = 0; i < rollnumber.length; i++) {
                        Get_Model get_model = new Get_Model(rollnumber[i], names[i], statues[i]);
                        get_models_data.add(get_model);

                    }
                    customGridView = new CustomGridView(getApplicationContext(), get_models_data, snackbarRollno, set_pa_count);
                    gridView.setAdapter(customGridView);

                    ///////////////////////////..................................................Set The Data....................................................../////////////////////////////////

                    set_roll_number.setText(StartRno);
                    // The initial count assumes everyone is present: with 40 students the label
                    // reads "P/A-40/0".
                    set_pa_count.setText("P/A-" + String.valueOf(rollnumber.length) + "/0");

                    // The listener is set only after a successful parse. Before the list arrives,
                    // or if parsing throws, this code gives the button no listener.
                    attendance_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            str_slip_no = set_slip_no.getText().toString();

                            // The slip number is the only field checked; an empty value blocks the
                            // submit with a toast.
                            if (str_slip_no.equals("")) {
                                Toast.makeText(Get_Roll_Number_Activity.this, "Enter a slip number", Toast.LENGTH_SHORT).show();
                            } else {
                                // Drop entries left over from an earlier, unanswered submit
                                SendArray.clear();
                                for (int x = 0; x < get_models_data.size(); x++) {

                                    // The submitted roll number is the current prefix text plus
                                    // the row's own number: prefix "AB" and row "12" give "AB12".
                                    String str_stud_roll_no = set_roll_number.getText() + get_models_data.get(x).getRoll_numbers();
                                    String str_stud_name = get_models_data.get(x).getNames();
                                    // The status is read from the row object at click time, so
                                    // whatever the row holds now is sent, not necessarily the
                                    // initial "P".
                                    String str_stud_status = get_models_data.get(x).getStatus();

                                    send_model_data = new Send_Model(str_staff_name, str_staff_u_name, str_course_name, str_date, str_batch, str_semester, str_section, str_hour, str_paper_name, str_stud_roll_no, str_stud_name, str_stud_status, str_slip_no);
                                    SendArray.add(send_model_data);

                                }
                                // All rows travel together in one request.
                                SendToServer(Get_Roll_Number_Activity.this);
                            }

                        }
                    });

                } catch (JSONException e) {
                    // A malformed response is only logged, which leaves the grid empty and the
                    // button unwired.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Fetch failures show the Volley error text in a toast. The request is not retried
                // here.
                Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("course", str_course_name);
                params.put("batch", str_batch);
                params.put("section", str_section);
                return params;
            }
        };

        config.getInstance(this).addRequestQueue(stringRequest);
    }

    /**
     * Sends the whole SendArray as one JSON string in the json_data form field to
     * insert_attendance.php.
     */
    private void SendToServer(Get_Roll_Number_Activity activity) {

        // The serialization happens before the request is queued, so later changes to SendArray do
        // not alter this request body.
        String json_data = new Gson().toJson(SendArray);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, commonVariables.base_URL + "insert_attendance.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Only the first element of the reply is read. Its check_insert text is
                    // forwarded to End_Activity as the "msg" extra.
                    JSONObject result = jsonArray.getJSONObject(0);
                    String msg = result.getString("check_insert");
                    // An empty message keeps the user on this screen with nothing shown.
                    if (!msg.equals("")) {
                        Intent intent = new Intent(Get_Roll_Number_Activity.this, End_Activity.class);
                        intent.putExtra("msg", msg);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after any successful HTTP reply, parsed or not. On a network error the list
                // is kept until the next click clears it.
                SendArray.clear();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Submit failures show the Volley error text; the rows remain, so the teacher can
                // press submit again.
                Toast.makeText(Get_Roll_Number_Activity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("json_data", json_data);
                return params;
            }
        };
        config.getInstance(this).addRequestQueue(stringRequest);

    }
}
