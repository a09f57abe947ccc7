/*
 * An empty ArrayAdapter of Modelo; rows show each item's toString once items are added.
 */
package com.elvoro.epontoativo.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elvoro.epontoativo.entities.Modelo;

public class ModeloAdapter extends ArrayAdapter<Modelo> {

    public ModeloAdapter(Context context, int resource) {
        super(context, resource);
    }
}
