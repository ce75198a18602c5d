package dallavan.com.photoblender.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appstore.photocadre.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import core.photo.editor.StickerRepository;
import core.photo.editor.image.BitmapLoader;
import dallavan.com.photoblender.activity.FunctionActivity;
import dallavan.com.photoblender.adapter.sticker.ChildStickerAdapter;
import dallavan.com.photoblender.adapter.sticker.StickerAdapter;
import dallavan.com.photoblender.custom.sticker.StickerLayerView;
import dallavan.com.photoblender.data.BitmapHolder;
import dallavan.com.photoblender.fragment.textedit.TextEditFragment;
import dallavan.com.photoblender.square.SquareBlurFragment;
import dallavan.com.photoblender.sticker.StickerEditorFragment;
import dallavan.com.photoblender.sticker.StickerOpacityFragment;
import dallavan.com.photoblender.util.AppSettings;
import dallavan.com.photoblender.utils.BitmapUtils;
import dallavan.com.photoblender.utils.BlurTask;
import dallavan.com.photoblender.utils.ImageTask;

/**
 * The single-photo editor (launch modes 3 blur, 6 mirror, 8 splash). It shows the picked photo
 * with a tool menu. Full-screen tools open over it in content_main, and the sticker and text
 * panels in container_menu_bottom, both on the activity's back stack; each tool's result
 * replaces the photo. Stickers and texts lie over the photo until Save draws them into it, writes
 * the file to the save folder and opens the save screen. The overlay choices and the blur panel
 * are this screen's menu (menuOpened); FunctionActivity's back closes it.
 */
