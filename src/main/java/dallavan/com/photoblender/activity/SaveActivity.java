/*
 * Hosts the save screen. onCreate reads the saved file path from the launching intent and wraps it
 * as a file Uri for SaveFragment. It also keeps the raw path so the preview button can hand it to
 * PreviewPhotoActivity.
 */
package dallavan.com.photoblender.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.editor.SaveFragment;
import dallavan.com.photoblender.util.Constants;

import java.io.File;

/**
 * The save screen: SaveFragment shows the file from the extra save_img_file_path, and the button
 * under it opens the file full screen.
 */
public class SaveActivity extends AppCompatActivity implements View.OnClickListener {
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        // Read on every creation, so onClick has the path again after the activity is recreated;
        // the extra must be present because new File below needs a non-null path.
        path = getIntent().getStringExtra("save_img_file_path");
        findViewById(R.id.btn_save_preview).setOnClickListener(this);
        // On recreation the fragment manager restores SaveFragment itself, so adding it again here
        // would stack a second copy in save_container.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_uri_file_save", Uri.fromFile(new File(path)));
            getSupportFragmentManager().beginTransaction().add(R.id.save_container, SaveFragment.newInstance(bundle)).commit();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_save_preview:
                intent = new Intent(this, PreviewPhotoActivity.class);
                intent.putExtra(Constants.KEY_PHOTO_PATH, path);
                startActivity(intent);
                break;
        }
    }
}
