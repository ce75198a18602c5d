/*
 * Lists square frames in a horizontal RecyclerView, each drawn with a small thumbnail of the given
 * bitmap, and forwards save and close taps to a FrameListener. Frame picks go straight from the
 * adapter to the SelectionListener passed to newInstance. onViewCreated fills
 * AppSettings.squareFrames, then binds the views, then builds the adapter. The adapter step needs
 * both the filled list and the found RecyclerView.
 */
package dallavan.com.photoblender.square;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.adapter.square.SquareFrameAdapter;
import dallavan.com.photoblender.util.AppSettings;

public class SquareFrameFragment extends Fragment implements View.OnClickListener {

    private RecyclerView frameList;
    private Bitmap bitmap;
    private FrameListener listener;
    /**
     * Given to the adapter unchanged; this fragment never calls it itself.
     */
    private SquareFrameAdapter.SelectionListener selectionListener;
    /**
     * Index of the frame the adapter marks as selected on open; it defaults to the first frame.
     */
    private int selectedFrame = 0;

    public interface FrameListener {
        void onClose();

        void onSave();
    }

    private void setupAdapter() {
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        frameList.setLayoutManager(layout);
        // One scaled copy is made per adapter setup and passed in place of the full bitmap, so the
        // list draws from the small thumbnail.
        SquareFrameAdapter adapter = new SquareFrameAdapter(getActivity(), AppSettings.squareFrames, scaleBitmap(bitmap), selectedFrame).setListener(selectionListener);
        frameList.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sframe, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before setupAdapter, which reads AppSettings.squareFrames.
        AppSettings.initSquareFrames();
        initViews();
        // Runs after initViews, because setupAdapter uses frameList.
        setupAdapter();
    }


    private void initViews() {
        frameList = getView().findViewById(R.id.recycler_square_frame);
        getView().findViewById(R.id.btn_save_square_frame).setOnClickListener(this);
        getView().findViewById(R.id.btn_close).setOnClickListener(this);
    }

    /**
     * Everything is held in fields. FunctionActivity restores none of its screens, so this
     * fragment is never recreated without them.
     */
    public static SquareFrameFragment newInstance(SquareFrameAdapter.SelectionListener l, FrameListener listener, Bitmap bitmap, int selected) {
        SquareFrameFragment fragment = new SquareFrameFragment();
        fragment.selectionListener = l;
        fragment.listener = listener;
        fragment.bitmap = bitmap;
        fragment.selectedFrame = selected;

        return fragment;
    }

    // thumbnail 200px wide, keeping the aspect ratio
    private Bitmap scaleBitmap(Bitmap b) {
        // Height is scaled by the same factor: a 1000×750 bitmap gives 200×(750·200/1000) =
        // 200×150. Multiplying before dividing avoids integer truncation of 200/width. The false
        // flag picks unfiltered scaling.
        return Bitmap.createScaledBitmap(b, 200, b.getHeight() * 200 / b.getWidth(), false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        // Save only calls onSave; closing is left to the listener, unlike the blur panel.
        switch (v.getId()) {
            case R.id.btn_save_square_frame:
                if (listener != null) {
                    listener.onSave();
                }
                break;
            case R.id.btn_close:
                if (listener != null) {
                    listener.onClose();
                }
                break;
        }
    }
}
