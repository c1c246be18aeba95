/*
 * Shows a fragment view inflated from one of three layouts chosen by the stored "Language"
 * preference: the indo layout for "indonesian", the french layout for "french", and fragment_t2
 * for any other value, including "english", "arabic" or none. It inflates without attaching,
 * leaving attachment to the framework.
 */
package main;

import android.app.Fragment;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavalin.ChildrenTracking.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class T2 extends Fragment {


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String language = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Language", "");
        View rootView = null;
        if(language.equals("indonesian"))
            rootView = inflater.inflate(R.layout.indo_fragment_t2, container, false);
        else if(language.equals("french"))
            rootView = inflater.inflate(R.layout.french_fragment_t2, container, false);
        else
            rootView = inflater.inflate(R.layout.fragment_t2, container, false);
        return rootView;
    }
}
