package com.seldavel.suggester.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.DispatchingCallback;
import app.ui2.ClickHandler;

import com.seldavel.suggester.lite.R;

import controller.SongController;

/** The launcher: a "new document" button that opens the document editor. */
public class MainActivity extends AppCompatActivity {

    /** Opens the document editor; coming back may ask for an in-app review (DispatchingCallback kind 8). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final ActivityResultLauncher<Intent> documentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new DispatchingCallback(8, this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.new_document).setOnClickListener(new ClickHandler(1, this));
        // The tutorial starts here until it is completed: its first step points at this button.
        SongController songController = SuggesterApplication.Companion.getInstance().songController;
        if (songController != null) {
            songController.activity = this;
            songController.showStep(1, null);
        }
    }
}
