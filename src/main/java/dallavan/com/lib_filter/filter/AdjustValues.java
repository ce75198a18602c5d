package dallavan.com.lib_filter.filter;

/**
 * Maps an adjust slider level (0..100) to its filter parameter. Brightness, contrast, hue, tone
 * and warmth are unchanged at 50; fade and vignette at 0.
 */
public class AdjustValues {

    /** -0.25..0.25 */
    public static float getBrightness(int level) {
        return (level - 50) / 200f;
    }

    /** 0.5..1.5 */
    public static float getContrast(int level) {
        return 0.5f + level / 100f;
    }

    /** -180..180 degrees */
    public static float getHue(int level) {
        return (level - 50) * 3.6f;
    }

    /** -1..1 */
    public static float getTone(int level) {
        return (level - 50) / 50f;
    }

    /** -1..1 */
    public static float getWarmth(int level) {
        return (level - 50) / 50f;
    }

    /** 0..0.5 */
    public static float getFade(int level) {
        return level / 200f;
    }

    /** 0..1 */
    public static float getVignette(int level) {
        return level / 100f;
    }
}
