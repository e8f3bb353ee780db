package in.org.pelvefen.android.Common;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley RequestQueue.
 */
public class AppSingleton {
    private static AppSingleton mAppSingletonInstance;
    private final Context mContext;
    private RequestQueue mRequestQueue;

    private AppSingleton(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AppSingleton getInstance(Context context) {
        if (mAppSingletonInstance == null || mAppSingletonInstance.mContext != context.getApplicationContext()) {
            mAppSingletonInstance = new AppSingleton(context);
        }
        return mAppSingletonInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
