/*
 * Shows a fixed list of countries in a dialog fragment and reports either the tapped country or
 * the one matching the device locale to a CountryPickerListener. The report gives the name, ISO
 * code, dial code and flag drawable. COUNTRIES and FLAGS are parallel arrays read at the same
 * index, so an entry added to one needs its partner at the same position in the other. The
 * listener is set through setListener after the fragment is created with newInstance, which also
 * stores the dialog title.
 */
package com.callavel.countrycodepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.callavel.R;

import java.util.Locale;

/**
 * Dialog with the list of countries; a tap hands name, ISO code, dial code and flag to the listener.
 */
public class CountryPicker extends DialogFragment {

    //---------name, ISO code, dial code, flag---------
    private static final String[][] COUNTRIES = {
            {"United States", "US", "+1"},
            {"United Kingdom", "GB", "+44"},
            {"India", "IN", "+91"},
            {"Australia", "AU", "+61"},
    };
    /**
     * Must keep the same length and order as COUNTRIES; a shorter array would throw when the last
     * rows are drawn or picked.
     */
    private static final int[] FLAGS = {R.drawable.flag_us, R.drawable.flag_gb, R.drawable.flag_in, R.drawable.flag_au};

    private CountryPickerListener listener;

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", dialogTitle);
        picker.setArguments(bundle);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    //---------The country of the device's locale, or the first of the list---------
    public static void selectLocaleCountry(CountryPickerListener listener) {
        // Without a match, for example a device locale of FR, index stays 0 and the first country
        // is reported.
        int index = 0;
        for (int i = 0; i < COUNTRIES.length; i++) {
            // The loop does not stop at a match; with unique ISO codes, at most one row can match.
            if (COUNTRIES[i][1].equalsIgnoreCase(Locale.getDefault().getCountry())) {
                index = i;
            }
        }
        listener.onSelectCountry(COUNTRIES[index][0], COUNTRIES[index][1], COUNTRIES[index][2], FLAGS[index]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.country_picker, container, false);
        ((TextView) view.findViewById(R.id.country_picker_title)).setText(getArguments().getString("dialogTitle"));
        ListView countryList = (ListView) view.findViewById(R.id.country_picker_listview);
        // ArrayAdapter takes the row count from COUNTRIES, and each row is drawn from the entries
        // at its position.
        countryList.setAdapter(new ArrayAdapter<String[]>(getActivity(), R.layout.country_picker_row, COUNTRIES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused when offered, so the flag and the text are both set
                // again below on every call.
                View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.country_picker_row, parent, false);
                ((ImageView) row.findViewById(R.id.country_picker_row_flag)).setImageResource(FLAGS[position]);
                ((TextView) row.findViewById(R.id.country_picker_row_name)).setText(COUNTRIES[position][0] + "  " + COUNTRIES[position][2]);
                return row;
            }
        });
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Taps made before setListener are ignored; the dialog stays open in either case,
                // since nothing here dismisses it.
                if (listener != null) {
                    listener.onSelectCountry(COUNTRIES[position][0], COUNTRIES[position][1], COUNTRIES[position][2], FLAGS[position]);
                }
            }
        });
        return view;
    }
}
