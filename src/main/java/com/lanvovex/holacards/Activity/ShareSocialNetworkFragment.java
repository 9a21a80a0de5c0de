package com.lanvovex.holacards.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.Session;
import com.lanvovex.holacards.Adapter.ContactListActivity;
import com.lanvovex.holacards.common.Common;

/**
 * The social share choices: post on my Facebook wall (cb), post on a friend's wall through
 * FaceBookFriendsActivity, or send an SMS through ContactListActivity. Each choice first stores the
 * message as the "shareSocialText" preference that those screens put in front of the card link.
 * Hosted by SharePageActivity for a card and by SharingActivity for recommending the app; a
 * cancelled Facebook sign-in makes the host untick cb.
 */
public class ShareSocialNetworkFragment extends Fragment implements View.OnClickListener {
	public CheckBox cb;
	private EditText messageText;

	public ShareSocialNetworkFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.share_social_network, container, false);
		messageText = (EditText) rootView.findViewById(R.id.shareSocialMessage);
		// Recommending the app uses its own fixed texts, so there is no message to edit.
		if (getActivity() instanceof SharingActivity) {
			messageText.setVisibility(View.GONE);
		}
		cb = (CheckBox) rootView.findViewById(R.id.shareMyWall);
		cb.setOnClickListener(this);
		rootView.findViewById(R.id.shareFriendWall).setOnClickListener(this);
		rootView.findViewById(R.id.shareSms).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		Common.saveStringPrefrence("shareSocialText", messageText.getText().toString().trim(), getActivity());
		Session session = Session.openActiveSessionFromCache(getActivity());
		switch (v.getId()) {
		case R.id.shareMyWall:
			cb.setChecked(true);
			if (session != null) {
				Common.publishFeedDialog(getActivity(), getActivity().getSharedPreferences("MyShared_Data", Context.MODE_PRIVATE)
						.getString("my_fb_id", ""));
			} else if (getActivity() instanceof SharingActivity) {
				// After the sign-in Common posts through SharingActivity.publishFeedDialog.
				Common.openFacebookSession(getActivity(), "my_wall");
			} else {
				// Sign-in only; a tick afterwards posts.
				Common.openFacebookSession(getActivity(), "");
			}
			break;
		case R.id.shareFriendWall:
			if (session != null) {
				Intent intent = new Intent(getActivity(), FaceBookFriendsActivity.class);
				intent.putExtra("navigationFrom", getActivity() instanceof SharingActivity ? "dashbord"
						: "ShareSocialNetworkFragment");
				startActivity(intent);
			} else {
				// The friend's-wall post needs an open session, so sign in first.
				Common.openFacebookSession(getActivity(), "");
			}
			break;
		case R.id.shareSms:
			startActivity(new Intent(getActivity(), ContactListActivity.class));
			break;
		}
	}
}
