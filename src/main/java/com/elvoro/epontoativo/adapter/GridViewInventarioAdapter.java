/*
 * Fills each inventory row with the item's name, inventory number, plate and serial, reusing
 * recycled rows. It ties the row's check box to the item's verified flag, so ticks are written
 * straight into the AtivoInventario objects of the list given to the constructor.
 */
package com.elvoro.epontoativo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.entities.AtivoInventario;

import java.util.List;

/**
 * The inventory's assets; each item's check box marks the asset as verified.
 */
public class GridViewInventarioAdapter extends ArrayAdapter<AtivoInventario> {

    /**
     * Kept because getView inflates rows itself and needs the layout id.
     */
    private int layoutResourceId;

    public GridViewInventarioAdapter(Context context, int layoutResourceId, List<AtivoInventario> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        // convertView is a recycled row of this same layout; a new row is inflated only when none
        // is given.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }

        final AtivoInventario item = getItem(position);

        ((TextView) row.findViewById(R.id.text1inv)).setText(item.getNome());
        ((TextView) row.findViewById(R.id.itemNRInventario)).setText(item.getNRInventario());
        ((TextView) row.findViewById(R.id.itemPlaca)).setText(item.getPlaca());
        ((TextView) row.findViewById(R.id.itemSerie)).setText(item.getSerie());

        CheckBox checkBox = row.findViewById(R.id.checkbox_inventario);
        // A recycled row still carries the previous item's listener, and setChecked would fire it.
        // For example, a row reused from checked item 0 for unchecked item 5 would otherwise set
        // item 0 to unverified.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isVerificado());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes the object in the list; nothing is stored from here.
                item.setVerificado(isChecked);
            }
        });

        return row;
    }
}
