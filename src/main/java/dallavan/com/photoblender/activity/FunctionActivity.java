/*
 * Runs the photo editing flows of the app. On creation it first builds a map from keys to lists of
 * asset paths and hands it to StickerRepository. It then reads the launch mode from the intent and
 * either opens the gallery picker, shows the collage home screen or adds the studio screen. A
 * gallery result is turned into path lists and routed by photoType to a square, grid or photo
 * screen in content_main. Back presses are dispatched by which fragment sits in content_main and
 * which bottom panel it shows. The activity is also the listener for grid, template, confirm
 * dialog and save task callbacks, and saving ends by starting SaveActivity.
 */
package dallavan.com.photoblender.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import dallavan.com.lib_gallery.GalleryActivity;
import dallavan.com.lib_gallery.model.PhotoModel;
import dallavan.com.photoblender.MainActivity;
import dallavan.com.photoblender.fragment.CollageFragment;
import dallavan.com.photoblender.fragment.EditFragment;
import dallavan.com.photoblender.fragment.PhotoFragment;
import dallavan.com.photoblender.fragment.PreviewFragment;
import dallavan.com.photoblender.fragment.SquareFragment;
import dallavan.com.photoblender.fragment.StickerFragment;
import dallavan.com.photoblender.fragment.StudioFragment;
import dallavan.com.photoblender.fragment.menu.text.TextStickerFragment;
import dallavan.com.photoblender.fragment.menu.StickerMenuFragment;
import dallavan.com.photoblender.editor.MenuParentFragment;
import dallavan.com.photoblender.editor.HomeFragment;
import dallavan.com.photoblender.editor.OpacityStickerFragment;
import dallavan.com.photoblender.editor.TemplateFragment;
import dallavan.com.photoblender.fragment.menu.ToolMenuFragment;
import dallavan.com.lib_filter.filter.FilterFragment;
import dallavan.com.photoblender.sticker.StickerEditorFragment;
import dallavan.com.photoblender.sticker.StickerOpacityFragment;
import dallavan.com.photoblender.fragment.textedit.TextEditFragment;
import dallavan.com.photoblender.listener.TemplateSelectListener;
import dallavan.com.photoblender.model.TemplateModel;
import dallavan.com.photoblender.util.ConfirmDialogHelper;
import dallavan.com.photoblender.util.Constants;
import dallavan.com.photoblender.util.SaveImageTask;

