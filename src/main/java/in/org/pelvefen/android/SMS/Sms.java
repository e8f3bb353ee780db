/*
 * Turns SMS "sent" and "delivered" broadcasts into a toast and log lines. onReceive reads the
 * action and the "number" and "message" extras. For SMS_SENT it translates getResultCode() with
 * translateSentResult. For SMS_DELIVERED it builds an SmsMessage from the "pdu" and "format"
 * extras and translates its status with translateDeliveryStatus. Any other action leaves the
 * result text null.
 */
package in.org.pelvefen.android.SMS;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

public class Sms extends BroadcastReceiver {

    /**
     * An intent gets a result line only when its action is exactly one of these two strings.
     */
    private static final String SMS_SENT_ACTION = "SMS_SENT";
    private static final String SMS_DELIVERED_ACTION = "SMS_DELIVERED";
    private static final String EXTRA_NUMBER = "number";
    private static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
                String intentAction = intent.getAction();
                String number = intent.getStringExtra(EXTRA_NUMBER);
                String message = intent.getStringExtra(EXTRA_MESSAGE);
                String result = null;

                if (SMS_SENT_ACTION.equals(intentAction)) {
                    result = "Send result : " + translateSentResult(getResultCode());
                    Log.v("OBJECT", "SENT ACTION");
                } else if (SMS_DELIVERED_ACTION.equals(intentAction)) {
                    // The delivery report is decoded from the raw PDU bytes in the intent, using
                    // the format extra to choose how to parse them.
                    SmsMessage smsMessage = SmsMessage.createFromPdu(intent.getByteArrayExtra("pdu"), intent.getStringExtra("format"));
                    result = "Delivery result : " + translateDeliveryStatus(smsMessage.getStatus());
                    Log.v("OBJECT", "DELIVER ACTION");
                }

                // String concatenation prints null as "null", so an intent with neither action nor
                // extras gives "null, null\nnull".
                result = number + ", " + message + "\n" + result;

            Log.v("OBJECT","MSG RECEIVED"+number+","+message);
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();

    }

    String translateSentResult(int resultCode) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                Log.v("OBJECT", "MSG RECEIVED1");
                // Sleeps on the calling thread before returning, which holds up onReceive and the
                // toast by about two seconds for a successful send.
                try {
                    Thread.sleep(2000);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return "Activity.RESULT_OK";
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                return "SmsManager.RESULT_ERROR_GENERIC_FAILURE";
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                return "SmsManager.RESULT_ERROR_NO_SERVICE";
            case SmsManager.RESULT_ERROR_NULL_PDU:
                return "SmsManager.RESULT_ERROR_NULL_PDU";
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                return "SmsManager.RESULT_ERROR_RADIO_OFF";
            // Any code other than the four SmsManager errors listed, including codes added by
            // newer platforms, falls back to this text.
            default:
                return "Unknown error code";
        }
    }

    String translateDeliveryStatus(int statusCode){


        // Maps the Telephony.Sms status constants to their constant names; any other value, such
        // as a raw GSM status, falls to the default.
        switch (statusCode){
            case Telephony.Sms.STATUS_COMPLETE:
                Log.v("OBJECT","MSG RECEIVED2");
                return "Sms.STATUS_COMPLETE";
            case Telephony.Sms.STATUS_FAILED:
                return "Sms.STATUS_FAILED";
            case Telephony.Sms.STATUS_PENDING:
                return "Sms.STATUS_PENDING";
            case Telephony.Sms.STATUS_NONE:
                return "Sms.STATUS_NONE";
            default:
                return "Unknown status code";
        }
    }
}
