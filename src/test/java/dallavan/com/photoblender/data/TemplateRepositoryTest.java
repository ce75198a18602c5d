/*
 * Checks how TemplateRepository builds its template lists. Templates are grouped by tab type, and
 * each template's photo count comes from the paths in its SVG. A tab splits into main templates
 * and the sub-templates of a group. SVG variants load from ratio folders. The first test calls the
 * static load overloads and then reads templateMap, getTemplateCount, getMainTemplates and
 * getSubTemplates; the second calls loadSvgItem directly with the application context and a path
 * relative to the ratio folder.
 */
package dallavan.com.photoblender.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.lib.collageview.helpers.svg.SVGItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dallavan.com.photoblender.model.TemplateModel;

@RunWith(RobolectricTestRunner.class)
public class TemplateRepositoryTest {

    @Test
    public void templatesAreGroupedByTabAndCountTheirSlots() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both load overloads are called twice, one after the other, so the exact counts asserted
        // below fail if a repeated load appends its templates a second time.
        TemplateRepository.load();
        TemplateRepository.load(context, 17);
        TemplateRepository.load();
        TemplateRepository.load(context, 17);
        // Every tab the home pages show has templates of at least two photo counts.
        for (int type : new int[]{4113, 4369, 4097}) {
            // The map is keyed by the tab type as a decimal string, so the int goes through
            // String.valueOf; getTemplateCount must agree with the size of that list.
            List<TemplateModel> templates = TemplateRepository.templateMap.get(String.valueOf(type));
            assertEquals(templates.size(), TemplateRepository.getTemplateCount(type));
            Set<Integer> counts = new HashSet<>();
            for (TemplateModel model : templates) {
                assertEquals(type, model.getType());
                // A template's photo count must equal the number of paths in its SVG, one photo
                // per drawn slot.
                assertEquals(model.getSvgItem().getPathCount(), model.getPhotoCount());
                counts.add(model.getPhotoCount());
            }
            assertTrue(counts.size() >= 2);
        }
        assertEquals(4, TemplateRepository.getTemplateCount(4369));
        // A type with no templates yields a count of 0 rather than an exception.
        assertEquals(0, TemplateRepository.getTemplateCount(8466));

        // This tab gives three main templates, led by square_2a; the sub-templates of that entry's
        // group are two, with square_2b second.
        List<TemplateModel> main = TemplateRepository.getMainTemplates(4369);
        assertEquals(3, main.size());
        assertEquals("square_2a", main.get(0).getName());
        List<TemplateModel> sub = TemplateRepository.getSubTemplates(4369, main.get(0).getGroupId());
        assertEquals(2, sub.size());
        assertEquals("square_2b", sub.get(1).getName());
    }

    @Test
    public void ratioVariantsLoadAndMissingOnesThrow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // CollageFragment swaps the ratio folder of a template path (11/ -> 34/ or 45/).
        for (String folder : new String[]{"34", "45"}) {
            // The same file name must exist in each ratio folder and keep its slot count there.
            SVGItem two = TemplateRepository.loadSvgItem(context, folder + "/square_2a.svg");
            SVGItem four = TemplateRepository.loadSvgItem(context, folder + "/square_4a.svg");
            assertEquals(2, two.getPathCount());
            assertEquals(4, four.getPathCount());
            // Each folder fixes the width-to-height ratio: folder "34" must give 0.75 and folder
            // "45" 0.8, within 0.001.
            assertEquals(folder.equals("34") ? 0.75f : 0.8f, four.getWidth() / four.getHeight(), 0.001f);
        }
        // Folder 34 has no shape_2a, so loadSvgItem must throw IOException; fail() catches a call
        // that returns normally instead.
        try {
            TemplateRepository.loadSvgItem(context, "34/shape_2a.svg");
            fail();
        } catch (IOException expected) {
            // the collage then rescales its current layout instead
        }
    }
}
