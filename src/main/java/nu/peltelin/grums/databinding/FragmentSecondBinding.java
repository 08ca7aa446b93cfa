/*
 * Inflates fragment_second and keeps its root view together with the button found in it, so a
 * fragment reaches both through the one object that the static inflate method returns.
 */
package nu.peltelin.grums.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nu.peltelin.grums.R;

/**
 * View binding of fragment_second.xml, written by hand in place of the class Gradle would generate.
 */
public final class FragmentSecondBinding {

    private final View rootView;
    public final Button buttonSecond;

    private FragmentSecondBinding(View rootView) {
        this.rootView = rootView;
        // The button is looked up only once, here; a layout without button_second leaves the field
        // null.
        this.buttonSecond = rootView.findViewById(R.id.button_second);
    }

    public static FragmentSecondBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns the parent rather than the new layout,
        // so getRoot would give the parent.
        return new FragmentSecondBinding(inflater.inflate(R.layout.fragment_second, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
