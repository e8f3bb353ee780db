/*
 * When Firebase issues a new instance ID token, stores it under "token_id" in the "MyPrefs"
 * preferences and logs it, so other code can read the latest token from there.
 */
package in.org.pelvefen.android.Common;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    CommonUtilities commonUtilities;

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sharedPreferences = MyFirebaseInstanceIDService.this.getSharedPreferences("MyPrefs", MyFirebaseInstanceIDService.this.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("token_id", refreshedToken);
        // commit writes synchronously and returns once the value is stored, unlike apply.
        editor.commit();
        Log.v(CommonUtilities.TAG, "Refreshed token: " + refreshedToken);
    }
}
