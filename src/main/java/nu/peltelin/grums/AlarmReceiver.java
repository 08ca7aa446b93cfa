package nu.peltelin.grums;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class AlarmReceiver extends BroadcastReceiver {

    private final static String TAG = AlarmReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive");

        // Extra keys must match the ones SecondFragment.setupAlarm puts on the intent.
        String msg = intent.getStringExtra("msg"); // msg
        String time = intent.getStringExtra("time"); // tid eller Skicka nu
        String group = intent.getStringExtra("group"); // grupp
        String[] telefonNr = intent.getStringArrayExtra("numbers"); // kontaktlista i grupp

        SmsManager smsManager = SmsManager.getDefault();
        String scAddress = null;
        int skickat = 0;
        // The array can hold trailing nulls, so each entry is checked, and only entries starting
        // with "07" are sent to and counted, and only while the text is at most 306 characters.
        for (String nr:telefonNr){
            if (nr != null && nr.length() > 2 && nr.startsWith("07") && msg.length() < 307){
                Log.e("Nummer: ", nr);
                if(msg.length() < 161) {
                    smsManager.sendTextMessage(nr, scAddress, msg, null, null);
                }
                else if(msg.length() < 307) {
                    // Texts over 160 characters are split at 153. A 200-character text gives parts
                    // of 153 and 47.
                    ArrayList<String> sp = new ArrayList<>();
                    sp.add(msg.substring(0, 153));
                    sp.add(msg.substring(153));
                    smsManager.sendMultipartTextMessage(nr, scAddress, sp,null, null);
                }
                skickat++;
            }
        }
        Toast toast = Toast.makeText(context, "Skickat SMS till gruppen "+group+ " med "+skickat+" mottagare.", Toast.LENGTH_SHORT);
        toast.show();
    }
}
