/*
 * Inflates the inventory layout and sets the screen title; no state or logic of its own lives
 * here.
 */
package com.elvoro.epontoativo.activies;

import android.os.Bundle;

import com.elvoro.epontoativo.R;

/**
 * Hosts the inventory check (InventarioFragment, declared in the layout).
 */
public class InventarioActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventario);

        // The action bar can be absent, depending on the theme, so the title is set only when one
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_activity_inventario);
        }
    }
}
