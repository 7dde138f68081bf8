package com.dorriria.activity;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen opened over Home whose action bar shows the up arrow, which closes it: Maps (and
 * MapsActivity), PDF_Activity, Select_Record and Upload_Image.
 */
public abstract class UpActivity extends AppCompatActivity {

    /** Shows the layout, with the up arrow in the action bar. */
    public void setContentWithUp(int layout) {
        setContentView(layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
