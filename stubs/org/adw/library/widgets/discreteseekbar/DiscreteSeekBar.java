// Small stand-in for the DiscreteSeekBar library (org.adw.library.widgets.discreteseekbar),
// written from its callers: a SeekBar from 0 to max with the library's OnProgressChangeListener.
// As in the library, the listener hears only real value changes (setProgress to the current value
// is silent), and setMax below the current value moves the progress back to 0.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {
    private OnProgressChangeListener listener;
    private int value;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        value = getProgress();
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == value) {
                    return;
                }
                value = progress;
                if (listener != null) {
                    listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(DiscreteSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(DiscreteSeekBar.this);
                }
            }
        });
    }

    @Override
    public synchronized void setMax(int max) {
        if (getProgress() > max) {
            setProgress(0);
        }
        super.setMax(max);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }
}
