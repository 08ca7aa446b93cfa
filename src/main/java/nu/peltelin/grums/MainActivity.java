/*
 * Shows the activity layout, whose navigation host opens the first screen, and asks once at
 * creation for permission to send SMS and read external storage.
 */
package nu.peltelin.grums;

import android.Manifest;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's NavHostFragment opens FirstFragment, the start of nav_graph.
        setContentView(R.layout.activity_main);
        // The call returns at once and the user answers later; this class does not override the
        // result callback, so request code 0 is never read here.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.SEND_SMS, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
    }
}
