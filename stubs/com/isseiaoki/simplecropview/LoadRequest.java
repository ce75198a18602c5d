// Small stand-in for the SimpleCropView library's LoadRequest, written from its callers: decodes
// an image Uri (subsampled to the view's size when useThumbnail is set) and shows it in the
// CropImageView, with the frame at initialFrameRect when one is given.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public class LoadRequest {
    private final CropImageView view;
    private final Uri uri;
    private boolean useThumbnail;
    private RectF initialFrameRect;

    LoadRequest(CropImageView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    public LoadRequest useThumbnail(boolean useThumbnail) {
        this.useThumbnail = useThumbnail;
        return this;
    }

    public LoadRequest initialFrameRect(RectF initialFrameRect) {
        this.initialFrameRect = initialFrameRect;
        return this;
    }

    public Completable executeAsCompletable() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter emitter) throws Exception {
                final Bitmap bitmap = decode(view.getContext(), uri, useThumbnail ? Math.max(view.getWidth(), view.getHeight()) : 0);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setInitialFrameRect(initialFrameRect);
                        view.setImageBitmap(bitmap);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /** Decodes uri, halving while both sides stay at least maxSize (0 = full size). */
    static Bitmap decode(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = 1;
        while (maxSize > 0 && options.outWidth / (options.inSampleSize * 2) >= maxSize
                && options.outHeight / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        return bitmap;
    }
}
