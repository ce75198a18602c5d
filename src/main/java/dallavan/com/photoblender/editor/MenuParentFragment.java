/*
 * Editor menu bar whose buttons all share one click listener supplied at creation. onViewCreated
 * reads the collage type and an editing flag from the arguments and may clear the collage in the
 * main content. It then chooses which buttons appear for that type and decides the edit button
 * from whichever fragment currently occupies the main content container.
 */
package dallavan.com.photoblender.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.fragment.BaseFragment;
import dallavan.com.photoblender.fragment.CollageFragment;
import dallavan.com.photoblender.fragment.editor.frame.CircleFrameFragment;
import dallavan.com.photoblender.fragment.editor.frame.FrameEditFragment;
import dallavan.com.photoblender.fragment.editor.frame.ShapeFrameFragment;
import dallavan.com.photoblender.fragment.editor.frame.SquareFrameFragment;

public class MenuParentFragment extends BaseFragment {
    /**
     * Set only by the factories and kept outside the arguments, so it stays null if the fragment
     * is built any other way.
     */
    View.OnClickListener clickListener = null;

    /**
     * Creates a fresh Bundle holding only the collage type.
     */
    public static MenuParentFragment newInstance(int collageType,
        View.OnClickListener clickListener) {
        MenuParentFragment fragment = new MenuParentFragment();

        Bundle args = new Bundle();
        args.putInt("EXTRA_COLLAGE_TYPE", collageType);
        fragment.setArguments(args);
        fragment.clickListener = clickListener;
        return fragment;
    }

    /**
     * Writes the collage type into the caller's Bundle and uses that same Bundle as the arguments,
     * so other extras such as the editing flag travel with it.
     */
    public static MenuParentFragment newInstance(int collageType, Bundle args,
        View.OnClickListener onClickListener) {
        MenuParentFragment fragment = new MenuParentFragment();

        args.putInt("EXTRA_COLLAGE_TYPE", collageType);
        fragment.setArguments(args);
        fragment.clickListener = onClickListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_parent, container,
            false);
    }

    @Override public void onViewCreated(View view,
        @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int type = -1;
        if (getArguments() != null) {
            // When the editing flag is set and the main content is a CollageFragment, its collage
            // view is cleared before the menu is set up.
            if (getArguments().getBoolean("EXTRA_EDITORING_VIEW_STATE", false)) {
                Fragment fragment =
                    getActivity().getSupportFragmentManager().findFragmentById(R.id.content_main);
                if (fragment instanceof CollageFragment) {
                    CollageFragment collageFragment = (CollageFragment) fragment;
                    collageFragment.clearCollageView();
                }
            }

            // getInt gives 0 when the key is missing. type stays -1 when there are no arguments at
            // all.
            type = getArguments().getInt("EXTRA_COLLAGE_TYPE");

            // Type 19 swaps the template and sticker buttons for the background gallery and
            // background editor buttons; every other type shows the reverse. Without arguments,
            // these buttons keep their layout visibility.
            if (type == 19) {
                view.findViewById(R.id.btn_template).setVisibility(View.GONE);
                view.findViewById(R.id.btn_collage_sticker)
                    .setVisibility(View.GONE);
                view.findViewById(R.id.btn_bg_gallery)
                    .setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_bg_editor)
                    .setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.btn_template)
                    .setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_collage_sticker)
                    .setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_bg_gallery).setVisibility(View.GONE);
                view.findViewById(R.id.btn_bg_editor).setVisibility(View.GONE);
            }
        }

        // The listener is attached to all these buttons whatever their visibility. The text button
        // is never hidden here.
        view.findViewById(R.id.btn_template).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_collage_text)
            .setOnClickListener(clickListener);
        view.findViewById(R.id.btn_collage_sticker)
            .setOnClickListener(clickListener);
        view.findViewById(R.id.btn_bg_gallery).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_bg_editor).setOnClickListener(clickListener);
        // The edit button depends on the fragment in the main content. It is hidden for a collage
        // whose template category is 8466 and for the frame editors when type is 18, and shown
        // otherwise. It gets the listener only in the cases where it is shown.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.content_main);
        if (fragment instanceof CollageFragment) {
            CollageFragment collageFragment = (CollageFragment) fragment;
            // A null template model counts as a non-matching category, so the edit button is
            // shown.
            if (collageFragment.getTemplateModel() != null
                && collageFragment.getTemplateModel().getCategory()
                == 8466) {
                view.findViewById(R.id.btn_edit).setVisibility(View.GONE);
            } else {

                view.findViewById(R.id.btn_edit).setVisibility(View.VISIBLE);

                view.findViewById(R.id.btn_edit)
                    .setOnClickListener(clickListener);
            }
        } else if (fragment instanceof FrameEditFragment
            || fragment instanceof ShapeFrameFragment
            || fragment instanceof SquareFrameFragment
            || fragment instanceof CircleFrameFragment) {
            if (type == 18) {
                view.findViewById(R.id.btn_edit).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.btn_edit).setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_edit)
                    .setOnClickListener(clickListener);
            }
        } else {
            view.findViewById(R.id.btn_edit).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_edit).setOnClickListener(clickListener);
        }
    }

    @Override public void releaseResources() {

    }
}
