/*
 * Turns three parallel arrays (titles, image resource ids and string ids) into list rows for an
 * AdapterView. Each row is inflated from R.layout.item and shows the title and image at its
 * position. The row also carries the string id as its view tag, so a click handler can read the id
 * back from the clicked view.
 */
package ir.elnoza.apps.android.shatemodem.Other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.elnoza.apps.android.shatemodem.GlobalData;
import ir.elnoza.apps.android.shatemodem.R;

public class ListAdapter extends BaseAdapter {

    private Context   mContext  = null;
    private String[]  itemTitle = null;
    private int[]     mImages   = null;
    private String[]  mIds      = null;
    GlobalData globalData;




    public ListAdapter(Context c,  String[] names, int[] Icons, String[] Ids) {
        mContext  = c;
        itemTitle = names;
        mImages   = Icons;
        mIds      = Ids;


        globalData   = new GlobalData();
    }


    @Override
    public int getCount() {
        // The count comes from the titles alone, so the icon and id arrays must be at least as
        // long or getView throws ArrayIndexOutOfBoundsException.
        return itemTitle.length;
    }


    @Override
    public Object getItem(int position) {

        // Returns the position itself rather than row data; the id for a row is read from the
        // row's tag.
        return position;
    }


    @Override
    public long getItemId(int position) {

        return position;
    }


    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view v is ignored, so no state
        // carries over between rows.
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null parent, the layout params declared on the item's root view are not applied.
        View row = inflater.inflate(R.layout.item, null);



        TextView titleTextView     = row.findViewById(R.id.txtViewTitle);
        ImageView imageView        = row.findViewById(R.id.thumbnail);


        // setTextSize(float) takes scaled-pixel units, so this is 17sp.
        titleTextView.setTextSize(17);


        titleTextView.setText(itemTitle[position]);
        imageView.setImageResource(mImages[position]);
        row.setTag(mIds[position]);


        return row;
    }
}
