package dallavan.com.photoblender.listener;

/**
 * A list item tapped, by position.
 */
public interface ItemClickListener {
    void onItemClicked(int position);
}
