package dallavan.com.photoblender.util;

import dallavan.com.photoblender.model.RatioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings and the asset lists the screens show.
 */
public class AppSettings {
    /**
     * Saved pictures go to Pictures/FOLDER_NAME.
     */
    public static final String FOLDER_NAME = "PhotoCadre";

    private static final int SQUARE_FRAME_COUNT = 48;
    private static final int PATTERN_COUNT = 8;

    /**
     * Opacity the sticker opacity panel starts at (0-225).
     */
    public static int stickerOpacity = 225;

    public static ArrayList<String> squareFrames = new ArrayList<>();
    public static ArrayList<String> patterns = new ArrayList<>();
    public static ArrayList<String> patternThumbs = new ArrayList<>();

    public static void init() {
        loadFlareItems();
    }

    /**
     * Nothing to prepare: OverlayFilterManager reads the texture and noise lists from the assets
     * (overlay/texture, overlay/noise) each time the overlay editor opens a tab.
     */
    public static void initFilters() {
    }

    /**
     * Crop ratios: fit, free, circle, then fixed ratios.
     */
    public static List<RatioItem> getRatioItems() {
        List<RatioItem> items = new ArrayList<>();
        items.add(new RatioItem(0, 0));
        items.add(new RatioItem(1000, 1000));
        items.add(new RatioItem(100, 100));
        items.add(new RatioItem(1, 1));
        items.add(new RatioItem(3, 4));
        items.add(new RatioItem(4, 3));
        items.add(new RatioItem(2, 3));
        items.add(new RatioItem(3, 2));
        items.add(new RatioItem(9, 16));
        items.add(new RatioItem(16, 9));
        return items;
    }

    /**
     * The collage ratios, in the order RatioEditorFragment maps positions to ratios.
     */
    public static List<RatioItem> getRatioList() {
        List<RatioItem> items = new ArrayList<>();
        items.add(new RatioItem(1, 2));
        items.add(new RatioItem(9, 16));
        items.add(new RatioItem(2, 3));
        items.add(new RatioItem(3, 4));
        items.add(new RatioItem(4, 5));
        items.add(new RatioItem(1, 1));
        items.add(new RatioItem(5, 4));
        items.add(new RatioItem(4, 3));
        items.add(new RatioItem(3, 2));
        items.add(new RatioItem(16, 9));
        items.add(new RatioItem(2, 1));
        return items;
    }

    /**
     * Asset paths of the square frames, square_frame/frame/border_0.png to border_47.png.
     */
    public static void initSquareFrames() {
        squareFrames.clear();
        for (int i = 0; i < SQUARE_FRAME_COUNT; i++) {
            squareFrames.add("square_frame/frame/border_" + i + ".png");
        }
    }

    /**
     * Text fill patterns and their thumbnails, as parallel lists of asset paths.
     */
    public static void loadPatterns() {
        patterns.clear();
        patternThumbs.clear();
        for (int i = 1; i <= PATTERN_COUNT; i++) {
            patterns.add("text_pattern/pattern_" + i + ".png");
            patternThumbs.add("text_pattern/thumb/pattern_" + i + ".png");
        }
    }

    private static final int FLARE_COUNT = 6;
    private static final int SPLASH_SHAPE_COUNT = 8;

    /**
     * Flare group thumbnails: the first image of each group folder flare/1/ to flare/6/
     * (FlareGroupAdapter builds group i from folder i+1).
     */
    public static ArrayList<String> flareItems = new ArrayList<>();

    /**
     * Splash shapes, splash/shape_1.png to shape_8.png: the thumbnails, and the masks
     * SplashShapeView.setShape(i + 1) loads.
     */
    public static ArrayList<String> splashThumbnails = new ArrayList<>();

    public static void loadFlareItems() {
        flareItems.clear();
        for (int i = 1; i <= FLARE_COUNT; i++) {
            flareItems.add("flare/" + i + "/0.png");
        }
    }

    public static void loadSplashThumbnails() {
        splashThumbnails.clear();
        for (int i = 1; i <= SPLASH_SHAPE_COUNT; i++) {
            splashThumbnails.add("splash/shape_" + i + ".png");
        }
    }
}
