/*
 * Lets the user pick a send time, a group and a message text, then hands them to the next screen.
 * When the view is created, groups and their phone numbers are read from grums.csv in the public
 * Downloads folder into two parallel arrays, where the same index ties a group name to its
 * numbers. The group spinner shows the parsed names. The button looks up the selected name, packs
 * time, group, text and that group's numbers into a Bundle, posts it as the "smsData" fragment
 * result and navigates to SecondFragment.
 */
package nu.peltelin.grums;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

import nu.peltelin.grums.databinding.FragmentFirstBinding;

public class FirstFragment extends Fragment {

    private FragmentFirstBinding binding;
    /**
     * Row i holds the numbers of the group named in tmpGroup[i], so at most 100 groups of 500
     * numbers each fit, and unused slots stay null.
     */
    private String[][] number = new String[100][500];
    /**
     * Filled from index 0 upward without gaps, which lets the click handler stop scanning at the
     * first null.
     */
    private String tmpGroup[] = new String[100];

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentFirstBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Spinner staticSpinner = view.findViewById(R.id.spinner_time);
        Spinner dynamicSpinner = view.findViewById(R.id.spinner_group);
        EditText msgText = view.findViewById(R.id.msgText);

        super.onViewCreated(view, savedInstanceState);
        binding.buttonFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no groups parsed the spinner is empty, so the click does nothing rather
                // than navigate without data.
                if (dynamicSpinner.getSelectedItem() == null)
                    return;
                Bundle result = new Bundle();
                String time = staticSpinner.getSelectedItem().toString();
                String group = dynamicSpinner.getSelectedItem().toString();
                String msg = msgText.getText().toString();
                result.putString("time", time);
                result.putString("group", group);
                result.putString("msg", msg);
                // Each matching group overwrites "numbers", so with duplicate names the last row
                // wins; with no match the key is left out of the Bundle.
                for(int i = 0; tmpGroup[i] != null; i++){
                    if (tmpGroup[i].compareTo(group) == 0)
                        result.putStringArray("numbers", number[i]);
                }
                // The result is posted before navigating so the fragment manager holds it until
                // SecondFragment's listener under the same key is active.
                getParentFragmentManager().setFragmentResult("smsData", result);
                NavHostFragment.findNavController(FirstFragment.this)
                        .navigate(R.id.action_FirstFragment_to_SecondFragment);
            }
        });

        ArrayAdapter<CharSequence> staticAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.spinner_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        staticAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        staticSpinner.setAdapter(staticAdapter);

        File fileLoc = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File tmpFile = new File(fileLoc, "grums.csv");
        String line;
        int maxGroup=0;

        // Example: a line "A;071;072" sets tmpGroup[0] to "A" and number[0][0] and number[0][1] to
        // "071" and "072". If the file is missing or unreadable, the error is only printed and the
        // groups read so far are kept.
        try (BufferedReader br = new BufferedReader(new FileReader(tmpFile))) {
            // Numbers continue in the current group across lines until a new group name appears
            int num = 0;
            while ((line = br.readLine()) != null) {
                String[] tmpString = line.split(";");
                // A token starting with "0" is a number added to the most recent group, and skipped
                // before the first group. Any other non-empty token starts a new group and resets its
                // number count to zero.
                for (String token : tmpString) {
                    if (token.startsWith("0")) {
                        if (maxGroup > 0) {
                            number[maxGroup - 1][num] = token;
                            num++;
                        }
                    } else if (!token.isEmpty()) {
                        tmpGroup[maxGroup] = token;
                        maxGroup++;
                        num = 0;
                    }
                }
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        // Only the first maxGroup names are passed, so the spinner lists no empty entries.
        String[] group = Arrays.copyOfRange(tmpGroup, 0, maxGroup);
        ArrayAdapter<String> dynamicArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, group);
        dynamicSpinner.setAdapter(dynamicArrayAdapter);

        dynamicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = (String) parent.getItemAtPosition(position);
                Log.v("item", selectedItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing, just another required interface callback
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding refers to the destroyed view, and the fragment can outlive its view.
        binding = null;
    }

}
