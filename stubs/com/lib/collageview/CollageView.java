// A small stand-in for the collage view library's CollageView (com.lib.collageview), written from its callers.
package com.lib.collageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lib.collageview.helpers.svg.SVGItem;
import com.lib.collageview.listener.OnCollageListener;
import com.lib.collageview.photo.list.PhotoViewList;
import com.lib.collageview.photo.view.PhotoView;
import com.lib.collageview.stickers.StickerView;
import com.lib.collageview.stickers.list.StickerViewList;
import com.lib.collageview.stickers.text.TextStickerView;
import com.lib.collageview.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import dallavan.com.photoblender.MainActivity;

/**
 * The collage: one photo slot per path of the layout SVG, drawn clipped to its slot over the
 * background, with the frame, an optional magazine picture and the stickers on top. A tap selects
 * a slot or a sticker, a drag from one slot to another swaps their photos, a drag on a sticker
 * moves it. Spacing, frame width and corner rounding are fractions of the shorter side, so the
 * saved image looks like the screen.
 */
public class CollageView extends View {
    private static final String TAG = "CollageView";
    private static final float MOVE_STEP = 0.05f;
    private final PhotoViewList photoViews = new PhotoViewList();
    /**
     * Photos of the slots a smaller template took away, last removed at the end.
     */
    private final ArrayList<PhotoView> removedPhotoViews = new ArrayList<>();
    private final StickerViewList stickerViews = new StickerViewList();
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCollageListener listener;
    private SVGItem layoutStyle;
    private int canvasWidth;
    private int typeCollage;
    private float collageRatio = 1f;
    private Bitmap magazine;
    private int backgroundColor = Color.WHITE;
    private Bitmap backgroundPattern;
    private Bitmap bgGallery;
    private Bitmap originBgGallery;
    private int frameColor = Color.TRANSPARENT;
    private Bitmap framePattern;
    private float frameSize = 0.02f;
    private float margin = 0.02f;
    private float round = 0f;
    private float downX;
    private float downY;
    private int downSlot = -1;
    private boolean moved;
    private boolean stickerTouched;
    private boolean stickerWasSelected;

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setColor(0xFF2196F3);
        selectionPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The screen size the absolute values of applyLayoutSettings refer to.
     */
    public void initCanvasSize(int width, int height) {
        canvasWidth = width;
    }

    public void setTypeCollage(int type) {
        typeCollage = type;
    }

    public void setCollageListener(OnCollageListener listener) {
        this.listener = listener;
    }

