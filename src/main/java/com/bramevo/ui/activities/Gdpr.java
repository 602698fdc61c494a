/*
 * Shows the consent layout, and a tap on the agree button records consent as is_gdpr = true in the
 * default shared preferences and then closes the screen.
 */
package com.bramevo.ui.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bramevo.R;

/**
 * Consent screen opened from the more menu; agreeing stores is_gdpr=true and closes it.
 */
public class Gdpr extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gdpr);

        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() updates the in-memory preferences at once and writes to disk later.
                PreferenceManager.getDefaultSharedPreferences(Gdpr.this).edit().putBoolean("is_gdpr", true).apply();
                finish();
            }
        });
    }
}
