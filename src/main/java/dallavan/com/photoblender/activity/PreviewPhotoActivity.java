/*
 * Shows one image full screen, loaded with Glide from the KEY_PHOTO_PATH extra, and closes when
 * the image is tapped.
 */
package dallavan.com.photoblender.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appstore.photocadre.R;
import com.bumptech.glide.Glide;

public class PreviewPhotoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_preview_photo);
        // The full-screen flag hides the status bar while the image is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView imageView = findViewById(R.id.iv_preview);
        // Tapping the image calls supportFinishAfterTransition() on Lollipop and later, and calls finish() on older versions.
        imageView.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                supportFinishAfterTransition();
            } else {
                finish();
            }
        });
        // The path comes straight from the launching intent and is passed to Glide unchanged.
        String path = getIntent().getStringExtra("KEY_PHOTO_PATH");
        Glide.with(this).load(path).into(imageView);
    }
}
