/*
 * Reads the stored login row to get a bearer token and a monitor flag, then, if the device is
 * online and the flag is "0", posts a request asking the server to set monitor status "1". On a
 * response whose "status" is true, it sets Monitor to '1' in the local login table, shows a toast
 * and clears the "time" preference. Fields carry the context, preferences and token from onReceive
 * into the Volley callbacks, so sendSchedule relies on onReceive having filled them first.
 */
package in.org.pelvefen.android.Common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Database.DatabaseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBroadcastReceiver extends BroadcastReceiver {

    SharedPreferences sharedPreferences;

    ConnectionDetector connectionDetector;

    /**
     * Stays empty when the login table has no rows.
     */
    String token_id = "";

    /**
     * With no login rows this stays empty, so the equals("0") check below fails and no request is
     * sent.
     */
    String monitor_flag = "";

    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context);
        sharedPreferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);

        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        databaseHandler.getWritableDatabase();
        // Assigns the shared static database handle that the success callback in sendSchedule
        // later writes through.
        DatabaseHandler.sqLiteDatabase = context.openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, context.MODE_PRIVATE, null);

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);

        // Only the first row is read: column 12 holds the token and column 18 the monitor flag.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            token_id = cursor.getString(12);
            monitor_flag = cursor.getString(18);
        }
        cursor.close();

        // When offline only a toast is shown and nothing is queued.
        if (connectionDetector.isConnectingToInternet()) {
            if (monitor_flag.equals("0")) {
                try {
                    sendSchedule();
                } catch (JSONException jsonexc) {
                    jsonexc.printStackTrace();
                }
            }
        } else {
            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    private void sendSchedule() throws JSONException {

        HashMap<String, String> params = new HashMap<>();
        // Request body becomes {"mntr_st":"1"}.
        params.put("mntr_st", "1");

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.MONITOR_ACCESS, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");

                    if (status) {
                        // No WHERE clause, so every row of the login table gets Monitor = '1'.
                        DatabaseHandler.sqLiteDatabase.execSQL("UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Monitor = '1'");
                        Toast.makeText(context, "You are now a monitor", Toast.LENGTH_SHORT).show();

                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        editor.putString("time","");
                        editor.apply();

                    } else {
                        Toast.makeText(context, "Error!!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException jsonexc) {
                    jsonexc.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Uses the token read from the login table in onReceive.
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };

        AppSingleton.getInstance(context).addToRequestQueue(jsonObjectRequest, "");
    }
}
