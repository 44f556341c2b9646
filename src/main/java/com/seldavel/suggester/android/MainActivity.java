package com.seldavel.suggester.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seldavel.suggester.lite.R;

/** The launcher: a "new document" button that opens the document editor. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
