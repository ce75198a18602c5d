// A small stand-in for the collage view library's SVGItem (com.lib.collageview), written from its callers.
package com.lib.collageview.helpers.svg;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parsed layout SVG: its view box size and one path ("d" data) per photo slot. Paths use the
 * absolute commands M, L, H, V, C and Z.
 */
public class SVGItem implements Parcelable {
    private static final Pattern TOKEN = Pattern.compile("[MLHVCZ]|-?[0-9]*\\.?[0-9]+");
    private final float width;
    private final float height;
    private final ArrayList<String> paths;

    public SVGItem(float width, float height, List<String> paths) {
        this.width = width;
        this.height = height;
        this.paths = new ArrayList<>(paths);
    }

    protected SVGItem(Parcel in) {
        width = in.readFloat();
        height = in.readFloat();
        paths = in.createStringArrayList();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getPathCount() {
        return paths.size();
    }

    /**
     * Slot index as an Android path, the view box mapped onto target.
     */
    public Path getPath(int index, RectF target) {
        float sx = target.width() / width;
        float sy = target.height() / height;
        ArrayList<String> tokens = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(paths.get(index));
        while (matcher.find()) {
            tokens.add(matcher.group());
        }
        Path path = new Path();
        float[] v = new float[6];
        float x = 0;
        float y = 0;
        char command = 'M';
        int i = 0;
        while (i < tokens.size()) {
            if (Character.isLetter(tokens.get(i).charAt(0))) {
                command = tokens.get(i++).charAt(0);
                if (command == 'Z') {
                    path.close();
                    continue;
                }
            }
            int count = command == 'C' ? 6 : (command == 'H' || command == 'V') ? 1 : 2;
            for (int k = 0; k < count; k++) {
                v[k] = Float.parseFloat(tokens.get(i++));
            }
            if (command == 'H') {
                x = v[0];
            } else if (command == 'V') {
                y = v[0];
            } else {
                x = v[count - 2];
                y = v[count - 1];
            }
            float px = target.left + x * sx;
            float py = target.top + y * sy;
            if (command == 'M') {
                path.moveTo(px, py);
                command = 'L';
            } else if (command == 'C') {
                path.cubicTo(target.left + v[0] * sx, target.top + v[1] * sy,
                        target.left + v[2] * sx, target.top + v[3] * sy, px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeStringList(paths);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SVGItem> CREATOR = new Creator<SVGItem>() {
        @Override
        public SVGItem createFromParcel(Parcel in) {
            return new SVGItem(in);
        }

        @Override
        public SVGItem[] newArray(int size) {
            return new SVGItem[size];
        }
    };
}
