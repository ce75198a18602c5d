/*
 * Holds one template and can cross activity or process boundaries as a Parcelable. writeToParcel
 * and the Parcel constructor form a pair: they write and read the four ints, name, path, the SVG
 * item, fileName and thumbName in the same order. The constructor fills only the final fields;
 * fileName and thumbName stay public and mutable so they can be set afterwards.
 */
package dallavan.com.photoblender.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lib.collageview.helpers.svg.SVGItem;

/**
 * One collage template: its tab type, group, photo count and layout SVG (path
 * "ratioFolder/file.svg"). Magazine templates also name their picture and thumbnail.
 */
public class TemplateModel implements Parcelable {
    private final int type;
    private final int category;
    private final int groupId;
    private final int photoCount;
    private final String name;
    private final String path;
    private final SVGItem svgItem;
    /**
     * Null unless set after construction; writeString and readString carry null through the
     * parcel.
     */
    public String fileName;
    public String thumbName;

    public TemplateModel(int type, int category, int groupId, int photoCount, String name, String path, SVGItem svgItem) {
        this.type = type;
        this.category = category;
        this.groupId = groupId;
        this.photoCount = photoCount;
        this.name = name;
        this.path = path;
        this.svgItem = svgItem;
    }

    /**
     * Must read in exactly the order writeToParcel writes. A new field has to go in at the same
     * position in both methods, or every later value is read from the wrong slot.
     */
    protected TemplateModel(Parcel in) {
        type = in.readInt();
        category = in.readInt();
        groupId = in.readInt();
        photoCount = in.readInt();
        name = in.readString();
        path = in.readString();
        // The SVG item is itself a Parcelable, so it needs its own class loader to be rebuilt.
        svgItem = in.readParcelable(SVGItem.class.getClassLoader());
        fileName = in.readString();
        thumbName = in.readString();
    }

    public int getType() {
        return type;
    }

    /**
     * The collage type the template was loaded for (17 for photo collages).
     */
    public int getCategory() {
        return category;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same path as getPath.
     */
    public String getLabel() {
        return path;
    }

    public String getPath() {
        return path;
    }

    public SVGItem getSvgItem() {
        return svgItem;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(category);
        dest.writeInt(groupId);
        dest.writeInt(photoCount);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeParcelable(svgItem, flags);
        dest.writeString(fileName);
        dest.writeString(thumbName);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The framework looks up this static field, by the name CREATOR, to rebuild templates and
     * arrays of them from a parcel.
     */
    public static final Creator<TemplateModel> CREATOR = new Creator<TemplateModel>() {
        @Override
        public TemplateModel createFromParcel(Parcel in) {
            return new TemplateModel(in);
        }

        @Override
        public TemplateModel[] newArray(int size) {
            return new TemplateModel[size];
        }
    };
}
