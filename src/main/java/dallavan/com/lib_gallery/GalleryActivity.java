/*
 * A background thread scans the external storage and flattens the images it finds into one grid
 * list of folder-header rows followed by their photos. A grid tap goes through pickPhoto, which
 * asks findTargetSlot where the photo goes, writes that slot and redraws the slot strip with
 * showSlots. slots, currentIndex and currentSlotPicked are shared by the picking, the slot taps
 * and the done button, all on the main thread.
 */
package dallavan.com.lib_gallery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import dallavan.com.lib_gallery.model.PhotoModel;
import dallavan.com.lib_gallery.utils.ScreenUtils;

/**
 * Photo picker started for a result. It gets the slot list (EXTRA_PHOTO_MODEL_LIST, nulls for
 * empty slots), the slot to fill (EXTRA_CURRENT_INDEX_SELECTED) and the number of photos
 * (EXTRA_NUM_OF_PHOTOS). The first pick goes into the given slot, later picks into the next empty
 * slots after it, wrapping to the start; a tap on a filled slot takes its photo out. Done returns
 * the whole slot list, same length, as EXTRA_CHANGED_PHOTOS.
 */
public class GalleryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Sets the grid's column count, the span of a header row and the width of a photo cell.
     */
    private static final int SPAN_COUNT = 3;
    /**
     * Names are lowercased before matching, so the letter case of the extension does not matter.
     */
    private static final String[] IMAGE_EXTENSIONS = new String[]{".jpg", ".jpeg", ".png", ".webp", ".bmp", ".gif"};

    /**
     * The working copy of the slot list, where null means an empty slot; its length never changes.
     */
    private ArrayList<PhotoModel> slots;
    private int currentIndex;
    private int numOfPhotos;
    /**
     * Stays false until the first pick fills currentIndex; after that, picks search for empty
     * slots. Emptying that slot later does not reset the flag, but the search starts at
     * currentIndex, so it is found first.
     */
    private boolean currentSlotPicked;
    private LinearLayout slotContainer;
    /**
     * A directory File stands for a header row and any other File for a photo; the list is only
     * replaced on the main thread.
     */
    private final List<File> items = new ArrayList<>();
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("EXTRA_CURRENT_INDEX_SELECTED", 0);
        // With no extra given, the count defaults to 1.
        numOfPhotos = intent.getIntExtra("EXTRA_NUM_OF_PHOTOS", 1);
        // A copy: the caller's list must stay as it was until the result comes back.
        slots = new ArrayList<>(intent.<PhotoModel>getParcelableArrayListExtra("EXTRA_PHOTO_MODEL_LIST"));

        ((TextView) findViewById(R.id.tv_gallery_title)).setText(getString(R.string.gallery_title, numOfPhotos));
        findViewById(R.id.btn_gallery_back).setOnClickListener(this);
        findViewById(R.id.btn_gallery_done).setOnClickListener(this);
        slotContainer = findViewById(R.id.ll_gallery_slots);

        RecyclerView grid = findViewById(R.id.rv_gallery);
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        // A header row spans all three columns, and each photo takes one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A folder name takes the whole row, its photos follow three to a row.
                return items.get(position).isDirectory() ? SPAN_COUNT : 1;
            }
        });
        grid.setLayoutManager(layoutManager);
        // The cell width is the screen width divided by the column count, and onCreateViewHolder
        // sets the same height, so photo cells are square.
        adapter = new GridAdapter(ScreenUtils.getScreenSize(this)[0] / SPAN_COUNT);
        grid.setAdapter(adapter);
        // The slots are drawn before the scan finishes, so the current picks show at once.
        showSlots();
        loadPhotos();
    }

    /**
     * Lists the image files under the external storage off the main thread, newest first,
     * grouped under their folders (the folder with the newest photo first).
     */
    private void loadPhotos() {
        final File root = Environment.getExternalStorageDirectory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> photos = new ArrayList<>();
                collectImages(root, photos);
                // Sorting before grouping leaves each folder's photos newest first, and
                // LinkedHashMap's insertion order puts the folder holding the newest photo first.
                Collections.sort(photos, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                Map<File, List<File>> folders = new LinkedHashMap<>();
                for (File photo : photos) {
                    List<File> folder = folders.get(photo.getParentFile());
                    if (folder == null) {
                        folder = new ArrayList<>();
                        folders.put(photo.getParentFile(), folder);
                    }
                    folder.add(photo);
                }
                // Each folder becomes its header File followed by its photos.
                final List<File> rows = new ArrayList<>();
                for (Map.Entry<File, List<File>> folder : folders.entrySet()) {
                    rows.add(folder.getKey());
                    rows.addAll(folder.getValue());
                }
                // The worker fills its own rows list, and only this main-thread step touches items
                // and the adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        items.clear();
                        items.addAll(rows);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private static void collectImages(File dir, List<File> out) {
        // listFiles returns null for a directory that cannot be read; that branch is skipped.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Hidden entries are skipped, and so is everything under a hidden folder.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collectImages(file, out);
            } else if (isImage(file.getName())) {
                out.add(file);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.US);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The given slot first, then the first empty slot after it (wrapping); -1 when none is left.
     */
    private int findTargetSlot() {
        // The first pick always goes to the given slot, replacing any photo already there.
        if (!currentSlotPicked) {
            return currentIndex;
        }
        for (int i = 0; i < slots.size(); i++) {
            // The search wraps: with 4 slots and currentIndex 2, it checks 2, 3, 0 and then 1.
            int index = (currentIndex + i) % slots.size();
            if (slots.get(index) == null) {
                return index;
            }
        }
        return -1;
    }

    private void pickPhoto(File photo) {
        int target = findTargetSlot();
        if (target < 0) {
            Toast.makeText(this, getString(R.string.gallery_limit, numOfPhotos), Toast.LENGTH_SHORT).show();
            return;
        }
        // Marks the given slot as used, so later picks go to empty slots.
        if (target == currentIndex) {
            currentSlotPicked = true;
        }
        slots.set(target, new PhotoModel(photo.getAbsolutePath()));
        showSlots();
    }

    /**
     * One view per slot: its photo, or the empty placeholder. A tap on a filled slot empties it.
     */
    private void showSlots() {
        // Every slot view is rebuilt from slots on each change.
        slotContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < slots.size(); i++) {
            final int index = i;
            ImageView slotView = (ImageView) inflater.inflate(R.layout.item_gallery_slot, slotContainer, false);
            PhotoModel photo = slots.get(i);
            if (photo != null) {
                Glide.with(this).load(new File(photo.path)).into(slotView);
                slotView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An emptied slot becomes a target again for later picks.
                        slots.set(index, null);
                        showSlots();
                    }
                });
            }
            slotContainer.addView(slotView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_gallery_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.btn_gallery_done) {
            // Done needs at least one filled slot; otherwise it only shows a message.
            boolean anyPicked = false;
            for (PhotoModel photo : slots) {
                anyPicked |= photo != null;
            }
            if (!anyPicked) {
                Toast.makeText(this, R.string.gallery_pick_none, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent data = new Intent();
            // The whole list goes back, nulls included, in the same slot order it came in.
            data.putParcelableArrayListExtra("EXTRA_CHANGED_PHOTOS", slots);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int cellSize;

        GridAdapter(int cellSize) {
            this.cellSize = cellSize;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 0 is a folder header and 1 is a photo cell.
            return items.get(position).isDirectory() ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.item_gallery_folder : R.layout.item_gallery_photo;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            if (viewType == 1) {
                view.getLayoutParams().height = cellSize;
            }
            // An empty subclass is enough, because binding works only through itemView.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final File item = items.get(position);
            // Header rows get no click listener, so only photos can be picked.
            if (item.isDirectory()) {
                ((TextView) holder.itemView).setText(item.getName());
                return;
            }
            Glide.with(GalleryActivity.this).load(item).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The File is captured per bind, so a tap picks the photo shown in that cell.
                    pickPhoto(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
