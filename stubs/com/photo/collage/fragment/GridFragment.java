// Small stand-in for the collage library's GridFragment (com.photo.collage), written from its
// callers: lays the given photos out on one square canvas, in a grid whose rows and columns follow
// the photo count; Save hands the canvas as a Bitmap to Callback.saveBitmap, and back asks before
// Callback.onFinishRequested. It shows no ad.
package com.photo.collage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appstore.photocadre.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.photo.collage.ui.dialog.ExitConfirmDialog;

import java.util.ArrayList;

import dallavan.com.photoblender.util.ConfirmDialogHelper;

public class GridFragment extends BaseFragment implements ConfirmDialogHelper.ConfirmDialogListener {
    private static final int SPACING = 8;
    private ArrayList<String> photoPaths;
    private Callback callback;
    private Bitmap grid;

    public static GridFragment newInstance(Bundle args, ArrayList<String> photoPaths, Callback callback, UnifiedNativeAd ad) {
        GridFragment fragment = new GridFragment();
        fragment.setArguments(args);
        fragment.photoPaths = photoPaths;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        grid = drawGrid(getResources().getDisplayMetrics().widthPixels);
        ((ImageView) view.findViewById(R.id.img_grid)).setImageBitmap(grid);
        view.findViewById(R.id.btn_grid_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.saveBitmap(grid);
            }
        });
    }

    @Override
    public void onBackPressed() {
        ConfirmDialogHelper.newInstance(this).show(getParentFragmentManager(), ExitConfirmDialog.class.getSimpleName());
    }

    @Override
    public void onFinishRequested() {
        callback.onFinishRequested();
    }

    /**
     * columns = ceil(sqrt(n)), rows = ceil(n / columns); the photos of a shorter last row share its
     * whole width. Each photo fills its cell, cropped about its centre.
     */
    private Bitmap drawGrid(int size) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int count = photoPaths.size();
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int inRow = Math.min(columns, count - row * columns);
            Rect cell = new Rect(size * (i % columns) / inRow, size * row / rows, size * (i % columns + 1) / inRow, size * (row + 1) / rows);
            cell.inset(SPACING / 2, SPACING / 2);
            Bitmap photo = decode(photoPaths.get(i), cell.width(), cell.height());
            if (photo == null) {
                continue;
            }
            float scale = Math.max((float) cell.width() / photo.getWidth(), (float) cell.height() / photo.getHeight());
            int srcWidth = Math.round(cell.width() / scale);
            int srcHeight = Math.round(cell.height() / scale);
            int left = (photo.getWidth() - srcWidth) / 2;
            int top = (photo.getHeight() - srcHeight) / 2;
            canvas.drawBitmap(photo, new Rect(left, top, left + srcWidth, top + srcHeight), cell, paint);
        }
        return result;
    }

    /**
     * Decodes the file subsampled by a power of two, no smaller than width x height.
     */
    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public interface Callback {
        void saveBitmap(Bitmap bitmap);

        /**
         * A panel of the grid screen opened or closed (this stand-in has none).
         */
        void onPanelShown();

        void onPanelHidden();

        void onFinishRequested();
    }
}
