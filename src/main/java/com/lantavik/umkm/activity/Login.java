/*
 * Logs a user in, and provides the shared save path for user forms. The login button and formUser
 * each build a parameter map and hand it to simpanUser. simpanUser posts the map to umkm.php with
 * a tp chosen by the caller. On success it replaces the stored user row in SQLite, sets the login
 * flag and restarts MainActivity on the account tab. formUser must run after setContentView with a
 * layout that contains btn_simpan and every id it is given.
 */
package com.lantavik.umkm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lantavik.umkm.MainActivity;
import com.lantavik.umkm.R;
import com.lantavik.umkm.app.AppConfig;
import com.lantavik.umkm.app.AppController;
import com.lantavik.umkm.helper.SQLiteHandler;
import com.lantavik.umkm.helper.SessionManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with email and password, checked by the server.
 */
public class Login extends Activity {
    EditText email, password;
    Button btn_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        btn_login = findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed before the empty check, so a field of only spaces counts
                // as empty.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("email", email.getText().toString().trim());
                params.put("password", password.getText().toString().trim());
                // No request is made unless both fields have text.
                if (params.get("email").equals("") || params.get("password").equals("")) {
                    Toast.makeText(Login.this, "Email dan password harus diisi !!", Toast.LENGTH_LONG).show();
                } else {
                    simpanUser(Login.this, "login", params);
                }
            }
        });
    }

    /**
     * A form of the stored user: fills each field from the user's value under its key, and on
     * btn_simpan saves them with id_umkm through simpanUser. Akun and Lokasi are such forms.
     */
    static void formUser(final Activity activity, final String tp, final String[] keys, final int[] ids) {
        // Read once when the form is built; the click handler takes id_umkm from this snapshot,
        // not from the database at click time.
        final HashMap<String, String> user = new SQLiteHandler(activity).getUserDetails();
        // keys and ids are parallel arrays: keys[i] fills the EditText whose id is ids[i]. A key
        // the stored user lacks gives null, which setText shows as an empty field.
        for (int i = 0; i < keys.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(user.get(keys[i]));
        }
        activity.findViewById(R.id.btn_simpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<String, String>();
                // id_umkm is sent on every save, next to the edited keys, to say which UMKM the
                // values belong to.
                params.put("id_umkm", user.get("id_umkm"));
                for (int i = 0; i < keys.length; i++) {
                    params.put(keys[i], ((EditText) activity.findViewById(ids[i])).getText().toString().trim());
                }
                simpanUser(activity, tp, params);
            }
        });
    }

    /**
     * Posts params to umkm.php?tp=..., which answers with the user's row. That row is stored as
     * the logged-in user and MainActivity opens on the account tab. A refusal shows the server's
     * message. Akun and Lokasi save through this too, by formUser.
     */
    static void simpanUser(final Activity activity, String tp, final Map<String, String> params) {
        // tp selects the server action: "login" from this screen, or "akun" or "lokasi" from the
        // forms.
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL + "umkm.php?tp=" + tp,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // A reply with error true is a refusal: its error_msg is shown and
                            // nothing is stored.
                            if (jObj.getBoolean("error")) {
                                Toast.makeText(activity, jObj.getString("error_msg"), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Every key of user is copied as a string; addUser keeps only the keys
                            // it knows, so extra keys are dropped and any missing ones are stored
                            // as null.
                            JSONObject obj = jObj.getJSONObject("user");
                            HashMap<String, String> user = new HashMap<String, String>();
                            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                user.put(key, obj.getString(key));
                            }
                            new SQLiteHandler(activity).addUser(user);
                            // The login flag is set only after the user row has been written.
                            new SessionManager(activity).setLogin(true);

                            Intent intent = new Intent(activity, MainActivity.class);
                            // CLEAR_TOP finishes any activities above a MainActivity already in
                            // the task; the akun extra makes MainActivity open on the account tab.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("akun", true);
                            activity.startActivity(intent);
                            activity.finish();
                        } catch (JSONException e) {
                            Toast.makeText(activity, "Jawaban server tidak dikenal", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures end here; nothing is stored.
                Toast.makeText(activity, "Tidak dapat terhubung ke server", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
