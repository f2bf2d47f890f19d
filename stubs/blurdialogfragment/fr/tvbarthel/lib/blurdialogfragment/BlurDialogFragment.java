package fr.tvbarthel.lib.blurdialogfragment;

import android.app.DialogFragment;

/**
 * Stand-in for the BlurDialogFragment library's BlurDialogFragment: the framework DialogFragment
 * the app's blurred popups extend; each popup drives its own BlurDialogEngine, so this base adds
 * nothing.
 */
public class BlurDialogFragment extends DialogFragment {
}
