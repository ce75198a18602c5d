// Small stand-in for the colour picker library (colorpicker.widget.view), written from its
// callers: receives the colour the user taps in ColorPicker.
package colorpicker.widget.view;

public interface ColorPickerListener {
    void onBorderColorPicked(int color);
}
