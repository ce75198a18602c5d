// Small stand-in for the SimpleCropView library's CropRequest, written from its callers: decodes
// the source Uri at full size and cuts out the CropImageView's frame.
package com.isseiaoki.simplecropview;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class CropRequest {
    private final CropImageView view;
    private final Uri sourceUri;

    CropRequest(CropImageView view, Uri sourceUri) {
        this.view = view;
        this.sourceUri = sourceUri;
    }

    public Single<Bitmap> executeAsSingle() {
        return Single.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return view.cropFrom(LoadRequest.decode(view.getContext(), sourceUri, 0));
            }
        });
    }
}
