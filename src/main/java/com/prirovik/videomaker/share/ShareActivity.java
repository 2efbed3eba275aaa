/*
 * Shows a full-screen grid of share targets for one video file and shares the file with whichever
 * target is tapped. start passes the path as the VIDEO_PATH extra. onCreate builds the grid first
 * and then loads targets from ShareHelper into the adapter, so the adapter exists before it is
 * filled. A tap marks the share, hands the path to the chosen target and records the target's
 * display name as a tracking event.
 */
package com.prirovik.videomaker.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.tracking.ShareVideoTypeEvents;
import com.prirovik.videomaker.base.BaseActivity;
import com.prirovik.videomaker.share.adapter.ShareGridAdapter;
import com.prirovik.videomaker.share.helper.ShareHelper;
import com.prirovik.videomaker.share.target.ShareTarget;

import java.util.List;

public class ShareActivity extends BaseActivity {

	private GridView gridView;
	ShareGridAdapter adapter;

	String videoPath;
	ShareHelper shareHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
	}

	private void initialize() {
		setupGridView();
		loadTargets();
	}

	private void setupGridView() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_share);
		gridView = (GridView) findViewById(R.id.share_grid);
		gridView.setOnItemClickListener(itemClickListener);

		adapter = new ShareGridAdapter(this);
		gridView.setAdapter(adapter);
	}

	/**
	 * A missing intent or an empty VIDEO_PATH throws IllegalStateException during onCreate,
	 * because there is no video to share.
	 */
	private void loadTargets() {
		Intent intent = getIntent();
		if (intent == null) {
			throw new IllegalStateException();
		}
		this.videoPath = intent.getStringExtra("VIDEO_PATH");
		if (TextUtils.isEmpty(this.videoPath)) {
			throw new IllegalStateException();
		}
		shareHelper = new ShareHelper();
		List<ShareTarget> targets = shareHelper.getShareTargets(this);
		adapter.setTargets(targets);
		adapter.notifyDataSetChanged();
	}

	public void close(View v) {
		finish();
	}

	public static void start(Context context, String videoPath) {
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra("VIDEO_PATH", videoPath);
		context.startActivity(intent);
	}

	/**
	 * shareHelper and videoPath are set in loadTargets during onCreate, before any tap can reach
	 * this listener.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			shareHelper.markShareClicked();
			ShareTarget target = (ShareTarget) adapter.getItem(position);
			shareHelper.shareVideo(target, videoPath);
			// The name resource is resolved to text, so the event carries the label shown in the
			// grid.
			ShareVideoTypeEvents.trackShareVideoType(view.getContext().getString(target.getNameRes()));
		}
	};
}
