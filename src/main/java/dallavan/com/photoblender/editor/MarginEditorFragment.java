/*
 * Edits the collage margin and corner rounding with two seek bars. initViews restores each bar
 * from SettingsStore keys KEY_MARGIN_SIZE and KEY_ROUND_SIZE before attaching this fragment as
 * their listener. Each progress change is saved back under the same key and forwarded to the
 * MarginListener, with the margin value inverted against the bar's maximum. The expand icon
 * reports index 3 to the menu listener from findOptionFragment.
 */
package dallavan.com.photoblender.editor;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.util.SettingsStore;

public class MarginEditorFragment extends MenuHostFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Null until setListener; both seek-bar branches check for it before calling.
     */
    private MarginListener marginListener;
    private AppCompatSeekBar marginBar;
    private AppCompatSeekBar roundBar;

    public interface MarginListener {

        void onMarginChanged(int newSize, int progress, int maxValue);

        void onRoundChanged(int newValue, int progress, int maxValue);
    }

    public static MarginEditorFragment newInstance() {
        MarginEditorFragment fragment = new MarginEditorFragment();
        // An empty arguments bundle is attached even though nothing is stored in it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.fragment_tab_margin_editor, null, false);
    }

    public void initViews() {
        // Unlike the colour and radius tabs, this one uses the option fragment.
        setMenuListener(findOptionFragment());
        getView().findViewById(R.id.ivExpand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onMenuItemSelected(3);
                }
            }
        });
        marginBar = getView().findViewById(R.id.discreteMargin);
        roundBar = getView().findViewById(R.id.discreteRoundConner);
        marginBar.setThumb(getResources().getDrawable(R.drawable.ic_oval_black));
        marginBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_IN);

        roundBar.setThumb(getResources().getDrawable(R.drawable.ic_oval_black));
        roundBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_IN);

        // Progress is set before setOnSeekBarChangeListener, so restoring the saved value does not
        // fire onProgressChanged and re-notify the listener.
        int size = SettingsStore.getInstance().getInt("KEY_MARGIN_SIZE", 0);
        marginBar.setProgress(size);
        marginBar.setOnSeekBarChangeListener(this);

        // The same variable is reused for the rounding value, which also defaults to 0 when
        // nothing is stored.
        size = SettingsStore.getInstance().getInt("KEY_ROUND_SIZE", 0);
        roundBar.setProgress(size);
        roundBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.discreteMargin:
                // The margin grows as the bar moves left.
                int newSize = marginBar.getMax() - progress;
                SettingsStore.getInstance().putInt("KEY_MARGIN_SIZE", progress);
                if (marginListener != null)
                    marginListener.onMarginChanged(newSize, 0, marginBar.getMax());
                break;
            case R.id.discreteRoundConner:
                // Rounding is saved and reported as the raw progress, without the inversion used
                // for the margin.
                SettingsStore.getInstance().putInt("KEY_ROUND_SIZE", progress);
                if (marginListener != null) {
                    marginListener.onRoundChanged(progress, 0, roundBar.getMax());
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews relies on getView(), which returns the view only after onCreateView has
        // returned, so it is called here.
        initViews();
        // Swallow touches so they don't fall through to the views underneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Returns this so it can be chained onto newInstance().
     */
    public MarginEditorFragment setListener(MarginListener listener) {
        this.marginListener = listener;
        return this;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
