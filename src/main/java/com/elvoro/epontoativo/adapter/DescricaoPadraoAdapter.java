/*
 * An ArrayAdapter of AtivoDescricaoPadrao that starts empty; each row shows the item's toString
 * once items are added.
 */
package com.elvoro.epontoativo.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elvoro.epontoativo.entities.AtivoDescricaoPadrao;

public class DescricaoPadraoAdapter extends ArrayAdapter<AtivoDescricaoPadrao> {

    public DescricaoPadraoAdapter(Context context, int resource) {
        super(context, resource);
    }
}
