package dallavan.com.photoblender.model;

/**
 * One aspect ratio, width X to height Y. In the crop list the X values 0, 100 and 1000 stand for
 * fit, circle and free.
 */
public class RatioItem {
    private final float ratioX;
    private final float ratioY;

    public RatioItem(float ratioX, float ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    public float getRatioX() {
        return ratioX;
    }

    public float getRatioY() {
        return ratioY;
    }
}
