/*
 * One page of a user guide: newInstance packs title, body and image resource ids plus a last-page
 * flag into the arguments, and createContentView reads them into the inflated layout. Only the
 * last page shows its button, which hands off to UserGuideNextClickListener.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.creditmanager.R;

public class UserGuideFragment extends Fragment {

	public static UserGuideFragment newInstance(int title, int body, int img,
			boolean isLast) {
		final Bundle args = new Bundle();
		args.putInt("UserGuideFragment_TITLE", title);
		args.putInt("UserGuideFragment_BODY", body);
		args.putInt("UserGuideFragment_IMG", img);
		args.putBoolean("UserGuideFragment_IS_LAST", isLast);
		UserGuideFragment fragment = new UserGuideFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// View building lives in createContentView, which subclasses may override.
		return createContentView(inflater, container, savedInstanceState);
	}

	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Without arguments every id stays 0 and isLast stays false, so setText and
		// setImageResource are then given id 0.
		int imgId = 0;
		int bodyId = 0;
		int titleId = 0;
		boolean isLast = false;
		Bundle bundle = getArguments();
		if (bundle != null) {
			titleId = bundle.getInt("UserGuideFragment_TITLE");
			bodyId = bundle.getInt("UserGuideFragment_BODY");
			imgId = bundle.getInt("UserGuideFragment_IMG");
			isLast = bundle.getBoolean("UserGuideFragment_IS_LAST");
		}
		View view = inflater.inflate(R.layout.fragment_user_guide_v30, container,
				false);
		TextView title = (TextView) view.findViewById(R.id.headtext);
		TextView body = (TextView) view.findViewById(R.id.guide_body);
		ImageView img = (ImageView) view.findViewById(R.id.guide_img);
		Button btn = (Button) view.findViewById(R.id.btn);
		title.setText(titleId);
		body.setText(bodyId);
		img.setImageResource(imgId);
		if (isLast) {
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new UserGuideNextClickListener(this));
		} else {
			// GONE rather than INVISIBLE, so the hidden button takes no space on earlier pages.
			btn.setVisibility(View.GONE);
		}
		return view;
	}

}