import com.appstore.photocadre.R;
import com.dallavan.core.CoreEvents;
import com.dallavan.core.NativeAdCache;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import core.photo.editor.StickerRepository;
import com.photo.collage.fragment.BaseFragment;
import com.photo.collage.fragment.GridFragment;
import com.photo.collage.ui.dialog.ExitConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class FunctionActivity extends BaseActivity implements GridFragment.Callback, TemplateSelectListener, ConfirmDialogHelper.ConfirmDialogListener, SaveImageTask.SaveListener {
    /**
     * Number of square frame images, named border_0.png to border_47.png by buildSquareFrames;
     * loadResourceMap also uses it as a loop count.
     */
    private static final int FRAME_COUNT = 48;
    /**
     * Layout groups are numbered 1 to 9, matching the cases in buildLayoutPaths, and stored as
     * layout_1 to layout_9.
     */
    private static final int LAYOUT_COUNT = 9;
    /**
     * Background folders are numbered 1 to 9 and stored as bg_1 to bg_9.
     */
    private static final int BACKGROUND_COUNT = 9;
    /**
     * Border folders are numbered 1 to 9 and stored as border_1 to border_9.
     */
    private static final int BORDER_COUNT = 9;
    /**
     * Sticker groups 1 to 13 match the cases in buildStickerPaths; a larger count would only add
     * empty lists.
     */
    public static final int STICKER_COUNT = 13;
    /**
     * Pattern groups 1 to 8 match the cases in buildPatternPaths.
     */
    public static final int PATTERN_COUNT = 8;
    private static final String BLEND_MODE = "BLEND";
    /**
     * File names inside each frame/borderN folder; buildBorderPaths makes one path per name, so
     * each border key gets 9 paths.
     */
    public static final String[] BORDER_FILE_NAMES = new String[]{"b.png", "icon.png", "l.png", "l-b.png", "l-t.png", "r.png", "r-b.png", "r-t.png", "t.png"};
    /**
     * File names inside each background/N folder, giving 5 paths per bg key.
     */
    public static final String[] BACKGROUND_FILE_NAMES = new String[]{"b11.png", "b54.png", "f11.png", "f54.png", "icon.png"};
    /**
     * Mode values equal the cases of the launch intent extra in handleLaunchMode; the chosen one
     * is kept in photoType and sent to the gallery.
     */
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int MODE_FIVE = 5;
    public static final int MODE_SIX = 6;
    public static final int MODE_SEVEN = 7;
    public static final int MODE_EIGHT = 8;
    /**
     * Key of the int extra read by handleLaunchMode; when it is absent the default 0 matches no
     * case and no screen is opened.
     */
    public static final String PARAM_INTENT_TYPE = "0x00";
    private static final String TAG = FunctionActivity.class.getSimpleName();
    /**
     * Request code checked in onActivityResult to recognise the gallery result.
     */
    public static final int REQUEST_GALLERY = 1888;
    /**
     * Set by handleLaunchMode before openGallery, which sends it to the gallery; later read by
     * handleGalleryResult and onActivityResult. Mode 7 leaves it unchanged.
     */
    private int photoType;
    /**
     * Rebuilt on every gallery result; holds the paths of the non-null picked photos in their
     * picked order and is passed to the grid screen.
     */
    private ArrayList<String> photoPaths;
    /**
     * Files for the same paths, in the same order as photoPaths.
     */
    private ArrayList photoFiles;
    /**
     * First entry of the gallery result, used by the single-photo modes.
     */
    private PhotoModel selectedPhoto;
    private String outputPath;
    private ProgressDialog progressDialog;
    private boolean isBusy;
    private Handler handler;
    /**
     * List sent to the gallery; filled with null placeholders on the first open so its size equals
     * the requested photo count.
     */
    private ArrayList<PhotoModel> photoModels = new ArrayList();
    /**
     * Stays null unless the native ad cache held at least one ad when a grid screen was opened.
     */
    private UnifiedNativeAd nativeAd = null;

    // Back handling while the collage editor or its home screen is shown
    private void refreshBottomMenu() {
        // Screens are found by container: content_main holds the main screen, bottom_menu its menu
        // panel.
        Fragment mainComponent = this.getSupportFragmentManager().findFragmentById(R.id.content_main);
        this.getSupportFragmentManager().findFragmentById(R.id.view_parent);
        Fragment bottomComponent = this.getSupportFragmentManager().findFragmentById(R.id.bottom_menu);
        // On the collage home screen back asks to exit; the dialog gets this activity as its
        // listener, whose onFinishRequested closes it.
        if (mainComponent instanceof HomeFragment) {
            ConfirmDialogHelper.newInstance(this).show(this.getSupportFragmentManager(), ExitConfirmDialog.class.getSimpleName());
        }

        // Everything below acts only for a collage screen with a bottom panel; with no panel the
        // press does nothing more.
        if (bottomComponent != null && mainComponent instanceof CollageFragment) {
            // The opacity panel is closed by the collage screen itself, with no fragment
            // transaction.
            if (bottomComponent instanceof OpacityStickerFragment) {
                ((CollageFragment)mainComponent).hideOpacityMenu();
            } else if (bottomComponent instanceof ToolMenuFragment || bottomComponent instanceof StickerMenuFragment) {
                // Tool and sticker menus are replaced by the parent menu, flagged with
                // EXTRA_EDITORING_VIEW_STATE true and built for MainActivity.selectedIndex.
                Bundle bundle = new Bundle();
                bundle.putBoolean("EXTRA_EDITORING_VIEW_STATE", true);
                this.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.slide_in_up, R.anim.slide_down).replace(R.id.bottom_menu, MenuParentFragment.newInstance(MainActivity.selectedIndex, bundle, (CollageFragment)mainComponent)).commit();
            } else if (!(bottomComponent instanceof TemplateFragment) && !(bottomComponent instanceof StickerFragment) && !(bottomComponent instanceof TextStickerFragment) && !(bottomComponent instanceof FilterFragment)) {
                // With the parent menu shown, back asks for confirmation: yes swaps content_main
                // to a new home screen, no only dismisses the dialog.
                if (bottomComponent instanceof MenuParentFragment) {
                    this.showRationaleDialog(this.getString(R.string.Confirm), this.getString(R.string.exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FunctionActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.content_main, HomeFragment.newInstance()).commit();
                        }
                    }, this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, this.getString(R.string.no));
                } else {
                    // Any other panel falls back to the default back behaviour.
                    super.onBackPressed();
                }
            } else {
                // Template, sticker, text sticker and filter panels end here: the collage view is
                // cleared and the parent menu is shown again without the state bundle.
                CollageFragment collageView = (CollageFragment)mainComponent;
                collageView.clearCollageView();

                this.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.slide_in_up, R.anim.slide_down).replace(R.id.bottom_menu, MenuParentFragment.newInstance(MainActivity.selectedIndex, collageView)).commit();
            }
        }

    }

    /**
     * Maps the launch extra to a flow. Modes 1, 2, 3, 4, 6 and 8 open the gallery asking for 2, 1,
     * 1, 9, 1 and 1 photos; mode 5 shows the home screen directly; mode 7 adds the studio screen.
     * photoType is set before openGallery because openGallery puts it into the gallery intent.
     */
    private void handleLaunchMode() {
        Intent intent = this.getIntent();
        int selectedMode = intent.getIntExtra(PARAM_INTENT_TYPE, 0);
        switch (selectedMode) {
            case 1:
                this.photoType = MODE_ONE;
                this.openGallery(0, 2);
                CoreEvents.onFunctionOpened();
                break;
            case 2:
                this.photoType = MODE_TWO;
                this.openGallery(0, 1);
                CoreEvents.onFunctionOpened();
                break;
            case 3:
                this.photoType = MODE_THREE;
                this.openGallery(0, 1);
                CoreEvents.onFunctionOpened();
                break;
            case 4:
                this.photoType = MODE_FOUR;
                this.openGallery(0, 9);
                CoreEvents.onFunctionOpened();
                break;
            case 5:
                this.photoType = MODE_FIVE;
                // Mode 5 fixes the collage type at 17 in the shared MainActivity.selectedIndex and
                // passes the same value to the home screen as EXTRA_COLLAGE_TYPE.
                MainActivity.selectedIndex = 17;
                HomeFragment homeFragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_COLLAGE_TYPE", MainActivity.selectedIndex);
                homeFragment.setArguments(bundle);
                this.getSupportFragmentManager().beginTransaction().replace(R.id.content_main, homeFragment).commitAllowingStateLoss();
                CoreEvents.onFunctionOpened();
                break;
            case 6:
                this.photoType = MODE_SIX;
                this.openGallery(0, 1);
                CoreEvents.onFunctionOpened();
                break;
            case 7:
                // The studio screen goes on the back stack and, unlike the other modes, sends no
                // opened event.
                this.getSupportFragmentManager().beginTransaction().add(R.id.content_main, StudioFragment.newInstance(false)).addToBackStack(StudioFragment.class.getSimpleName()).commit();
                break;
            case 8:
                this.photoType = MODE_EIGHT;
                this.openGallery(0, 1);
                CoreEvents.onFunctionOpened();
        }

    }

    /**
     * Builds every asset key before handing the map over: layout_1 to layout_9, border_1 to
     * border_9, bg_1 to bg_9, sticker1 to sticker13, pattern1 to pattern8 and square_frame.
     */
    private void loadResourceMap() {
        Map<String, ArrayList<String>> stickerResources = new HashMap();
        int layoutIndex;
        int borderIndex;
        int backgroundIndex;
        ArrayList filePaths;
        ArrayList stickerPaths;
        for(layoutIndex = 0; layoutIndex < LAYOUT_COUNT; ++layoutIndex) {
            borderIndex = layoutIndex + 1;
            filePaths = this.buildLayoutPaths(borderIndex);
            stickerResources.put("layout_" + borderIndex, filePaths);
        }

        for(layoutIndex = 0; layoutIndex < BORDER_COUNT; ++layoutIndex) {
            backgroundIndex = layoutIndex + 1;
            filePaths = this.buildBorderPaths(backgroundIndex);
            stickerResources.put("border_" + backgroundIndex, filePaths);
        }

        for(layoutIndex = 0; layoutIndex < BACKGROUND_COUNT; ++layoutIndex) {
            borderIndex = layoutIndex + 1;
            filePaths = this.buildBackgroundPaths(borderIndex);
            stickerResources.put("bg_" + borderIndex, filePaths);
        }

        for(layoutIndex = 1; layoutIndex <= STICKER_COUNT; ++layoutIndex) {
            stickerPaths = this.buildStickerPaths(layoutIndex);
            stickerResources.put("sticker" + layoutIndex, stickerPaths);
        }

        for(layoutIndex = 1; layoutIndex <= PATTERN_COUNT; ++layoutIndex) {
            stickerPaths = this.buildPatternPaths(layoutIndex);
            stickerResources.put("pattern" + layoutIndex, stickerPaths);
        }

        // Each pass puts the same key with an equal list, so the map ends up with one square_frame
        // entry of 48 paths.
        for(layoutIndex = 0; layoutIndex < FRAME_COUNT; ++layoutIndex) {
            stickerResources.put("square_frame", this.buildSquareFrames());
        }

        // The map is handed to the repository only after all keys are added.
        StickerRepository.setAssetMap(stickerResources);
    }

    /**
     * Builds 48 paths in one folder, e.g. index 0 gives "square_frame/frame/border_0.png" and the
     * last is "square_frame/frame/border_47.png".
     */
    private ArrayList<String> buildSquareFrames() {
        ArrayList<String> squareFramePaths = new ArrayList();
        squareFramePaths.clear();

        for(int frameIndex = 0; frameIndex < FRAME_COUNT; ++frameIndex) {
            String framePath = "square_frame" + "/" + "frame" + "/" + "border" + "_" + frameIndex + ".png";
            squareFramePaths.add(framePath);
        }

        return squareFramePaths;
    }

    /**
     * Starts the gallery for a result. Only index 0 passes the check, so any other index launches
     * nothing; every call shown here passes 0.
     */
    private void openGallery(int currentIndexSelected, int numOfPhotos) {
        Intent galleryIntent = new Intent(this, GalleryActivity.class);
        galleryIntent.putExtra("EXTRA_CURRENT_INDEX_SELECTED", currentIndexSelected);
        galleryIntent.putExtra("EXTRA_NUM_OF_PHOTOS", numOfPhotos);
        galleryIntent.putExtra("EXTRA_PHOTO_STYPE", this.photoType);
        if (currentIndexSelected < 1 && currentIndexSelected >= 0) {
            // Placeholders are added only while the list is empty, so it keeps the size of the
            // first request even if a later call asks for a different count.
            if (this.photoModels.isEmpty()) {
                this.fillPlaceholders(numOfPhotos);
            }

            galleryIntent.putParcelableArrayListExtra("EXTRA_PHOTO_MODEL_LIST", this.photoModels);
            this.startActivityForResult(galleryIntent, REQUEST_GALLERY);
        }
    }

    /**
     * Expects a successful result carrying EXTRA_CHANGED_PHOTOS. Null entries are skipped when
     * building the path and file lists, but the single-photo modes read index 0 of the raw list,
     * which throws on an empty list.
     */
    private void handleGalleryResult(Intent data) {
        this.photoPaths = new ArrayList();
        this.photoFiles = new ArrayList();
        ArrayList selectedPhotos = data.getParcelableArrayListExtra("EXTRA_CHANGED_PHOTOS");

        for(int index = 0; index < selectedPhotos.size(); ++index) {
            PhotoModel photo = (PhotoModel)selectedPhotos.get(index);
            if (photo != null) {
                this.photoPaths.add(photo.path);
                this.photoFiles.add(new File(photo.path));
            }
        }

        switch (this.photoType) {
            // Modes 5 and 7 add no screen here, and neither does any unknown mode.
            case 5:
            case 7:
            default:
                break;
            // Mode 2 adds the square screen for the first photo without a back stack entry; a null
            // first entry adds nothing.
            case 2:
                Bundle rect = new Bundle();
                this.selectedPhoto = (PhotoModel)selectedPhotos.get(0);
                if (this.selectedPhoto != null) {
                    rect.putString(Constants.KEY_PHOTO_PATH, this.selectedPhoto.path);
                    this.getSupportFragmentManager().beginTransaction().add(R.id.content_main, SquareFragment.newInstance(rect)).commitAllowingStateLoss();
                }
                break;
            case 1:
            case 4:
                // Picks index 0 or 1 from the native ad list, wrapped to its size. The ad stays
                // null when the list is empty.
                int adIndex = (new Random()).nextInt(2);
                if (!NativeAdCache.getInstance().getNativeAds().isEmpty()) {
                    // With one cached ad, 0 % 1 and 1 % 1 are both 0, so that ad is always used.
                    this.nativeAd = NativeAdCache.getInstance().getNativeAds().get(adIndex % NativeAdCache.getInstance().getNativeAds().size());
                }

                // The grid screen gets this activity as its callback and is pushed on the back
                // stack under its class name.
                this.getSupportFragmentManager().beginTransaction().add(R.id.content_main, GridFragment.newInstance(null, this.photoPaths, this, this.nativeAd)).addToBackStack(GridFragment.class.getSimpleName()).commitAllowingStateLoss();
                break;
            case 3:
            case 6:
            case 8:
                // Modes 3, 6 and 8 share the photo screen, told the mode through photo_type and
                // the image through pick_image; a null first entry adds nothing.
                Bundle filterBundle = new Bundle();
                this.selectedPhoto = (PhotoModel)selectedPhotos.get(0);
                if (this.selectedPhoto != null) {
                    filterBundle.putInt("photo_type", this.photoType);
                    filterBundle.putString("pick_image", this.selectedPhoto.path);
                    this.getSupportFragmentManager().beginTransaction().add(R.id.content_main, PhotoFragment.newInstance(filterBundle)).addToBackStack(PhotoFragment.class.getSimpleName()).commitAllowingStateLoss();
                }
        }

    }

    /**
     * Appends count null entries, which the gallery receives as empty slots.
     */
    private void fillPlaceholders(int count) {
        for(int i = 0; i < count; ++i) {
            this.photoModels.add((PhotoModel)null);
        }

    }

    /**
     * Makes one path per background file name, e.g. index 3 gives "background/3/b11.png" through
     * "background/3/icon.png", 5 paths in all.
     */
    private ArrayList<String> buildBackgroundPaths(int backgroundIndex) {
        ArrayList<String> backgroundPaths = new ArrayList();

        for(int fileIndex = 0; fileIndex < BACKGROUND_FILE_NAMES.length; ++fileIndex) {
            String backgroundPath = "background" + "/" + backgroundIndex + "/" + BACKGROUND_FILE_NAMES[fileIndex];
            backgroundPaths.add(backgroundPath);
        }

        return backgroundPaths;
    }

    /**
     * Makes one path per border file name, e.g. index 2 gives "frame/border2/b.png" through
     * "frame/border2/t.png", 9 paths in all.
     */
    private ArrayList<String> buildBorderPaths(int borderIndex) {
        ArrayList<String> borderPaths = new ArrayList();

        for(int fileIndex = 0; fileIndex < BORDER_FILE_NAMES.length; ++fileIndex) {
            String borderPath = "frame" + "/" + "border" + borderIndex + "/" + BORDER_FILE_NAMES[fileIndex];
            borderPaths.add(borderPath);
        }

        return borderPaths;
    }

    /**
     * All layout files sit in one flat "layout" folder and are told apart by a word prefix. Type 1
     * gives 3 paths, one_square_1.png to one_square_3.png; types 2 to 9 give 6 each; any other
     * type returns an empty list.
     */
    private ArrayList<String> buildLayoutPaths(int layoutType) {
        ArrayList<String> layoutPaths = new ArrayList();
        String layoutFileName;
        int index;
        switch (layoutType) {
            case 1:
                for(index = 1; index <= 3; ++index) {
                    layoutFileName = "one_square_" + index + ".png";
                    layoutPaths.add("layout" + "/" + layoutFileName);
                }
                break;
            case 2:
                for(index = 1; index <= 6; ++index) {
                    layoutFileName = "two_square_" + index + ".png";
                    layoutPaths.add("layout" + "/" + layoutFileName);
                }
                break;
            case 3:
                for(index = 1; index <= 6; ++index) {
                    layoutFileName = "three_square_" + index + ".png";
                    layoutPaths.add("layout" + "/" + layoutFileName);
                }
                break;
            case 4:
                for(index = 1; index <= 6; ++index) {
                    layoutFileName = "four_square_" + index + ".png";
                    layoutPaths.add("layout" + "/" + layoutFileName);
                }
                break;
            case 5:
                for(index = 1; index <= 6; ++index) {
                    layoutFileName = "five_square_" + index + ".png";
                    layoutPaths.add("layout" + "/" + layoutFileName);
                }
                break;
            case 6:
                for(index = 1; index <= 6; ++index) {
                    layoutFileName = "six_square_" + index + ".png";
                    layoutPaths.add("layout" + "/" + layoutFileName);
                }
                break;
            case 7:
                for(index = 1; index <= 6; ++index) {
                    layoutFileName = "seven_square_" + index + ".png";
                    layoutPaths.add("layout" + "/" + layoutFileName);
                }
                break;
            case 8:
                for(index = 1; index <= 6; ++index) {
                    layoutFileName = "eight_square_" + index + ".png";
                    layoutPaths.add("layout" + "/" + layoutFileName);
                }
                break;
            case 9:
                for(index = 1; index <= 6; ++index) {
                    layoutFileName = "nine_square_" + index + ".png";
                    layoutPaths.add("layout" + "/" + layoutFileName);
                }
        }

        return layoutPaths;
    }

    /**
     * Paths go to square_bg/pattern/N with files numbered from 1. Counts per group are 5, 7, 7, 7,
     * 9, 11, 7 and 12; group 8 uses .png and the rest .jpg, e.g. group 6 ends with
     * "square_bg/pattern/6/pattern_11.jpg". Any other group returns an empty list.
     */
    private ArrayList<String> buildPatternPaths(int patternType) {
        ArrayList<String> patternPaths = new ArrayList();
        int fileIndex;
        String patternPath;
        String patternFolder;
        String patternFileName;
        switch (patternType) {
            case 1:
                patternPaths.clear();

                for(fileIndex = 1; fileIndex <= 5; ++fileIndex) {
                    patternFolder = "square_bg" + "/" + "pattern" + "/" + 1;
                    patternFileName = "pattern_" + fileIndex + ".jpg";
                    patternPath = patternFolder + "/" + patternFileName;
                    patternPaths.add(patternPath);
                }
                break;
            case 2:
                patternPaths.clear();

                for(fileIndex = 1; fileIndex <= 7; ++fileIndex) {
                    patternFolder = "square_bg" + "/" + "pattern" + "/" + 2;
                    patternFileName = "pattern_" + fileIndex + ".jpg";
                    patternPath = patternFolder + "/" + patternFileName;
                    patternPaths.add(patternPath);
                }
                break;
            case 3:
                patternPaths.clear();

                for(fileIndex = 1; fileIndex <= 7; ++fileIndex) {
                    patternFolder = "square_bg" + "/" + "pattern" + "/" + 3;
                    patternFileName = "pattern_" + fileIndex + ".jpg";
                    patternPath = patternFolder + "/" + patternFileName;
                    patternPaths.add(patternPath);
                }
                break;
            case 4:
                patternPaths.clear();

                for(fileIndex = 1; fileIndex <= 7; ++fileIndex) {
                    patternFolder = "square_bg" + "/" + "pattern" + "/" + 4;
                    patternFileName = "pattern_" + fileIndex + ".jpg";
                    patternPath = patternFolder + "/" + patternFileName;
                    patternPaths.add(patternPath);
                }
                break;
            case 5:
                patternPaths.clear();

                for(fileIndex = 1; fileIndex <= 9; ++fileIndex) {
                    patternFolder = "square_bg" + "/" + "pattern" + "/" + 5;
                    patternFileName = "pattern_" + fileIndex + ".jpg";
                    patternPath = patternFolder + "/" + patternFileName;
                    patternPaths.add(patternPath);
                }
                break;
            case 6:
                patternPaths.clear();

                for(fileIndex = 1; fileIndex <= 11; ++fileIndex) {
                    patternFolder = "square_bg" + "/" + "pattern" + "/" + 6;
                    patternFileName = "pattern_" + fileIndex + ".jpg";
                    patternPath = patternFolder + "/" + patternFileName;
                    patternPaths.add(patternPath);
                }
                break;
            case 7:
                patternPaths.clear();

                for(fileIndex = 1; fileIndex <= 7; ++fileIndex) {
                    patternFolder = "square_bg" + "/" + "pattern" + "/" + 7;
                    patternFileName = "pattern_" + fileIndex + ".jpg";
                    patternPath = patternFolder + "/" + patternFileName;
                    patternPaths.add(patternPath);
                }
                break;
            case 8:
                patternPaths.clear();

                for(fileIndex = 1; fileIndex <= 12; ++fileIndex) {
                    patternFolder = "square_bg" + "/" + "pattern" + "/" + 8;
                    patternFileName = "pattern_" + fileIndex + ".png";
                    patternPath = patternFolder + "/" + patternFileName;
                    patternPaths.add(patternPath);
                }
        }

        return patternPaths;
    }

    /**
     * Each group lives in sticker/N with zero-padded file numbers. Counts per group 1 to 13 are
     * 88, 35, 8, 23, 53, 53, 33, 42, 40, 33, 26, 25 and 50; groups 1, 2 and 13 use .webp, the rest
     * .png. Any other group returns an empty list.
     */
    private ArrayList<String> buildStickerPaths(int stickerType) {
        ArrayList<String> stickerPaths = new ArrayList();
        String fileNumber;
        int i;
        String stickerPath;
        String prefix;
        switch (stickerType) {
            case 1:
                stickerPaths.clear();

                for(i = 1; i <= 88; ++i) {
                    // Group 1 pads to three digits: 9 becomes "009" and 10 becomes "010", so the
                    // last path is "sticker/1/088.webp".
                    if (i < 10) {
                        prefix = "00";
                    } else {
                        prefix = "0";
                    }

                    fileNumber = prefix + i;
                    stickerPath = "sticker" + "/" + 1 + "/" + fileNumber + ".webp";
                    stickerPaths.add(stickerPath);
                }
                break;
            case 2:
                stickerPaths.clear();

                for(i = 1; i <= 35; ++i) {
                    // Two-digit padding: 7 gives "sticker/2/07.webp" and 35 gives
                    // "sticker/2/35.webp". The same pattern repeats for groups 4 to 13.
                    if (i < 10) {
                        prefix = "0";
                        fileNumber = i + "";
                    } else {
                        prefix = "";
                        fileNumber = i + "";
                    }

                    stickerPath = "sticker" + "/" + 2 + "/" + prefix + fileNumber + ".webp";
                    stickerPaths.add(stickerPath);
                }
                break;
            case 3:
                stickerPaths.clear();

                // Group 3 starts at 0 and always adds a single "0", giving "sticker/3/00.png"
                // through "sticker/3/07.png".
                for(i = 0; i <= 7; ++i) {
                    stickerPath = "sticker" + "/" + 3 + "/0" + i + ".png";
                    stickerPaths.add(stickerPath);
                }
                break;
            case 4:
                stickerPaths.clear();

                for(i = 1; i <= 23; ++i) {
                    if (i < 10) {
                        prefix = "0";
                        fileNumber = i + "";
                    } else {
                        prefix = "";
                        fileNumber = i + "";
                    }

                    stickerPath = "sticker" + "/" + 4 + "/" + prefix + fileNumber + ".png";
                    stickerPaths.add(stickerPath);
                }
                break;
            case 5:
                stickerPaths.clear();

                for(i = 1; i <= 53; ++i) {
                    if (i < 10) {
                        prefix = "0";
                        fileNumber = i + "";
                    } else {
                        prefix = "";
                        fileNumber = i + "";
                    }

                    stickerPath = "sticker" + "/" + 5 + "/" + prefix + fileNumber + ".png";
                    stickerPaths.add(stickerPath);
                }
                break;
            case 6:
                stickerPaths.clear();

                for(i = 1; i <= 53; ++i) {
                    if (i < 10) {
                        prefix = "0";
                        fileNumber = i + "";
                    } else {
                        prefix = "";
                        fileNumber = i + "";
                    }

                    stickerPath = "sticker" + "/" + 6 + "/" + prefix + fileNumber + ".png";
                    stickerPaths.add(stickerPath);
                }
                break;
            case 7:
                stickerPaths.clear();

                for(i = 1; i <= 33; ++i) {
                    if (i < 10) {
                        prefix = "0";
                        fileNumber = i + "";
                    } else {
                        prefix = "";
                        fileNumber = i + "";
                    }

                    stickerPath = "sticker" + "/" + 7 + "/" + prefix + fileNumber + ".png";
                    stickerPaths.add(stickerPath);
                }
                break;
            case 8:
                stickerPaths.clear();

                for(i = 1; i <= 42; ++i) {
                    if (i < 10) {
                        prefix = "0";
                        fileNumber = i + "";
                    } else {
                        prefix = "";
                        fileNumber = i + "";
                    }

                    stickerPath = "sticker" + "/" + 8 + "/" + prefix + fileNumber + ".png";
                    stickerPaths.add(stickerPath);
                }
                break;
            case 9:
                stickerPaths.clear();

                for(i = 1; i <= 40; ++i) {
                    if (i < 10) {
                        prefix = "0";
                        fileNumber = i + "";
                    } else {
                        prefix = "";
                        fileNumber = i + "";
                    }

                    stickerPath = "sticker" + "/" + 9 + "/" + prefix + fileNumber + ".png";
                    stickerPaths.add(stickerPath);
                }
                break;
            case 10:
                stickerPaths.clear();

                for(i = 1; i <= 33; ++i) {
                    if (i < 10) {
                        prefix = "0";
                        fileNumber = i + "";
                    } else {
                        prefix = "";
                        fileNumber = i + "";
                    }

                    stickerPath = "sticker" + "/" + 10 + "/" + prefix + fileNumber + ".png";
                    stickerPaths.add(stickerPath);
                }
                break;
            case 11:
                stickerPaths.clear();

                for(i = 1; i <= 26; ++i) {
                    if (i < 10) {
                        prefix = "0";
                        fileNumber = i + "";
                    } else {
                        prefix = "";
                        fileNumber = i + "";
                    }

                    stickerPath = "sticker" + "/" + 11 + "/" + prefix + fileNumber + ".png";
                    stickerPaths.add(stickerPath);
                }
                break;
            case 12:
                stickerPaths.clear();

                for(i = 1; i <= 25; ++i) {
                    if (i < 10) {
                        prefix = "0";
                        fileNumber = i + "";
                    } else {
                        prefix = "";
                        fileNumber = i + "";
                    }

                    stickerPath = "sticker" + "/" + 12 + "/" + prefix + fileNumber + ".png";
                    stickerPaths.add(stickerPath);
                }
                break;
            case 13:
                stickerPaths.clear();

                for(i = 1; i <= 50; ++i) {
                    if (i < 10) {
                        prefix = "0";
                        fileNumber = i + "";
                    } else {
                        prefix = "";
                        fileNumber = i + "";
                    }

                    stickerPath = "sticker" + "/" + 13 + "/" + prefix + fileNumber + ".webp";
                    stickerPaths.add(stickerPath);
                }
        }

        return stickerPaths;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        // The launch mode starts over on every creation, and the screens hold photos and listeners
        // of the instance that made them, so a recreated activity restores none of them.
        super.onCreate(null);
        // The asset map is set before handleLaunchMode commits any screen that may read it.
        this.setContentView(R.layout.activity_function);
        this.loadResourceMap();
        this.handleLaunchMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Chooses the back action from the fragment in content_main. With nothing there the press is
     * ignored; collage and home screens go through refreshBottomMenu, and every other screen is
     * handled below.
     */
    @Override
    public void onBackPressed() {
        Fragment mainComponent = this.getSupportFragmentManager().findFragmentById(R.id.content_main);
        if (mainComponent != null && !(mainComponent instanceof CollageFragment) && !(mainComponent instanceof HomeFragment)) {
            // The studio screen handles back itself; nothing is popped here.
            if (mainComponent instanceof StudioFragment) {
                ((StudioFragment)mainComponent).onBackPressed();
            } else if (mainComponent instanceof PreviewFragment) {
                this.getSupportFragmentManager().popBackStack();
            } else if (mainComponent instanceof GridFragment) {
                // The grid screen handles back only through BaseFragment; if it is not one,
                // nothing happens.
                if (mainComponent instanceof BaseFragment) {
                    ((BaseFragment)mainComponent).onBackPressed();
                }
            } else if (mainComponent instanceof PhotoFragment) {
                // On the photo screen the panel in container_menu_bottom decides first; only with
                // no panel does the open menu or the exit dialog get the press.
                Fragment bottomBar = this.getSupportFragmentManager().findFragmentById(R.id.container_menu_bottom);
                if (bottomBar != null) {
                    if (bottomBar instanceof StickerFragment) {
                        // Pops only when getBackStackEntryCount() exceeds 1, so the last entry is never popped
                        // here.
                        if (this.getSupportFragmentManager().getBackStackEntryCount() > 1) {
                            this.getSupportFragmentManager().popBackStack();
                        }
                    } else if (bottomBar instanceof StickerEditorFragment) {
                        ((PhotoFragment)mainComponent).hideEditPanel();
                        if (this.getSupportFragmentManager().getBackStackEntryCount() > 1) {
                            this.getSupportFragmentManager().popBackStack();
                        }
                    } else if (bottomBar instanceof TextEditFragment) {
                        ((PhotoFragment)mainComponent).hideEditPanel();
                        if (this.getSupportFragmentManager().getBackStackEntryCount() > 1) {
                            this.getSupportFragmentManager().popBackStack();
                        }

                        // The text edit panel is also removed with its own transaction, even when
                        // no pop happened.
                        this.getSupportFragmentManager().beginTransaction().remove(bottomBar).commit();
                    } else if (bottomBar instanceof StickerOpacityFragment && this.getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        this.getSupportFragmentManager().popBackStack();
                    }
                } else if (((PhotoFragment)mainComponent).menuOpened) {
                    ((PhotoFragment)mainComponent).closeMenu();
                } else {
                    ConfirmDialogHelper.newInstance(this).show(this.getSupportFragmentManager(), ExitConfirmDialog.class.getSimpleName());
                }
            } else if (mainComponent instanceof EditFragment) {
                this.getSupportFragmentManager().popBackStack();
            } else if (mainComponent instanceof SquareFragment) {
                ((SquareFragment)mainComponent).onBackPressed();
                Fragment bottomBar = this.getSupportFragmentManager().findFragmentById(R.id.square_bottombar);
                Fragment edit = this.getSupportFragmentManager().findFragmentById(R.id.content_square);
                if (bottomBar == null && edit == null) {
                    ConfirmDialogHelper.newInstance(this).show(this.getSupportFragmentManager(), ExitConfirmDialog.class.getSimpleName());
                }
            } else {
                // Any other screen, such as the first fragment added in content_main, is simply
                // popped.
                this.getSupportFragmentManager().popBackStack();
            }
        } else if (mainComponent instanceof CollageFragment || mainComponent instanceof HomeFragment) {
            this.refreshBottomMenu();
        }

    }

    @Override
    public void onFinishRequested() {
        this.finish();
    }

    @Override
    public void onPanelShown() {
    }

    @Override
    public void onPanelHidden() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GALLERY) {
            // A cancelled or failed pick closes the activity for every mode except mode 5, which
            // already shows its own home screen.
            if (resultCode == RESULT_OK) {
                this.handleGalleryResult(data);
            } else if (this.photoType != MODE_FIVE) {
                this.finish();
            }
        }

    }

    @Override
    public void openSaveScreen(String outputPath) {
        Intent saveIntent = new Intent(this, SaveActivity.class);
        saveIntent.putExtra("save_img_file_path", outputPath);
        this.startActivity(saveIntent);
    }

    @Override
    public void saveBitmap(Bitmap bitmap) {
        (new SaveImageTask(this, bitmap, this)).execute(new Void[0]);
    }

    @Override
    public void onTemplateSelected(TemplateModel template) {
        Fragment collageFragment = this.getSupportFragmentManager().findFragmentById(R.id.content_main);
        if (collageFragment != null && collageFragment instanceof CollageFragment) {
            ((CollageFragment)collageFragment).applyTemplate(template);
        }

    }
}
