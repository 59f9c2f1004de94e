/*
 * Starts the editing flow. A button sends the system image picker for a result, and a successful
 * pick is passed on to CropActivity as a URI string in the "imageuri" extra. CalledClass.RateUs is
 * also called on each creation of the screen.
 */
package com.melmemex.emoji.photo.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melmemex.emoji.photo.editor.R;
import com.melmemex.emoji.photo.editor.app.CalledClass;

/**
 * Launcher: picks a photo from the system picker and opens it in CropActivity.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks, so answers to other requests are ignored.
     */
    static final int PICK_IMAGE = 24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
        CalledClass.RateUs(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing result intent or one without a URI starts nothing; the
        // launcher test expects no started activity after RESULT_CANCELED.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, CropActivity.class);
            // The URI is sent as a string; the crop tests also put a plain file path into this
            // same extra.
            intent.putExtra("imageuri", data.getData().toString());
            startActivity(intent);
        }
    }
}
