/*
 * Inflates a layout and puts greetingText into its text view when the view is created.
 */
package org.britevel.android.newuifragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galbedex.fly.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SampleFragment extends Fragment {
    public String greetingText = "Hello, Fragment!AAAAAAAAAAAAAAAAA";

    public Map<Integer, View> viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    public SampleFragment() {
        super();

        // Created in the constructor, so onDestroyView can clear it without a null check.
        this.viewCache = new LinkedHashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_sample, container, false);
        // The layout must contain a TextView with this id, because the result is cast and used
        // without a check.
        View requireViewById = rootView.findViewById(R.id.textView);
        TextView textView = (TextView) requireViewById;
        textView.setText(this.greetingText);

        return rootView;
    }
}
