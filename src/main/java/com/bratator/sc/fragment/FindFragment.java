package com.bratator.sc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratator.sc.R;

/**
 * 发现
 */
public class FindFragment extends Fragment {

	private View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused; on re-creation it is detached from its old parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			rootView = inflater.inflate(R.layout.fragment_find, container, false);
		}
		return rootView;
	}

}