    public void setLayoutStyle(SVGItem layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    /**
     * One empty slot per path of the layout (none without a layout, as for a text collage). Then
     * nothing is focused, which the host hears once the view is attached.
     */
    public void initLayout() {
        photoViews.clear();
        removedPhotoViews.clear();
        int count = layoutStyle == null ? 0 : layoutStyle.getPathCount();
        for (int i = 0; i < count; i++) {
            photoViews.add(new PhotoView());
        }
        unselectAll();
        invalidate();
        LogUtils.log(TAG, "initLayout type=" + typeCollage + " slots=" + count);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFocusedView(OnCollageListener.FOCUS_NONE);
                }
            }
        });
    }

    /**
     * Another template: the photos stay in order. When there are fewer slots, empty slots go first
     * (from the end), then the last photos are kept aside; when there are more, the kept photos
     * come back before new empty slots are added.
     */
    public void setChangedLayout(SVGItem item) {
        int size = photoViews.size();
        int count = item.getPathCount();
        if (size > count) {
            int reduce = size - count;
            ArrayList<Integer> empty = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (photoViews.get(i).isEmpty()) {
                    empty.add(i);
                }
            }
            for (int i = empty.size() - 1; i >= Math.max(0, empty.size() - reduce); i--) {
                photoViews.remove((int) empty.get(i));
            }
            while (photoViews.size() > count) {
                removedPhotoViews.add(photoViews.remove(photoViews.size() - 1));
            }
        } else if (size < count) {
            int raise = count - size;
            for (int i = removedPhotoViews.size() - 1; i >= Math.max(0, removedPhotoViews.size() - raise); i--) {
                photoViews.add(removedPhotoViews.get(i));
            }
            while (photoViews.size() < count) {
                photoViews.add(new PhotoView());
            }
            removedPhotoViews.clear();
        }
        layoutStyle = item;
        unselectAll();
        invalidate();
    }

    public void changeLayoutWithRatio(SVGItem item, float ratio) {
        setCollageViewRatio(ratio);
        setChangedLayout(item);
    }

    /**
     * The slots follow the view's size, so a new ratio only needs a new drawing.
     */
    public void setChangedRatioLayout(float ratio) {
        setCollageViewRatio(ratio);
    }

    public void setCollageViewRatio(float ratio) {
        collageRatio = ratio;
        invalidate();
    }

    public void setMagazine(Bitmap magazine) {
        this.magazine = magazine;
        invalidate();
    }

    public PhotoViewList getPhotoViewList() {
        return photoViews;
    }

    public StickerViewList getStickerViewList() {
        return stickerViews;
    }

    public StickerView getCurrentSticker() {
        int index = stickerViews.getCurrentIndex();
        return index >= 0 && index < stickerViews.size() ? stickerViews.get(index) : null;
    }

    /**
     * The new sticker is added in the middle and selected.
     */
    public void addSticker(StickerView sticker) {
        stickerViews.add(sticker);
        photoViews.setCurrentIndex(-1);
        stickerViews.setCurrentIndex(stickerViews.size() - 1);
        invalidate();
    }

    public void unselectAll() {
        photoViews.setCurrentIndex(-1);
        stickerViews.setCurrentIndex(-1);
    }

    /**
     * Loads the listed slots from their files; a null path empties the slot.
     */
    public void updatePhotos(ArrayList<Integer> indices, ArrayList<String> paths) {
        for (int k = 0; k < indices.size(); k++) {
            int index = indices.get(k);
            if (index < 0 || index >= photoViews.size()) {
                continue;
            }
            PhotoView photoView = photoViews.get(index);
            photoView.reset();
            if (paths.get(k) == null) {
                continue;
            }
            try {
                photoView.setBitmap(decodeFile(paths.get(k), 1280));
            } catch (OutOfMemoryError e) {
                LogUtils.log(TAG, "out of memory at " + index);
                if (listener != null) {
                    listener.onOutOfMemoryAt(index);
                }
            }
        }
        invalidate();
    }

    private static Bitmap decodeFile(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private PhotoView getCurrentPhoto() {
        int index = photoViews.getCurrentIndex();
        return index >= 0 && index < photoViews.size() ? photoViews.get(index) : null;
    }

    public void rotatePhoto90() {
        if (getCurrentPhoto() != null) {
            getCurrentPhoto().rotate(90);
            invalidate();
        }
    }

    public void mirrorPhoto90() {
        if (getCurrentPhoto() != null) {
            getCurrentPhoto().rotate(-90);
            invalidate();
        }
    }

    public void mirrorPhoto() {
        if (getCurrentPhoto() != null) {
            getCurrentPhoto().mirror();
            invalidate();
        }
    }

    public void flipPhoto() {
        if (getCurrentPhoto() != null) {
            getCurrentPhoto().flip();
            invalidate();
        }
    }

    private void moveCurrentPhoto(float dx, float dy) {
        if (getCurrentPhoto() != null) {
            getCurrentPhoto().move(dx, dy);
            invalidate();
        }
    }

    public void moveUpPhoto() {
        moveCurrentPhoto(0, -MOVE_STEP);
    }

    public void moveDownPhoto() {
        moveCurrentPhoto(0, MOVE_STEP);
    }

    public void moveLeftPhoto() {
        moveCurrentPhoto(-MOVE_STEP, 0);
    }

    public void moveRightPhoto() {
        moveCurrentPhoto(MOVE_STEP, 0);
    }

    public void resetCurrentPhoto() {
        if (getCurrentPhoto() != null) {
            getCurrentPhoto().resetTransform();
            invalidate();
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * A plain background colour, in place of any pattern or gallery picture.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        backgroundPattern = null;
        bgGallery = null;
        invalidate();
    }

    public void setBackgroundPattern(Bitmap pattern) {
        backgroundPattern = pattern;
        bgGallery = null;
        invalidate();
    }

    public void setBgGallery(Bitmap bitmap) {
        bgGallery = bitmap;
        invalidate();
    }

    public Bitmap getBgGalleryBmp() {
        return bgGallery;
    }

    public void setOriginBgGalleryBmp(Bitmap bitmap) {
        originBgGallery = bitmap;
    }

    public Bitmap getOriginBgGalleryBmp() {
        return originBgGallery;
    }

    public int getFrameBorderColor() {
        return frameColor;
    }

    /**
     * The frame around the collage; TRANSPARENT shows no frame.
     */
    public void setFrameColor(int color) {
        frameColor = color;
        framePattern = null;
        invalidate();
    }

    public void setFramePattern(Bitmap pattern) {
        framePattern = pattern;
        invalidate();
    }

    /**
     * Frame width, space between photos and corner radius in pixels of the screen-sized canvas.
     */
    public void applyLayoutSettings(int size, int margin, int radius) {
        float reference = canvasWidth > 0 ? canvasWidth : 1000f;
        frameSize = size / reference;
        this.margin = margin / reference;
        round = radius / reference;
        invalidate();
    }

    /**
     * Frame width, space between photos and corner radius as progress values from 0 to 100.
     */
    public void applyBorderSettings(int sizeProgress, int marginProgress, int radiusProgress) {
        frameSize = sizeProgress / 1000f;
        margin = marginProgress / 1000f;
        round = radiusProgress / 500f;
        invalidate();
    }

    private List<Path> buildSlots(float width, float height) {
        List<Path> slots = new ArrayList<>();
        if (layoutStyle == null) {
            return slots;
        }
        float side = Math.min(width, height);
        float frame = frameSize * side;
        float inset = margin * side / 2;
        RectF area = new RectF(frame, frame, width - frame, height - frame);
        for (int i = 0; i < layoutStyle.getPathCount() && i < photoViews.size(); i++) {
            Path path = layoutStyle.getPath(i, area);
            if (inset > 0) {
                Paint edge = new Paint();
                edge.setStyle(Paint.Style.STROKE);
                edge.setStrokeWidth(2 * inset);
                Path outline = new Path();
                edge.getFillPath(path, outline);
                path.op(outline, Path.Op.DIFFERENCE);
            }
            if (round > 0) {
                Paint corners = new Paint();
                corners.setPathEffect(new CornerPathEffect(round * side));
                Path rounded = new Path();
                corners.getFillPath(path, rounded);
                path = rounded;
            }
            slots.add(path);
        }
        return slots;
    }

    private void drawCollage(Canvas canvas, int width, int height, boolean onScreen) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (bgGallery != null) {
            float scale = Math.max((float) width / bgGallery.getWidth(), (float) height / bgGallery.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - bgGallery.getWidth() * scale) / 2, (height - bgGallery.getHeight() * scale) / 2);
            canvas.drawBitmap(bgGallery, matrix, paint);
        } else if (backgroundPattern != null) {
            paint.setShader(new BitmapShader(backgroundPattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(0, 0, width, height, paint);
            paint.setShader(null);
        } else {
            canvas.drawColor(backgroundColor);
        }
        float side = Math.min(width, height);
        if (framePattern != null || Color.alpha(frameColor) != 0) {
            float frame = frameSize * side;
            Path ring = new Path();
            ring.setFillType(Path.FillType.EVEN_ODD);
            ring.addRect(0, 0, width, height, Path.Direction.CW);
            ring.addRect(frame, frame, width - frame, height - frame, Path.Direction.CW);
            paint.setColor(framePattern != null ? Color.BLACK : frameColor);
            paint.setShader(framePattern == null ? null : new BitmapShader(framePattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawPath(ring, paint);
            paint.setShader(null);
        }
        List<Path> slots = buildSlots(width, height);
        for (int i = 0; i < slots.size(); i++) {
            photoViews.get(i).draw(canvas, slots.get(i), side * 0.02f);
        }
        if (magazine != null) {
            canvas.drawBitmap(magazine, null, new RectF(0, 0, width, height), paint);
        }
        for (StickerView sticker : stickerViews) {
            sticker.draw(canvas, width, height);
        }
        if (onScreen) {
            int photo = photoViews.getCurrentIndex();
            if (photo >= 0 && photo < slots.size()) {
                canvas.drawPath(slots.get(photo), selectionPaint);
            }
            if (getCurrentSticker() != null) {
                getCurrentSticker().drawOutline(canvas, width, height, selectionPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCollage(canvas, getWidth(), getHeight(), true);
    }

    private int findSlot(float x, float y) {
        List<Path> slots = buildSlots(getWidth(), getHeight());
        Region clip = new Region(0, 0, getWidth(), getHeight());
        for (int i = slots.size() - 1; i >= 0; i--) {
            Region region = new Region();
            region.setPath(slots.get(i), clip);
            if (region.contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    private int findSticker(float x, float y) {
        for (int i = stickerViews.size() - 1; i >= 0; i--) {
            if (stickerViews.get(i).contains(x, y, getWidth(), getHeight())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                int sticker = findSticker(x, y);
                stickerTouched = sticker >= 0;
                downSlot = stickerTouched ? -1 : findSlot(x, y);
                if (stickerTouched) {
                    stickerWasSelected = sticker == stickerViews.getCurrentIndex();
                    photoViews.setCurrentIndex(-1);
                    stickerViews.setCurrentIndex(sticker);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (moved && stickerTouched) {
                    getCurrentSticker().moveBy((x - downX) / getWidth(), (y - downY) / getHeight());
                    downX = x;
                    downY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (stickerTouched) {
                    onStickerTouched();
                } else if (moved) {
                    int target = findSlot(x, y);
                    if (downSlot >= 0 && target >= 0 && target != downSlot) {
                        swap(downSlot, target);
                    }
                } else {
                    onSlotTapped(downSlot);
                }
                return true;
            default:
                return true;
        }
    }

    private void onStickerTouched() {
        if (listener == null) {
            return;
        }
        StickerView sticker = getCurrentSticker();
        if (!moved && stickerWasSelected && sticker instanceof TextStickerView) {
            listener.onInputTextSticker(stickerViews.getCurrentIndex());
        } else if (!stickerWasSelected) {
            listener.onFocusedView(sticker instanceof TextStickerView ? OnCollageListener.FOCUS_TEXT_STICKER : OnCollageListener.FOCUS_PHOTO_STICKER);
        }
    }

    private void onSlotTapped(int slot) {
        stickerViews.setCurrentIndex(-1);
        photoViews.setCurrentIndex(slot);
        invalidate();
        if (listener == null) {
            return;
        }
        if (slot < 0) {
            listener.onFocusedView(OnCollageListener.FOCUS_NONE);
        } else if (photoViews.get(slot).isEmpty()) {
            listener.onFocusedView(OnCollageListener.FOCUS_EMPTY_PHOTO);
        } else {
            listener.onFocusedView(OnCollageListener.FOCUS_PHOTO);
            listener.onPhotoViewSelected(slot);
        }
    }

    private void swap(int from, int to) {
        PhotoView photo = photoViews.get(from);
        photoViews.set(from, photoViews.get(to));
        photoViews.set(to, photo);
        unselectAll();
        invalidate();
        if (listener != null) {
            listener.swapPhotos(from, to);
        }
    }

    /**
     * Renders the collage at its on-screen ratio, as large as fits in width x height, and writes
     * it as a JPEG into the app's save folder.
     */
    public void saveCollage(int width, int height) {
        float ratio = getWidth() > 0 && getHeight() > 0 ? (float) getWidth() / getHeight() : collageRatio;
        int outWidth = width;
        int outHeight = Math.round(width / ratio);
        if (outHeight > height) {
            outHeight = height;
            outWidth = Math.round(height * ratio);
        }
        File folder = new File(MainActivity.saveFolderPath);
        File file = new File(folder, "collage_" + System.currentTimeMillis() + ".jpg");
        boolean saved = false;
        try {
            Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            drawCollage(new Canvas(bitmap), outWidth, outHeight, false);
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            bitmap.recycle();
        } catch (IOException | OutOfMemoryError e) {
            LogUtils.log(TAG, "saveCollage failed: " + e);
        }
        if (listener == null) {
            return;
        }
        if (saved) {
            listener.onSaveImage(file.getAbsolutePath());
        } else {
            listener.onSaveFailed();
        }
    }

    public void release() {
        listener = null;
        photoViews.clear();
        removedPhotoViews.clear();
        stickerViews.clear();
        magazine = null;
        backgroundPattern = null;
        bgGallery = null;
        originBgGallery = null;
        framePattern = null;
    }
}
