/*
 * Shows one news article, loaded from NewsDao by the id stored in arguments, with a like checkbox
 * and a like count. Checking or unchecking the box goes through NewsLikeListener to toggleLike.
 * toggleLike starts LikeNewsTask, updates the in-memory article and the favorite flag in NewsDao,
 * and redraws the count.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravirel.commons.database.NewsDao;
import com.bravirel.commons.bill.PromotionInfo;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.Logger;
import com.bravirel.creditmanager.R;

public class NewsDetailFragment extends Fragment {
	private PromotionInfo news;
	private TextView countView;
	private Logger log = Logger.getInstance(getClass());
	
	/**
	 * The displayed count is the stored count plus one while liked. For example, a stored 12 shows
	 * 13 after liking and 12 again after unliking.
	 */
	private void refreshCount() {
		if (isAdded() && countView != null) {
			if (news.isLiked()) {
				countView.setText(Integer.toString(news.getLikeCount() + 1));
			} else {
				countView.setText(Integer.toString(news.getLikeCount()));
			}
		}
	}

	/**
	 * The like request is started with news before setLiked changes it locally. The DAO result is
	 * only logged, so a failed write does not undo the local flag.
	 */
	void toggleLike(boolean active) {
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing() && isAdded() && news != null) {
			log.debug("like:" + active);
			LikeNewsTask task = new LikeNewsTask(this, active);
			task.execute(news);
			news.setLiked(active);
			NewsDao dao = new NewsDao(activity);
			boolean success = dao.setFavorite(
					news.getId(), active);
			log.debug("success:" + success);
			dao.close();
			refreshCount();
		}
	}
	
	public static NewsDetailFragment newInstance(int newsId){
		NewsDetailFragment f = new NewsDetailFragment();
		Bundle args = new Bundle();
		args.putInt("rong360_news", newsId);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cm_ui_news_detail, container,
				false);
		TextView title = (TextView) view.findViewById(R.id.cm_ui_title_text);
		TextView content = (TextView) view.findViewById(R.id.cm_ui_text);
		TextView dateView = (TextView) view.findViewById(R.id.cm_ui_date_text);
		TextView authorView = (TextView) view.findViewById(R.id.cm_ui_author_text);
		countView = (TextView) view.findViewById(R.id.cm_ui_amount_text);
		CheckBox likeBox = (CheckBox) view
				.findViewById(R.id.cm_ui_news_like_box);
		// Requires news loaded in onCreate(); it stays unset when arguments are missing.
		dateView.setText(FormatUtils.formatDotDate(news.getDate()));
		title.setText(news.getTitle());
		content.setText(news.getBody());
		likeBox.setChecked(news.isLiked());
		authorView.setText("作者：" + news.getAuthor());
		refreshCount();
		// The listener is attached after setChecked, so showing the stored like state does not
		// itself call toggleLike.
		likeBox.setOnCheckedChangeListener(new NewsLikeListener(this));
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		if (arg != null) {
			// A missing id falls back to -1, and the looked-up article is used later without a
			// null check.
			int newsId = arg.getInt("rong360_news", -1);
			NewsDao d = new NewsDao(getActivity());
			news = d.getNewsById(newsId);
			d.close();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulling the view makes refreshCount skip once the layout is gone.
		countView = null;
	}
}
