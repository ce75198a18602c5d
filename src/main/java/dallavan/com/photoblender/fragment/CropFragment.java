/*
 * Hosts a crop screen for a bitmap handed in through newInstance, with a horizontal strip of ratio
 * choices whose taps change the CropImageView's crop mode. The done button passes
 * cropView.getCroppedBitmap() to CropResultListener and pops the back stack, while exit only pops.
 * The frame rectangle goes into the saved state bundle and comes back as cropRect, which
 * loadSourceUri uses as the first frame. Static helpers build a resource Uri, pick a writable
 * external folder and insert a MediaStore row, and the RxJava pipelines use these to load a Uri
 * after a permission request or to crop and save under a progress dialog.
 */
package dallavan.com.photoblender.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.image.core.util.ImageFileHelper;
import com.isseiaoki.simplecropview.CropImageView;

import dallavan.com.photoblender.adapter.RatioAdapter;
import dallavan.com.photoblender.utils.AppLogger;
import dallavan.com.photoblender.util.AppSettings;

import io.reactivex.SingleSource;
import io.reactivex.functions.Predicate;
import io.reactivex.CompletableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropFragment extends BaseFragment implements View.OnClickListener, RatioAdapter.RatioClickListener {
    private static final String FRAME_RECT_TAG = "FrameRect";
    private static final String PROGRESS_DIALOG_TAG = "ProgressDialog";
    private CropImageView cropView;
    private RecyclerView ratioList;

    private RatioAdapter ratioAdapter;
    /**
     * Static, so every instance shares it; setupRatioList passes it to RatioAdapter as its default
     * ratio, so it must be set before the view is created.
     */
    public static int defaultRatio;

    private CropResultListener cropListener;

    /**
     * Null unless onViewCreated found a saved frame; loadSourceUri hands it to initialFrameRect.
     */
    private RectF cropRect = null;
    /**
     * Set only in newInstance and kept by reference; it is not written to the saved state, so only
     * the frame rect survives recreation.
     */
    private Bitmap sourceBitmap;

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Written by loadSourceUri and read by cropAndSave as the image to crop from; null until
     * loadSourceUri runs.
     */
    private Uri sourceUri = null;
    /**
     * Drives both compressFormat in cropAndSave and the extension and MIME type in
     * insertImageToGallery, so the file name matches its content.
     */
    private Bitmap.CompressFormat saveFormat = Bitmap.CompressFormat.PNG;


    /**
     * Needs ratioList from bindViews, so onViewCreated calls it last. Registering this as listener
     * routes each tapped item back to onRatioSelected.
     */
    private void setupRatioList() {
        LinearLayoutManager ll = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        ratioList.setLayoutManager(ll);

        ratioAdapter = new RatioAdapter(getActivity(), AppSettings.getRatioItems(), ratioList, defaultRatio).setOnRatioClickListener(this);
        ratioList.setAdapter(ratioAdapter);
    }

    private void bindViews() {
        cropView = (CropImageView) getView().findViewById(com.appstore.photocadre.R.id.cropImageView);
        ratioList = (RecyclerView) getView().findViewById(com.appstore.photocadre.R.id.recycler_ratio);

        getView().findViewById(com.appstore.photocadre.R.id.btn_crop_exit).setOnClickListener(this);
        getView().findViewById(com.appstore.photocadre.R.id.btn_crop_done).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the frame from getActualCropRect under FRAME_RECT_TAG; onViewCreated reads it back
        // into cropRect with the same key.
        outState.putParcelable(FRAME_RECT_TAG, cropView.getActualCropRect());
    }


    // 0 fits the image, 100 is a circle, 1000 is free; any other value is a fixed ratio
    @Override
    public void onRatioSelected(int index) {
        // The item is looked up again by index in each branch; a 16 by 9 item, for example,
        // matches none of the three special values and sets a 16:9 custom ratio, with both values
        // cast to int.
        if (AppSettings.getRatioItems().get(index).getRatioX() == 0) {
            cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
        } else if (AppSettings.getRatioItems().get(index).getRatioX() == 100) {
            cropView.setCropMode(CropImageView.CropMode.CIRCLE);
        } else if (AppSettings.getRatioItems().get(index).getRatioX() == 1000) {
            cropView.setCropMode(CropImageView.CropMode.FREE);
        } else {
            cropView.setCustomRatio((int) AppSettings.getRatioItems().get(index).getRatioX(), (int) AppSettings.getRatioItems().get(index).getRatioY());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.appstore.photocadre.R.id.btn_crop_done:
                // The listener gets the bitmap before the pop; with no listener the crop is
                // dropped, but the screen still closes.
                if (cropListener != null) cropListener.onCropResult(cropView.getCroppedBitmap());
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case com.appstore.photocadre.R.id.btn_crop_exit:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.appstore.photocadre.R.layout.fragment_crop, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();

        if (savedInstanceState != null) {
            cropRect = savedInstanceState.getParcelable(FRAME_RECT_TAG);
        }

        cropView.setImageBitmap(sourceBitmap);

        setupRatioList();
    }

    public static Uri getResourceUri(Context context, int resId) {
        String uriString = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + context.getResources().getResourcePackageName(resId)
                + '/' + context.getResources().getResourceTypeName(resId)
                + '/' + context.getResources().getResourceEntryName(resId);
        return Uri.parse(uriString);
    }

    /**
     * Stores uri first so cropAndSave can crop from it, then requests WRITE_EXTERNAL_STORAGE. A
     * refusal is filtered out and completes with nothing loaded; a grant loads uri into cropView
     * as a thumbnail, starting from cropRect. Work is subscribed on a new thread and observed on
     * the main thread, and both the completion and error handlers do nothing. The caller owns the
     * returned Disposable.
     */
    private Disposable loadSourceUri(final Uri uri) {

        this.sourceUri = uri;

        return new RxPermissions(getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(@NonNull Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                })
                .flatMapCompletable(new Function<Boolean, CompletableSource>() {
                    @Override
                    public CompletableSource apply(@NonNull Boolean aBoolean) throws Exception {
                        return cropView.load(uri)
                                .useThumbnail(true)
                                .initialFrameRect(cropRect)
                                .executeAsCompletable();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Crops sourceUri into a Bitmap and, inside flatMap, saves it with saveFormat to the Uri from
     * createOutputUri, so the gallery row is created only after the crop succeeds. showProgress
     * runs at subscription and hideProgress runs in doFinally, which covers success, error and
     * disposal. The saved Uri goes to ImageFileHelper.handleSavedUri, and errors reach an empty
     * handler.
     */
    private Disposable cropAndSave() {
        Log.d("cropImage ", " " + sourceUri);
        return cropView.crop(sourceUri)
                .executeAsSingle()
                .flatMap(new Function<Bitmap, SingleSource<Uri>>() {
                    @Override
                    public SingleSource<Uri> apply(@NonNull Bitmap bitmap) throws Exception {
                        return cropView.save(bitmap)
                                .compressFormat(saveFormat)
                                .executeAsSingle(createOutputUri());
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        showProgress();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgress();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Uri>() {
                    @Override
                    public void accept(@NonNull Uri uri) throws Exception {
                        ImageFileHelper.handleSavedUri(getActivity(),uri);
                        AppLogger.log("mCropListener "+cropListener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    public Uri createOutputUri() {
        return insertImageToGallery(getContext(), saveFormat);
    }

    public void showProgress() {
        ProgressDialogFragment dialog = ProgressDialogFragment.newInstance();

        FragmentManager manager = getFragmentManager();
        // commitAllowingStateLoss lets the dialog be added even after state has been saved;
        // hideProgress finds it again by PROGRESS_DIALOG_TAG.
        manager.beginTransaction().add(dialog, PROGRESS_DIALOG_TAG).commitAllowingStateLoss();
    }

    public void hideProgress() {

        // Returns early when isResumed() is false or there is no FragmentManager. A missing dialog is
        // skipped, so a second call does nothing.
        if (!isResumed()) return;

        FragmentManager manager = getFragmentManager();
        if (manager == null) return;

        ProgressDialogFragment dialog = (ProgressDialogFragment) manager.findFragmentByTag(PROGRESS_DIALOG_TAG);
        if (dialog != null) {
            manager = getFragmentManager();
            manager.beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
    }

    /**
     * Returns the simplecropview folder under the external storage root, creating it when absent,
     * or an empty string when the root or that folder can't be written. The result of mkdirs is
     * not checked, so the canWrite test after it decides.
     */
    public static String getDirPath() {
        File dir;
        File dirf = Environment.getExternalStorageDirectory();
        if (dirf.canWrite()) {
            dir = new File(dirf.getPath() + "/simplecropview");
        } else {
            dir = null;
        }
        if (dir == null){
            return "";
        }else{
            if(!dir.exists())dir.mkdirs();
            if(dir.canWrite()){
                return dir.getPath();
            }else{
                return "";
            }
        }
    }

    public static Uri insertImageToGallery(Context context, Bitmap.CompressFormat format) {
        long current = System.currentTimeMillis();
        Date now = new Date(current);
        // The title has one-second resolution, so two calls within the same second get the same
        // display name and path.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String title = f.format(now);

        String dir = getDirPath();
        String displayName = "scv" + title + "." + getFileExtension(format);
        // When getDirPath returns an empty string, the path starts at the filesystem root as /scv
        // followed by the title and extension.
        String path = dir + "/" + displayName;

        File file = new File(path);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + getFileExtension(format));
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        // MediaStore date columns hold seconds, hence the millisecond clock is divided by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, current / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, current / 1000);
        // SIZE is set only when a file already exists at the path; for a new name the row is
        // inserted without it.
        if (file.exists()) values.put(MediaStore.Images.Media.SIZE, file.length());

        ContentResolver contentResolver = context.getContentResolver();
        // insert returns the new row's content Uri, or null if the provider rejects the row;
        // cropAndSave writes the image bytes to this Uri.
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        com.isseiaoki.simplecropview.util.Logger.i(
                "SaveUri = "
                        + uri);

        return uri;
    }

    /**
     * JPEG gives jpeg; PNG and every other format fall through to png, which insertImageToGallery
     * also uses for the MIME type, giving image/png.
     */
    public static String getFileExtension(Bitmap.CompressFormat format) {
        String extension;
        switch (format) {
            case JPEG:
                extension = "jpeg";
                break;
            case PNG:
            default:
                extension = "png";
                break;
        }
        return extension;
    }

    @Override
    public void onExit() {

    }

    /**
     * Stores the listener and bitmap as plain fields rather than in arguments; the bitmap is the
     * caller's object, not a copy.
     */
    public static CropFragment newInstance(Bitmap sourceBitmap, CropResultListener cropListener) {
        CropFragment fragment = new CropFragment();
        fragment.cropListener = cropListener;
        fragment.sourceBitmap = sourceBitmap;
        return fragment;
    }

    /**
     * Called from onClick when done is pressed, before the fragment pops itself.
     */
    public interface CropResultListener {
        void onCropResult(Bitmap bitmap);
    }
}
