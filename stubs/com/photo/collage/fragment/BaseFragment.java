// Small stand-in for the collage library's BaseFragment (com.photo.collage), written from its
// callers: a Fragment its host hands the back press to.
package com.photo.collage.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public void onBackPressed() {
    }
}
