/*
 * Robolectric tests, with native graphics, that run adjust filters, a filter group and blend
 * filters on small flat-colour bitmaps and check the resulting pixels. Flat input means any change
 * comes from the filter itself, and from its position in the image for the vignette.
 */
package dallavan.com.lib_filter.filter.gpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.LinkedList;

import dallavan.com.lib_filter.filter.AdjustValues;
import dallavan.com.lib_filter.filter.gpu.adjust.BrightnessFilter;
import dallavan.com.lib_filter.filter.gpu.adjust.ContrastFilter;
import dallavan.com.lib_filter.filter.gpu.adjust.FadeFilter;
import dallavan.com.lib_filter.filter.gpu.adjust.HueFilter;
import dallavan.com.lib_filter.filter.gpu.adjust.ToneFilter;
import dallavan.com.lib_filter.filter.gpu.adjust.WarmthFilter;
import dallavan.com.lib_filter.filter.gpu.base.BaseFilter;
import dallavan.com.lib_filter.filter.gpu.base.FilterGroup;
import dallavan.com.lib_filter.filter.gpu.effect.VignetteFilter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterUtilsTest {

    /**
     * The three channels are distinct, and none sits at either end of the range, so each can be
     * seen to move up or down on its own.
     */
    private static final int PHOTO = Color.rgb(100, 150, 200);

    private static Bitmap photo(int color) {
        // An odd size of 21 gives an exact centre at (10, 10) and a corner at (0, 0), the two
        // spots the vignette checks compare.
        Bitmap bitmap = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static int centre(BaseFilter filter) {
        return filter.apply(photo(PHOTO)).getPixel(10, 10);
    }

    /**
     * Allows one step of rounding per channel and ignores alpha.
     */
    private static void assertColor(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 1);
        assertEquals(Color.green(expected), Color.green(actual), 1);
        assertEquals(Color.blue(expected), Color.blue(actual), 1);
    }

    private static VignetteFilter vignette(float value) {
        VignetteFilter filter = new VignetteFilter();
        filter.setVignette(value);
        return filter;
    }

    @Test
    public void adjustFiltersLeaveNeutralLevelsAloneAndMoveThePixel() {
        // Neutral settings are slider 50 for the centred adjustments and 0 for fade and vignette.
        // Each must return the input pixel exactly, at the centre and at a corner.
        BaseFilter[] neutral = {new BrightnessFilter(AdjustValues.getBrightness(50)),
                new ContrastFilter(AdjustValues.getContrast(50)), new HueFilter(AdjustValues.getHue(50)),
                new ToneFilter(AdjustValues.getTone(50)), new WarmthFilter(AdjustValues.getWarmth(50), 1f, 1f),
                new FadeFilter(AdjustValues.getFade(0), 1f), vignette(AdjustValues.getVignette(0))};
        for (BaseFilter filter : neutral) {
            Bitmap out = filter.apply(photo(PHOTO));
            assertEquals(filter.getClass().getSimpleName(), PHOTO, out.getPixel(10, 10));
            assertEquals(filter.getClass().getSimpleName(), PHOTO, out.getPixel(0, 0));
        }

        // Full brightness must raise all three channels, and zero must lower all three.
        int c = centre(new BrightnessFilter(AdjustValues.getBrightness(100)));
        assertTrue(Color.red(c) > 100 && Color.green(c) > 150 && Color.blue(c) > 200);
        c = centre(new BrightnessFilter(AdjustValues.getBrightness(0)));
        assertTrue(Color.red(c) < 100 && Color.green(c) < 150 && Color.blue(c) < 200);
        // Contrast spreads the channels away from mid grey.
        c = centre(new ContrastFilter(AdjustValues.getContrast(100)));
        assertTrue(Color.red(c) < 100 && Color.blue(c) > 200);
        // Half a turn of hue makes the blue-ish pixel orange-ish.
        c = centre(new HueFilter(AdjustValues.getHue(100)));
        assertTrue(Color.red(c) > Color.blue(c));
        c = centre(new ToneFilter(AdjustValues.getTone(100)));
        assertTrue(Color.red(c) > 100 && Color.green(c) < 150 && Color.blue(c) > 200);
        // Warmth 0 cools the pixel: red drops, blue rises, and green must stay exactly 150.
        c = centre(new WarmthFilter(AdjustValues.getWarmth(0), 1f, 1f));
        assertTrue(Color.red(c) < 100 && Color.green(c) == 150 && Color.blue(c) > 200);
        c = centre(new FadeFilter(AdjustValues.getFade(100), 1f));
        assertTrue(Color.red(c) > 100 && Color.blue(c) < 200);
        // The vignette darkens the corners and leaves the centre.
        Bitmap out = vignette(AdjustValues.getVignette(100)).apply(photo(PHOTO));
        assertEquals(PHOTO, out.getPixel(10, 10));
        assertTrue(Color.blue(out.getPixel(0, 0)) < 100);

        // A group runs its filters in order, and its intensity mixes input and output.
        FilterGroup group = new FilterGroup(new LinkedList<BaseFilter>(Arrays.asList(
                new BrightnessFilter(-1f), new BrightnessFilter(0.5f))));
        // Every channel ends at 128, whatever its start, so the first filter removes the colour
        // entirely before the second lifts it by half of full scale.
        assertColor(Color.rgb(128, 128, 128), group.apply(photo(PHOTO)).getPixel(3, 3));
        group.setIntensity(0.5f);
        c = group.apply(photo(Color.rgb(200, 200, 200))).getPixel(3, 3);
        // Intensity 0.5 averages input and output: input 200 and full-strength 128 give (200 +
        // 128) / 2 = 164.
        assertEquals(164, Color.red(c), 1);
    }

    @Test
    public void blendMixesByOpacity() {
        Bitmap overlay = photo(Color.rgb(128, 128, 128));
        BaseFilter screen = FilterUtils.createBlendFilter(null, BlendType.BLEND_SCREEN, overlay);
        // Opacity 0 must return the base pixel unchanged.
        screen.setIntensity(0f);
        assertEquals(PHOTO, screen.apply(photo(PHOTO)).getPixel(5, 5));
        // Worked for red: 255 − (255 − 100)(255 − 128)/255 = 255 − 77.2 ≈ 178.
        screen.setIntensity(1f);
        // 1 - (1 - a)(1 - b) per channel.
        assertColor(Color.rgb(178, 203, 228), screen.apply(photo(PHOTO)).getPixel(5, 5));
        BaseFilter overlayBlend = FilterUtils.createBlendFilter(null, BlendType.BLEND_OVERLAY, photo(Color.BLACK));
        // With a black overlay, the overlay blend gives 0 where a base channel is below half and
        // 2a − 1 above it. So red 100 gives 0, green 150 gives 45 and blue 200 gives 145.
        assertColor(Color.rgb(0, 45, 145), overlayBlend.apply(photo(PHOTO)).getPixel(5, 5));
    }
}
