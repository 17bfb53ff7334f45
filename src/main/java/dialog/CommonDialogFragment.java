package dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments. Subclasses build their own dialog or view
 * (onCreateDialog / onCreateView) and may set a style in onCreate; callers show them with
 * show(FragmentManager, tag) and close them with dismiss() or dismissAllowingStateLoss().
 */
public class CommonDialogFragment extends DialogFragment {
}
