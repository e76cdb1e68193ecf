package com.bratator.sc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratator.sc.R;

/**
 * Message tab: its title over the contact list.
 */
public class MesFragment extends Fragment {

	private View rootView = null;

	private ContactFragment contactFragment = null;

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
			rootView = inflater.inflate(R.layout.fragment_mes, container, false);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The contact list goes into this fragment's container once its view is in the activity.
		if (contactFragment == null) {
			contactFragment = new ContactFragment();
			// getFragmentManager is the activity's manager, so the contact list is added beside
			// this fragment, not as its child.
			getFragmentManager().beginTransaction()
					.replace(R.id.mes_contact_container, contactFragment).commit();
		}
	}

	/**
	 * 选中消息标签时刷新联系人
	 */
	public void onTabSelected() {
		// Before onActivityCreated there is no list to refresh.
		if (contactFragment != null) {
			contactFragment.loadContacts();
		}
	}

}
