package in.org.pelvefen.android.Common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pending tab of Pending_Active_User: the names PendingUser lists; a tap opens PendingUser on
 * that user. Active_Fragment reuses it with ActiveUser's list.
 */
public class Pending_Fragment extends Fragment {
    ArrayList<String> rows = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();

    String url(String admin) {
        return CommonUtilities.PENDING_USER + ("yes".equals(admin) ? "?admin_list=1" : "");
    }

    Class<?> screen() {
        return PendingUser.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_tab_list, container, false);
        final ListView listView = (ListView) view.findViewById(R.id.tab_list);
        final TextView no_data = (TextView) view.findViewById(R.id.tab_no_data);
        final Context context = getActivity().getApplicationContext();
        new DatabaseHandler(context).getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = context.openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);
        final String admin = getActivity().getIntent().getStringExtra("admin") == null ? "no" : getActivity().getIntent().getStringExtra("admin");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                Intent intent = new Intent(getActivity(), screen());
                intent.putExtra("admin", admin);
                intent.putExtra("id", ids.get(position));
                startActivity(intent);
            }
        });

        Dashboard.send(context, Request.Method.GET, url(admin), null, Dashboard.token(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    if (response.getBoolean("status")) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject user = data.getJSONObject(i);
                            ids.add(user.getString("id"));
                            rows.add(user.getString("nm") + " (" + user.getString("mobile") + ")");
                        }
                        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
                    } else {
                        Dashboard.refused(getActivity(), response);
                    }
                    no_data.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new CommonUtilities().showVolleyErrorMessage(context, error, context.getResources().getString(R.string.network_unavailable));
            }
        });
        return view;
    }
}