public class PhotoFragment extends BaseFragment implements View.OnClickListener,
        EditFragment.EditResultListener, FlareFragment.FlareResultListener, SplashFragment.SplashSaveListener,
        OverlayEditFragment.BitmapCallback, StickerFragment.StickerDoneListener, ChildStickerAdapter.ChildStickerListener,
        StickerAdapter.StickerListener, TextStickerFragment.TextInputListener, TextEditFragment.TextEditListener,
        SquareBlurFragment.BlurListener, ImageTask.OptionValueListener,
        StickerLayerView.SelectListener {
    private static final int[] BUTTONS = {R.id.btn_photo_back, R.id.btn_photo_save, R.id.btn_tool_edit, R.id.btn_tool_overlay,
            R.id.btn_tool_flare, R.id.btn_tool_splash, R.id.btn_tool_blur, R.id.btn_tool_sticker, R.id.btn_tool_text,
            R.id.btn_overlay_texture, R.id.btn_overlay_noise, R.id.btn_overlay_adjust};

    /**
     * True while the overlay choices or the blur panel are open.
     */
    public boolean menuOpened;
    private ImageView photoView;
    private StickerLayerView stickerLayer;
    private View overlayMenu;
    private Bitmap photo;
    /**
     * A file holding the current photo; null once a tool has changed it.
     */
    private String photoPath;
    private Bitmap blurSource;
    private boolean blurSaved;
    private int blurRadius = 15;

    public static PhotoFragment newInstance(Bundle bundle) {
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoView = view.findViewById(R.id.photo_image);
        stickerLayer = view.findViewById(R.id.photo_stickers);
        overlayMenu = view.findViewById(R.id.photo_overlay_menu);
        stickerLayer.setSelectListener(this);
        stickerLayer.setPhotoView(photoView);
        for (int id : BUTTONS) {
            view.findViewById(id).setOnClickListener(this);
        }
        if (photo != null) {
            photoView.setImageBitmap(photo);
            return;
        }
        photoPath = getArguments().getString("pick_image");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        photo = new BitmapLoader(requireContext()).loadBitmap(photoPath, metrics.widthPixels, metrics.heightPixels);
        photoView.setImageBitmap(photo);
        switch (getArguments().getInt("photo_type")) {
            case 3:
                openBlur();
                break;
            case 6:
                openEdit();
                break;
            case 8:
                openSplash();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_tool_overlay) {
            closeMenu();
        }
        switch (v.getId()) {
            case R.id.btn_photo_back:
                requireActivity().onBackPressed();
                break;
            case R.id.btn_photo_save:
                savePhoto();
                break;
            case R.id.btn_tool_edit:
                openEdit();
                break;
            case R.id.btn_tool_overlay:
                if (overlayMenu.getVisibility() == View.VISIBLE) {
                    closeMenu();
                } else {
                    closeMenu();
                    overlayMenu.setVisibility(View.VISIBLE);
                    menuOpened = true;
                }
                break;
            case R.id.btn_overlay_texture:
                openOverlay("TEXTURE");
                break;
            case R.id.btn_overlay_noise:
                openOverlay("NOISE");
                break;
            case R.id.btn_overlay_adjust:
                openOverlay("ADJUST");
                break;
            case R.id.btn_tool_flare:
                BitmapHolder.source = photo;
                openTool(FlareFragment.newInstance(this));
                break;
            case R.id.btn_tool_splash:
                openSplash();
                break;
            case R.id.btn_tool_blur:
                openBlur();
                break;
            case R.id.btn_tool_sticker:
                openPanel(StickerFragment.newInstance(null, getStickerThumbs(), this, this, 0));
                break;
            case R.id.btn_tool_text:
                StickerLayerView.Sticker current = stickerLayer.getCurrent();
                boolean update = current != null && current.text != null;
                openTool(TextStickerFragment.newInstance(this, update ? current.text : null, update));
                break;
        }
    }

    private FragmentManager activityFragments() {
        return requireActivity().getSupportFragmentManager();
    }

    private void openTool(Fragment fragment) {
        activityFragments().beginTransaction().add(R.id.content_main, fragment)
                .addToBackStack(fragment.getClass().getSimpleName()).commit();
    }

    private void openPanel(Fragment fragment) {
        activityFragments().beginTransaction().replace(R.id.container_menu_bottom, fragment)
                .addToBackStack(fragment.getClass().getSimpleName()).commit();
    }

    private void openEdit() {
        BitmapHolder.sourceBitmap = photo;
        openTool(EditFragment.newInstance(null, this));
    }

    private void openOverlay(String overlay) {
        Bundle data = new Bundle();
        data.putString("overlay", overlay);
        openTool(OverlayEditFragment.newInstance(data, this, photo));
    }

    /**
     * SplashFragment loads the photo from the file named by the "img_path" preference, so an
     * edited photo is written to a cache file first.
     */
    private void openSplash() {
        if (photoPath == null) {
            File file = new File(requireContext().getCacheDir(), "splash_photo.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException e) {
                return;
            }
            photoPath = file.getPath();
        }
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putString("img_path", photoPath).apply();
        openTool(SplashFragment.newInstance(this));
    }

    private void openBlur() {
        blurSource = photo;
        blurSaved = false;
        getChildFragmentManager().beginTransaction()
                .replace(R.id.photo_menu_panel, SquareBlurFragment.newInstance(this, photo, blurRadius)).commit();
        menuOpened = true;
        onBlurChanged(blurRadius);
    }

    /**
     * Hides the overlay choices and removes the blur panel; a blur not saved is undone.
     */
    public void closeMenu() {
        menuOpened = false;
        overlayMenu.setVisibility(View.GONE);
        Fragment panel = getChildFragmentManager().findFragmentById(R.id.photo_menu_panel);
        if (panel != null) {
            if (!blurSaved) {
                setPhoto(blurSource);
            }
            blurSource = null;
            getChildFragmentManager().beginTransaction().remove(panel).commit();
        }
    }

    private void setPhoto(Bitmap bitmap) {
        photo = bitmap;
        photoPath = null;
        photoView.setImageBitmap(bitmap);
    }

    /**
     * The first image of each sticker group that exists (sticker1, sticker2, ...).
     */
    private ArrayList<String> getStickerThumbs() {
        ArrayList<String> thumbs = new ArrayList<>();
        for (int i = 1; StickerRepository.stickerGroups.get("sticker" + i) != null; i++) {
            thumbs.add(StickerRepository.stickerGroups.get("sticker" + i).get(0));
        }
        return thumbs;
    }

    /**
     * Draws the stickers into a copy of the photo and saves it.
     */
    private void savePhoto() {
        hideEditPanel();
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        stickerLayer.drawStickers(new Canvas(result));
        ((FunctionActivity) requireActivity()).saveBitmap(result);
    }

    /**
     * Leaves the sticker and text edit state: nothing selected, no frame.
     */
    public void hideEditPanel() {
        stickerLayer.select(null);
    }

    /**
     * The tool results: each tool leaves its bitmap in the BitmapHolder slot its tag names.
     */
    private void takeResult(Bundle bundle) {
        String tool = bundle.getString("fun_fragment");
        setPhoto("EDIT".equals(tool) ? BitmapHolder.editedBitmap : "FLARE".equals(tool) ? BitmapHolder.result : BitmapHolder.resultBitmap);
    }

    @Override
    public void onEditResult(Bundle bun) {
        takeResult(bun);
    }

    @Override
    public void onFlareResult(Bundle data) {
        takeResult(data);
    }

    @Override
    public void onSplashSaved(Bundle bundle) {
        takeResult(bundle);
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        setPhoto(bitmap);
    }

    @Override
    public void onBlurChanged(int radius) {
        blurRadius = radius;
        new BlurTask(requireContext()).setRadius(radius).setListener(this).execute(blurSource);
    }

    @Override
    public void setBgGalleryBitmap(Bitmap bitmap) {
        // A blur that finishes after the panel closed is dropped.
        if (blurSource != null) {
            setPhoto(bitmap);
        }
    }

    @Override
    public void onSave() {
        blurSaved = true;
    }

    @Override
    public void onClose() {
        closeMenu();
    }

    @Override
    public void onPreviewClick() {
    }

    /**
     * A sticker was picked in the sticker panel: it goes in the middle of the photo and the panel
     * gives way to the sticker tools.
     */
    @Override
    public void onInputTextFromTextTab(String assetPath) {
        stickerLayer.addSticker(BitmapUtils.loadAsset(requireContext(), assetPath));
        activityFragments().popBackStack();
        openStickerPanel();
    }

    private void openStickerPanel() {
        openPanel(StickerEditorFragment.newInstance(null, this, this, stickerLayer.getCurrent().alpha));
    }

    private void openTextPanel() {
        StickerLayerView.Sticker current = stickerLayer.getCurrent();
        AppSettings.stickerOpacity = current.alpha * 225 / 255;
        Bundle args = new Bundle();
        args.putFloat("TEXT_SIZE", current.textSize);
        args.putFloat("PADDING_TEXT", current.padding);
        openPanel(TextEditFragment.newInstance(this, args));
    }

    /**
     * A tapped sticker or text gets its panel in place of the other kind's; a tap beside every
     * sticker closes the panel, as nothing is left for it to act on.
     */
    @Override
    public void onStickerSelected(StickerLayerView.Sticker sticker) {
        Fragment panel = activityFragments().findFragmentById(R.id.container_menu_bottom);
        boolean editPanel = panel instanceof StickerEditorFragment || panel instanceof TextEditFragment;
        if (editPanel && sticker != null && panel instanceof TextEditFragment == (sticker.text != null)) {
            return;
        }
        if (editPanel) {
            activityFragments().popBackStack();
        }
        if (sticker != null && (editPanel || panel == null)) {
            if (sticker.text != null) {
                openTextPanel();
            } else {
                openStickerPanel();
            }
        }
    }

    /**
     * Done of the sticker picker, the sticker tools and the text panel: the panel closes, and the
     * tools also leave the edit state.
     */
    @Override
    public void onDone() {
        Fragment panel = activityFragments().findFragmentById(R.id.container_menu_bottom);
        if (panel instanceof StickerEditorFragment || panel instanceof TextEditFragment) {
            hideEditPanel();
        }
        activityFragments().popBackStack();
    }

    /**
     * The sticker tools' bar runs 20 below the opacity (StickerEditorFragment), so 20 is added
     * back here.
     */
    @Override
    public void onStickerOpacityChanged(int opacity) {
        stickerLayer.setOpacity(opacity + 20);
    }

    @Override
    public void onStickerFlip(boolean horizontal) {
        stickerLayer.flip(horizontal);
    }

    @Override
    public void onStickerRotate(float degrees) {
        stickerLayer.rotate(degrees);
    }

    @Override
    public void onStickerZoom(float factor) {
        stickerLayer.zoom(factor);
    }

    @Override
    public void onTextSaved(String content, boolean isUpdateText) {
        if (isUpdateText) {
            stickerLayer.setText(content);
        } else {
            stickerLayer.addText(content);
        }
        if (!(activityFragments().findFragmentById(R.id.container_menu_bottom) instanceof TextEditFragment)) {
            openTextPanel();
        }
    }

    @Override
    public void onColorChanged(int color) {
        stickerLayer.setTextColor(color);
    }

    @Override
    public void onFontChanged(String filePath) {
        stickerLayer.setTextPattern(BitmapUtils.loadAsset(requireContext(), filePath));
    }

    @Override
    public void onTextSizeChanged(int size) {
        stickerLayer.setTextSize(size);
    }

    @Override
    public void onPaddingChanged(int padding) {
        stickerLayer.setTextPadding(padding);
    }

    /**
     * The opacity bar (StickerOpacityFragment) runs 0 to 225 for 0 to 255.
     */
    @Override
    public void onOpacityChanged(int value) {
        stickerLayer.setOpacity(value * 255 / 225);
    }
}
