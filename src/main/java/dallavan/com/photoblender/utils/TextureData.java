package dallavan.com.photoblender.utils;

/**
 * Start-up loader MainActivity runs once per process. It has nothing to fill: the overlay
 * textures are listed from the assets by lib_filter's OverlayFilterManager when the overlay screen
 * opens.
 */
public class TextureData {
    public static void load() {
    }
}
