package pritevo.the.ideal.scholars.abode.school.patna.bihar.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import pritevo.the.ideal.scholars.abode.school.patna.bihar.R;

// The home grid: a cell for each title of R.array.grid_array
public class HomeGridAdapter extends ArrayAdapter<String> {

    public HomeGridAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.grid_array));
    }
}
