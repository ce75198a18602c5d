/*
 * Builds a static registry of collage templates from asset XML. load(Context, int) reads one
 * collage type's file and parses each template's SVG with loadSvgItem to count its photo slots.
 * Each model is filed under its template type attribute. The getters look up a list by the text
 * form of an int type and return new lists, which are empty for an unknown type. Loading the same
 * collage type again without calling load() first appends its templates a second time.
 */
package dallavan.com.photoblender.data;

import android.content.Context;
import android.util.Xml;

import com.lib.collageview.helpers.svg.SVGItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dallavan.com.photoblender.model.TemplateModel;

/**
 * The collage templates, by tab type ("4097", "4113", "4369", "8466"), read at start-up from
 * assets/template/(collage type).xml. Each template names its layout SVG, one path per photo slot.
 */
public class TemplateRepository {
    /**
     * Keyed by the template's type attribute as text, so lookups use String.valueOf.
     */
    public static Map<String, List<TemplateModel>> templateMap = new HashMap<>();

    /**
     * Empties the registry, so loading again does not add the templates twice.
     */
    public static void load() {
        templateMap.clear();
    }

    public static void load(Context context, int collageType) throws IOException, XmlPullParserException {
        // try-with-resources closes the asset stream even when parsing throws, and the exception
        // goes on to the caller.
        try (InputStream in = context.getAssets().open("template/" + collageType + ".xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // The loop walks every parse event; only start tags named template are used, and
            // anything else is skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"template".equals(parser.getName())) {
                    continue;
                }
                String type = parser.getAttributeValue(null, "type");
                String path = parser.getAttributeValue(null, "path");
                SVGItem svgItem = loadSvgItem(context, path);
                // Integer.parseInt throws NumberFormatException when type or group is missing or
                // not a number. The slot count is the number of paths in the template's SVG.
                TemplateModel model = new TemplateModel(Integer.parseInt(type), collageType,
                        Integer.parseInt(parser.getAttributeValue(null, "group")), svgItem.getPathCount(),
                        parser.getAttributeValue(null, "name"), path, svgItem);
                model.fileName = parser.getAttributeValue(null, "file");
                model.thumbName = parser.getAttributeValue(null, "thumb");
                // The first template of a type creates its list, and later ones append in file
                // order.
                if (!templateMap.containsKey(type)) {
                    templateMap.put(type, new ArrayList<TemplateModel>());
                }
                templateMap.get(type).add(model);
            }
        }
    }

    public static int getTemplateCount(int type) {
        List<TemplateModel> templates = templateMap.get(String.valueOf(type));
        return templates == null ? 0 : templates.size();
    }

    /**
     * The first template of each group, in file order.
     */
    public static List<TemplateModel> getMainTemplates(int type) {
        List<TemplateModel> main = new ArrayList<>();
        // Group ids seen so far, kept in order. Groups 1, 1, 2, 1 keep the templates at positions
        // 0 and 2.
        List<Integer> groups = new ArrayList<>();
        List<TemplateModel> templates = templateMap.get(String.valueOf(type));
        // A type with no list leaves the loop at once and gives an empty list.
        for (int i = 0; templates != null && i < templates.size(); i++) {
            if (!groups.contains(templates.get(i).getGroupId())) {
                groups.add(templates.get(i).getGroupId());
                main.add(templates.get(i));
            }
        }
        return main;
    }

    public static List<TemplateModel> getSubTemplates(int type, int groupId) {
        List<TemplateModel> sub = new ArrayList<>();
        List<TemplateModel> templates = templateMap.get(String.valueOf(type));
        for (int i = 0; templates != null && i < templates.size(); i++) {
            if (templates.get(i).getGroupId() == groupId) {
                sub.add(templates.get(i));
            }
        }
        return sub;
    }

    /**
     * Reads a layout SVG: the view box of its svg element and the d attribute of each path.
     */
    public static SVGItem loadSvgItem(Context context, String assetPath) throws IOException, XmlPullParserException {
        try (InputStream in = context.getAssets().open(assetPath)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String[] viewBox = null;
            List<String> paths = new ArrayList<>();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "svg".equals(parser.getName())) {
                    // Splits on whitespace or commas after trimming, so "0 0 300 400" or
                    // "0,0,300,400" both give four parts; if there are several svg tags, the last
                    // one wins.
                    viewBox = parser.getAttributeValue(null, "viewBox").trim().split("[\\s,]+");
                } else if (event == XmlPullParser.START_TAG && "path".equals(parser.getName())) {
                    paths.add(parser.getAttributeValue(null, "d"));
                }
            }
            // Throws instead of returning an item with no size or no slots.
            if (viewBox == null || paths.isEmpty()) {
                throw new XmlPullParserException("no view box or no path in " + assetPath);
            }
            // Only the view box width and height are passed; its min-x and min-y are dropped.
            return new SVGItem(Float.parseFloat(viewBox[2]), Float.parseFloat(viewBox[3]), paths);
        }
    }
}
