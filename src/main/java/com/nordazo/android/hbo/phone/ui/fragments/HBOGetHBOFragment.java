/*
 * Declares an empty support-library fragment with no layout or behaviour.
 */
package com.nordazo.android.hbo.phone.ui.fragments;

import android.support.v4.app.Fragment;

public class HBOGetHBOFragment extends Fragment {
}
