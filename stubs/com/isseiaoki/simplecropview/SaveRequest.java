// Small stand-in for the SimpleCropView library's SaveRequest, written from its callers: writes a
// bitmap to a content Uri in the chosen format (PNG unless set) and hands back that Uri.
package com.isseiaoki.simplecropview;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.OutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Single;

public class SaveRequest {
    private final CropImageView view;
    private final Bitmap bitmap;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

    SaveRequest(CropImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    public SaveRequest compressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public Single<Uri> executeAsSingle(final Uri saveUri) {
        return Single.fromCallable(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                OutputStream out = view.getContext().getContentResolver().openOutputStream(saveUri);
                bitmap.compress(compressFormat, 100, out);
                out.close();
                return saveUri;
            }
        });
    }
}
