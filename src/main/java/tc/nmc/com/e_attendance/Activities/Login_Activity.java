/*
 * Login screen: it posts the typed username and password to check_login.php and, on success, opens
 * Attendance_Form_Activity with the staff name and user name the server returned. Before any
 * login, onCreate calls checkWiFi, which may switch Wi-Fi on and show a connection prompt based on
 * two InternetConnection checks. The msg field in the first object of the reply picks the path:
 * "Sucess_login" navigates, "Error_login" shows a snackbar, and any other value does nothing.
 */
package tc.nmc.com.e_attendance.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tc.nmc.com.e_attendance.DBConnections.Common_Variables;
import tc.nmc.com.e_attendance.DBConnections.config;
import tc.nmc.com.e_attendance.NetworkConnection.InternetConnection;
import tc.nmc.com.e_attendance.R;

public class Login_Activity extends AppCompatActivity {
    EditText username, password;
    Button login_btn;
    RelativeLayout rLayout;
    /**
     * Static, and reassigned on every checkWiFi call.
     */
    static WifiManager wifiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_);

        ///////////////////////////..................................................EditText User Names And Password....................................................../////////////////////////////////
        username = findViewById(R.id.user_name);
        password = findViewById(R.id.password);
        ///////////////////////////..................................................Button....................................................../////////////////////////////////

        login_btn = findViewById(R.id.login_btn);
        // The snackbar anchor for both the empty-field and the invalid-login messages.
        rLayout = findViewById(R.id.snackbar_alert);

        checkWiFi();
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Read at click time and final, so the anonymous request's getParams can capture
                // them.
                final String u_name = username.getText().toString();
                final String u_pass = password.getText().toString();

                // Both fields must be non-empty; a value of only spaces still passes this check.
                if (!u_name.equals("") && !u_pass.equals("")) {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, new Common_Variables().base_URL + "check_login.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // Only the first element of the reply array is read.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                // The match is exact, including the spelling the server sends.
                                if (jsonObject.getString("msg").equals("Sucess_login")) {
                                    String staff_name = jsonObject.getString("staff_name");
                                    // This shadows the typed u_name, so the next screen gets the
                                    // server's value, not the user's input.
                                    String u_name = jsonObject.getString("u_name");
                                    Intent intent = new Intent(Login_Activity.this, Attendance_Form_Activity.class);
                                    intent.putExtra("name", staff_name);
                                    intent.putExtra("u_name", u_name);
                                    startActivity(intent);
                                } else if (jsonObject.getString("msg").equals("Error_login")) {
                                    Snackbar.make(rLayout, "Invalid username and password....", Snackbar.LENGTH_LONG).show();
                                }


                            } catch (JSONException e) {
                                // Parse errors are only logged, and the user sees no message.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("username", u_name);
                            params.put("password", u_pass);
                            return params;
                        }
                    };

                    // The request is queued with the application context rather than the activity.
                    config.getInstance(Login_Activity.this.getApplicationContext()).addRequestQueue(stringRequest);
                } else {
                    Snackbar.make(rLayout, "Enter the username and password....", Snackbar.LENGTH_LONG).show();
                }


            }
        });
    }

    /**
     * The two checks are independent, so Wi-Fi may be switched on, the toast shown, both, or
     * neither.
     */
    private void checkWiFi() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (InternetConnection.checkWifi_Devices(getApplicationContext())) {
            // This runs only when checkWifi_Devices returns true.
            wifiManager.setWifiEnabled(true);
        }
        if (InternetConnection.checkConnection(getApplicationContext())) {
            // Shown when checkConnection returns true.
            Toast.makeText(this, "Please connect college wifi internet....", Toast.LENGTH_LONG).show();
        }
    }
}
