package in.org.pelvefen.android.Calling;

import android.support.v4.app.Fragment;

/**
 * Page shown only by the timer-driven tab switching of the call forms; it has no view of its own.
 */
public class Third extends Fragment {
    public Third() {
        // Required empty public constructor
    }
}
