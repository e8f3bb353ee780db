/*
 * Reacts to call-state changes: it shows a toast when a call goes off hook. When the phone is idle
 * again, it waits three seconds and starts the activity held in callIntent from the stored
 * context.
 */
package in.org.pelvefen.android.Calling;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

class CustomPhoneStateListener extends PhoneStateListener {
    private AudioManager amanager;
    Context context;
    Intent callIntent;
    /**
     * The context serves both the toasts and the activity start, so it must stay valid while the
     * listener is registered.
     */
    public CustomPhoneStateListener(Context context) {
        this.context = context;
    }
    @Override
    public void onCallStateChanged(int state, String incomingNumber){
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Toast.makeText(context, "Phone state Off hook", Toast.LENGTH_LONG).show();
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                Toast.makeText(context, "Phone state Idle", Toast.LENGTH_LONG).show();
                // NEW_TASK is needed to start an activity from a non-activity context; SINGLE_TOP
                // reuses the target if it is already on top, and adding the flags again on later
                // idle events changes nothing.
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                try {
                    // The sleep blocks the thread delivering this callback for 3 s; callIntent
                    // must be assigned before an idle state arrives, and any start failure is
                    // logged rather than thrown.
                    Thread.sleep(3000);
                    context.startActivity(callIntent);
                }catch (Exception e){
                    Log.e("CustomPhoneStateListener", "Could not start activity after call ended", e);
                }
                break;
        }
    }
}
