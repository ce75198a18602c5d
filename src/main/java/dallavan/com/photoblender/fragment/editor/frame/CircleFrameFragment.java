package dallavan.com.photoblender.fragment.editor.frame;

import androidx.fragment.app.Fragment;

/**
 * A frame editor of content_main that MenuParentFragment checks for (instanceof only); nothing in
 * the app opens it.
 */
public class CircleFrameFragment extends Fragment {
}
