/*
 * Shows the about screen, titled from resources, with the version text from getVersionApp placed
 * in its version view.
 */
package com.elvoro.epontoativo.activies;

import android.os.Bundle;
import android.widget.TextView;

import com.elvoro.epontoativo.R;

public class SobreActivity extends BaseActivity {

    TextView txtVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre);

        // Set the title app
        getSupportActionBar().setTitle(R.string.sobre_titulo);

        txtVersion = findViewById(R.id.sobre_version);

        setVersion();
    }

    /**
     * Fills the version view, which onCreate must find first.
     */
    private void setVersion(){
        txtVersion.setText(getVersionApp());
    }
}
