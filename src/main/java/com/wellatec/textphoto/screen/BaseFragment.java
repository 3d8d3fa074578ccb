package com.wellatec.textphoto.screen;

import android.support.v4.app.Fragment;

/**
 * The support Fragment every screen fragment extends.
 */
public class BaseFragment extends Fragment {
}
