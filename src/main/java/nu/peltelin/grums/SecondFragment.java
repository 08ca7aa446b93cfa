/*
 * Receives the "smsData" Bundle posted by FirstFragment and either sends the text at once or
 * schedules it. When the time label is exactly "Skicka nu", the numbers are sent to directly
 * through SmsManager and a toast reports how many were used. Any other label goes to setupAlarm,
 * which wraps the same fields in an Intent for AlarmReceiver and sets an alarm for the chosen
 * delay. The button ends the whole process.
 */
package nu.peltelin.grums;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import java.util.ArrayList;

import nu.peltelin.grums.databinding.FragmentSecondBinding;

public class SecondFragment extends Fragment {

    private FragmentSecondBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentSecondBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is bound to this fragment's lifecycle, so a stored result is delivered once
        // the fragment is started, and the listener is removed when the fragment is destroyed.
        getParentFragmentManager().setFragmentResultListener("smsData", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle bundle) {
                String msg = bundle.getString("msg"); // msg
                String time = bundle.getString("time"); // tid eller Skicka nu
                String group = bundle.getString("group"); // grupp
                String[] telephoneNo = bundle.getStringArray("numbers"); // kontaktlista i grupp
                // compareTo returns 0 only when the labels match character for character, so any
                // other spelling falls through to scheduling.
                if (time.compareTo("Skicka nu") == 0){
                    SmsManager smsManager = SmsManager.getDefault();
                    String scAddress = null;
                    int skickat = 0;
                    // Same sending rules as AlarmReceiver: nulls are skipped, only numbers
                    // starting with "07" are used, texts over 160 characters are split at 153, and
                    // texts over 306 characters are sent to no one.
                    for (String nr:telephoneNo){
                        if (nr != null && nr.length() > 2 && nr.startsWith("07") && msg.length() < 307){
                            Log.e("Nummer: ", nr);
                            if(msg.length() < 161) {
                                smsManager.sendTextMessage(nr, scAddress, msg, null, null);
                            }
                            else if(msg.length() < 307) {
                                ArrayList<String> sp = new ArrayList<>();
                                sp.add(msg.substring(0, 153));
                                sp.add(msg.substring(153));
                                smsManager.sendMultipartTextMessage(nr, scAddress, sp,null, null);
                            }
                            // Only numbers that passed the filter are counted, so the toast can
                            // show fewer recipients than the group holds.
                            skickat++;
                        }
                    }
                    Toast toast = Toast.makeText(getActivity(), "Skickat SMS till gruppen "+group+ " med "+skickat+" mottagare.", Toast.LENGTH_SHORT);
                    toast.show();
                }
                else
                    setupAlarm(view, bundle);
            }
        });


        // System.exit ends the whole process, not just this screen.
        binding.buttonSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Sluta programmet
                System.exit(0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding points at the destroyed view and is cleared so it is not used after
        // onDestroyView.
        binding = null;
    }

    /**
     * Schedules a one-shot broadcast to AlarmReceiver carrying msg, time, group and numbers copied
     * from the bundle. Each alarm gets its own request code, so an earlier one is kept.
     */
    public void setupAlarm(View view, Bundle bundle){
        // getActivity must be non-null here, so this works only while the fragment is attached; it
        // is reached from onFragmentResult.
        AlarmManager mAlarmMgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(getActivity(), AlarmReceiver.class);
        alarmIntent.putExtra("msg", bundle.getString("msg"));
        alarmIntent.putExtra("time", bundle.getString("time"));
        alarmIntent.putExtra("group", bundle.getString("group"));
        alarmIntent.putExtra("numbers", bundle.getStringArray("numbers"));
        // The millisecond clock is truncated to int for the request code; only that it differs
        // between calls matters here.
        PendingIntent mAlarmIntent = PendingIntent.getBroadcast(getActivity(), (int) System.currentTimeMillis(), alarmIntent, 0);
        int timeChoice = 0;
        int second = 0;

        // The label is first mapped to an index, then the index to a delay in seconds. Example:
        // "Om 4 timmar" gives index 2, then 4*60*60 = 14400 seconds.
        switch(bundle.getString("time")){
            case "Om 1 timme": timeChoice = 0;
                break;
            case "Om 2 timmar": timeChoice = 1;
                break;
            case "Om 4 timmar": timeChoice = 2;
                break;
            case "Om 8 timmar": timeChoice = 3;
                break;
            case "Om 12 timmar": timeChoice = 4;
                break;
            case "Denna tid imorgon": timeChoice = 5;
                break;
            case "Denna tid i övermorgon": timeChoice = 6;
                break;
            case "Om en vecka": timeChoice = 7;
                break;
            default:
                // A label outside the list gets -1, which the second switch handles in its default
                // branch.
                timeChoice=-1;
                break;
        }
        switch(timeChoice){
            case 0: // En timme
                second = 1*60*60;
                break;
            case 1: // Två timmar
                second = 2*60*60;
                break;
            case 2: // Fyra timmar
                second = 4*60*60;
                break;
            case 3: // Åtta timmar
                second = 8*60*60;
                break;
            case 4: // Tolv timmar
                second = 12*60*60;
                break;
            case 5: // 24 timmar (Denna tid imorgon)
                second = 24*60*60;
                break;
            case 6: // 48 timmar (Denna tid i övermorgon)
                second = 48*60*60;
                break;
            case 7: // 7 dagar (Om en vecka)
                second = 7*24*60*60;
                break;
            default:
                // Reached only through the -1 from an unknown label; it ends the process with
                // status 1 before any alarm is set.
                System.exit(1);
        }

        // The delay is added to the time since boot, which keeps counting while the device sleeps,
        // and the WAKEUP type wakes the device to deliver the broadcast. The longest choice,
        // 604800 seconds, gives 604800000 milliseconds, which still fits in an int.
        mAlarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + second*1000, mAlarmIntent);
    }
}
