/*
 * An empty ArrayAdapter of AtivoAgrupamento; each entry shows the item's toString once items are
 * added.
 */
package com.elvoro.epontoativo.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elvoro.epontoativo.entities.AtivoAgrupamento;

public class SpinAgrupamentoAdapter extends ArrayAdapter<AtivoAgrupamento> {

    public SpinAgrupamentoAdapter(Context context, int resource) {
        super(context, resource);
    }
}
