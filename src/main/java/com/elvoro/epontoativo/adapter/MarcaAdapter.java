/*
 * An empty ArrayAdapter of Marca; rows show each item's toString once items are added.
 */
package com.elvoro.epontoativo.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elvoro.epontoativo.entities.Marca;

public class MarcaAdapter extends ArrayAdapter<Marca> {

    public MarcaAdapter(Context context, int resource) {
        super(context, resource);
    }
}
