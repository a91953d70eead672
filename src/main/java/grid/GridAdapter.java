/*
 * Adapter for a fixed nine-cell grid. Each cell is inflated from grid_item and sized to
 * GridSizer's cell dimensions. It then shows either the pattern image or, once the matching
 * DataUnit reports isB_hasfilp, that unit's text.
 */
package grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirel.ninegrid.R;
import com.cyvirel.ninegrid.model.DataUnit;

import java.util.ArrayList;

import display.GridSizer;

public class GridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList units;
    private int width;
    private int height;

    public GridAdapter(Context context, ArrayList units) {
        this.context = context;
        this.units = units;
        // Sizes are copied at construction, so GridSizer.computeItemSize must run before the
        // adapter is built, and later changes are not seen.
        width = GridSizer.itemWidth;
        height = GridSizer.itemHeight;
    }

    @Override
    public int getCount() {
       // Always nine cells; units only decide what each cell shows.
       return 9;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end of the list, up to the fixed count of nine, map to null rather
        // than throwing.
        return units != null && units.size() > position ? units.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.grid_item, parent, false);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);

        ImageView image = view.findViewById(R.id.grid_item_image);
        image.setImageResource(R.drawable.pattern_01);

        TextView text = view.findViewById(R.id.grid_item_text);

        // A missing list, a short list or a null entry all fall back to the image, so fewer than
        // nine units still fill every cell.
        if(units != null && units.size()> position && units.get(position)!=null
                && ((DataUnit)units.get(position)).isB_hasfilp()){
            image.setVisibility(View.GONE);
            text.setText(((DataUnit) units.get(position)).getText());
            text.setVisibility(View.VISIBLE);
        }
        else {
            image.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
        }
        return view;
    }
}
