/*
 * Shows the tips as a list and opens one tip screen per tapped row. onCreate builds four Items
 * from drawable and string resources in a fixed order, gives them to ItemAdapter with the item_row
 * layout, and registers the activity itself as the list's click listener. onItemClick then indexes
 * SCREENS by the tapped position, so the row order in onCreate and the order of SCREENS must stay
 * the same.
 */
package com.zenmevo.smartguidee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * List of the tips; a tap on row N opens TipsN.
 */
public class TipsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Indexed by list position: row 0 opens Tips1 and row 3 opens Tips4; a row with no entry here
     * would throw ArrayIndexOutOfBoundsException when tapped.
     */
    private static final Class<?>[] SCREENS = {Tips1.class, Tips2.class, Tips3.class, Tips4.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        ArrayList<Item> items = new ArrayList<>();
        items.add(new Item(R.drawable.tip1, getString(R.string.tip1_title), getString(R.string.tip1_sub)));
        items.add(new Item(R.drawable.tip2, getString(R.string.tip2_title), getString(R.string.tip2_sub)));
        items.add(new Item(R.drawable.tip3, getString(R.string.tip3_title), getString(R.string.tip3_sub)));
        items.add(new Item(R.drawable.tip4, getString(R.string.tip4_title), getString(R.string.tip4_sub)));

        ListView list = findViewById(R.id.list);
        list.setAdapter(new ItemAdapter(this, R.layout.item_row, items));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, SCREENS[position]));
    }
}
