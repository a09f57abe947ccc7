package com.elvoro.epontoativo.activies;

import android.content.Intent;
import android.os.Bundle;

import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.fragments.ScannerFragment;

/**
 * Hosts the scanner fragment and returns the scanned code and its format to the caller.
 */
public class ScannerActivity extends BaseActivity implements ScannerFragment.OnScannedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_fragment);

        // Set the title app
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_activity_barcode);
        }
    }

    @Override
    public void onScanner(String code, String format) {
        Intent intent = new Intent();
        intent.putExtra("barcode", code);
        intent.putExtra("format", format);
        // RESULT_CANCELED is 0, the value of CommonStatusCodes.SUCCESS that the caller compares the
        // result code with; back press also returns 0 but without data, which the caller tells apart.
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
