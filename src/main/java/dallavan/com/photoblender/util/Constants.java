package dallavan.com.photoblender.util;

public class Constants {
    /**
     * Path of the picked photo; also the extra PreviewPhotoActivity reads.
     */
    public static final String KEY_PHOTO_PATH = "KEY_PHOTO_PATH";
}
