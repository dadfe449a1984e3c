/*
 * Declares an empty support-library Fragment with no members of its own.
 */
package com.zenronix.star.fragment;

import android.support.v4.app.Fragment;

public class WorksListFragment_copy extends Fragment {
}
