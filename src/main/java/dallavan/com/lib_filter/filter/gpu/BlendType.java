package dallavan.com.lib_filter.filter.gpu;

/**
 * Blend modes: the rule that combines a photo channel (base) with the overlay channel on top,
 * both 0..255.
 */
public enum BlendType {
    /** 1 - (1 - a)(1 - b): only ever lightens. */
    BLEND_SCREEN {
        @Override
        public int blend(int base, int top) {
            return 255 - (255 - base) * (255 - top) / 255;
        }
    },
    /** 2ab on dark bases, 1 - 2(1 - a)(1 - b) on light ones: keeps the photo's contrast. */
    BLEND_OVERLAY {
        @Override
        public int blend(int base, int top) {
            return base < 128 ? 2 * base * top / 255 : 255 - 2 * (255 - base) * (255 - top) / 255;
        }
    };

    public abstract int blend(int base, int top);
}
