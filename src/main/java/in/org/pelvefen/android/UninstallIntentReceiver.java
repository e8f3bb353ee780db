package in.org.pelvefen.android;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a broadcast carrying package names in "android.intent.extra.PACKAGES". It does nothing
 * when that extra is missing.
 */
public class UninstallIntentReceiver extends BroadcastReceiver {

    ActivityManager am =null ;
    @Override
    public void onReceive(Context context, Intent intent) {
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String[] packages = intent.getStringArrayExtra("android.intent.extra.PACKAGES");
        if(packages!=null){
            for (String remove : packages) {
                // Takes the top activity of the most recent running task.
                ComponentName taskInfo = am.getRunningTasks(10).get(0).topActivity;

                String className = taskInfo.getClassName();
                if(remove!=null && remove.equals("in.org.pelvefen.android")){
                    className.equals("com.android.packageinstaller.UninstallerActivity");
                }
            }
        }
    }

}
