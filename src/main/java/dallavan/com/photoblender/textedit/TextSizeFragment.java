/*
 * Two seek bars let the user set text size and padding, starting from values in the arguments
 * bundle, and each change is reported to a TextSizeListener. The size bar stores size minus 14, so
 * its 0 to 50 range covers sizes 14 to 64, and onProgressChanged adds the 14 back. Padding is
 * passed through unchanged. The bars exist only after onViewCreated, so setSizeProgress and
 * setPaddingProgress need the view to be created first.
 */
package dallavan.com.photoblender.textedit;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.appstore.photocadre.R;

public class TextSizeFragment
        extends EditBaseFragment
        implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = TextSizeFragment.class.getSimpleName();
    private TextSizeFragment.TextSizeListener textSizeListener;
    private AppCompatSeekBar paddingSeekBar;
    private AppCompatSeekBar sizeSeekBar;

    /**
     * Reads TEXT_SIZE and PADDING_TEXT from getArguments(), so an arguments bundle must be set
     * before the view is created; the defaults apply only to missing keys. Progress is set before
     * the listeners are attached, so the starting values are not reported back.
     */
    private void initSeekBars() {
        this.sizeSeekBar = ((AppCompatSeekBar) getView().findViewById(R.id.sb_size_text));
        this.paddingSeekBar = ((AppCompatSeekBar) getView().findViewById(R.id.sb_padding_text));
        this.sizeSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_oval));
        this.sizeSeekBar.getProgressDrawable().
                setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        this.paddingSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_oval));
        this.paddingSeekBar.getProgressDrawable().
                setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        this.sizeSeekBar.setMax(50);
        // The size seek bar's progress is the text size minus 14
        this.sizeSeekBar.setProgress((int) getArguments().getFloat("TEXT_SIZE", 22.0F) - 14);
        this.paddingSeekBar.setMax(50);
        this.paddingSeekBar.setProgress((int) getArguments().getFloat("PADDING_TEXT", 0.0F));
        this.sizeSeekBar.setOnSeekBarChangeListener(this);
        this.paddingSeekBar.setOnSeekBarChangeListener(this);
    }

    public static TextSizeFragment newInstance(TextSizeFragment.TextSizeListener listener) {
        TextSizeFragment fragment = new TextSizeFragment();
        fragment.textSizeListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.text_edit_fragment, paramViewGroup, false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so moves made through setSizeProgress or setPaddingProgress are
        // reported to the listener too.
        switch (seekBar.getId()) {
            default:
                break;
            case R.id.sb_padding_text:
                if (this.textSizeListener != null) {
                    this.textSizeListener.onPaddingChanged(progress);
                }
                break;
            case R.id.sb_size_text:
                if (this.textSizeListener != null) {
                    // Undoes the offset from initSeekBars, so progress 8 is reported as size 22.
                    this.textSizeListener.onTextSizeChanged(progress + 14);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar paramSeekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar paramSeekBar) {
    }

    @Override
    public void onViewCreated(@NonNull View paramView, @Nullable Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        initSeekBars();
    }

    /**
     * Moves the size bar (the collage syncs it with the selected text sticker).
     */
    public void setSizeProgress(int progress) {
        // Takes raw progress, not a text size, so callers pass the size minus 14.
        this.sizeSeekBar.setProgress(progress);
    }

    public void setPaddingProgress(int progress) {
        this.paddingSeekBar.setProgress(progress);
    }

    public static abstract interface TextSizeListener {
        public abstract void onTextSizeChanged(int paramInt);

        public abstract void onPaddingChanged(int paramInt);
    }
}
