/*
 * Gives every screen the same start: onCreate sets the layout the subclass names and only then
 * calls its init. setupBackToolbar and onOptionsItemSelected work as a pair: the first shows the
 * up arrow, and the second turns a press on it into a back press.
 */
package com.draverix.career.MVP.View.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.draverix.career.R;
import com.draverix.career.Utilities.CommonUtil;

/**
 * Sets the screen's layout, then hands over to its init.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentResource());
        // Runs after setContentView so that findViewById calls in init find the layout's views.
        // With the order swapped, they would all return null.
        init(savedInstanceState);
    }

    protected abstract int getContentResource();

    protected abstract void init(@Nullable Bundle savedInstanceState);

    /**
     * Shows the layout's toolbar with the title and a back arrow, which closes the screen.
     */
    protected void setupBackToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Any item other than the up arrow goes to the default handling. Only the up arrow is
        // consumed here, and it is reported as handled.
        if (i != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Hides the soft keyboard before leaving, so it does not linger over the screen that comes
        // back.
        CommonUtil.hideKeyboard(this);
        onBackPressed();
        return true;
    }
}
