/*
 * Builds each list row for a list of Item values: it inflates the layout resource given to the
 * constructor and fills the row's image, title and subtitle from the item at that position. The
 * superclass holds the list and supplies getItem.
 */
package com.zenmevo.smartguidee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class ItemAdapter extends ArrayAdapter<Item> {

    /**
     * Kept so getView can inflate the row layout from this context.
     */
    private Context mContext;
    private int mResource;

    /**
     * resource must be a layout that holds views with the ids image, textName and textSub, because
     * getView looks them up by those ids.
     */
    public ItemAdapter(@NonNull Context context,  int resource, @NonNull ArrayList<Item> objects) {
        super(context, resource, objects);
        mContext = context;
        mResource = resource;
    }

    @NonNull
    @Override
    public View getView(int position,  @Nullable View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A new row is inflated on every call, so any convertView passed in is replaced and not
        // reused.
        convertView = inflater.inflate(mResource, parent, false);

     ImageView mImage = convertView.findViewById(R.id.image);
     TextView mTitle = convertView.findViewById(R.id.textName);
     TextView mSub = convertView.findViewById(R.id.textSub);

     // getImage must give a drawable resource id, because setImageResource takes one.
     mImage.setImageResource(getItem(position).getImage());
     mTitle.setText(getItem(position).getTitle());
     mSub.setText(getItem(position).getSub());
        return convertView;
    }
}
