/*
 * Runs a small load-more cycle on a footer view. startLoadMore sets mPullLoading, shows the
 * progress bar and calls onLoadMore, and the owner must call stopLoadMore when its data arrives to
 * allow the next load. The cycle starts on a click on the footer content or when the list comes to
 * rest with its last row visible. setPullLoadEnable switches the whole feature on or off.
 */
package com.garlerel.renjianlogistics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.renjianlogistics.R;

/**
 * 带"加载更多"底部栏的 ListView：可加载时，滑到底部栏停下或点击它即回调 onLoadMore()，
 * 直到 stopLoadMore() 前不再重复回调。底部栏不是列表项，不影响 OnItemClickListener 的位置；
 * 它在第一次可加载时才加入，从不加载更多的列表的 getAdapter() 仍是自己的适配器。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private IXListViewListener mListViewListener;
	private View mFooter;
	private View mFooterContent;
	private View mProgressBar;
	private TextView mHintView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footer = mFooter = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mProgressBar = footer.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The list starts disabled: no footer is added and the footer content is hidden.
		setPullLoadEnable(false);
		// The list listens to its own scroll state to detect when it reaches the bottom.
		super.setOnScrollListener(this);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// The count check keeps the footer from being added twice. Once added it stays, and
		// disabling only hides its content.
		if (enable && getFooterViewsCount() == 0) {
			addFooterView(mFooter, null, false);
		}
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		// Enabling also resets any load in progress, so stopLoadMore is not needed after a
		// re-enable.
		if (enable) {
			mPullLoading = false;
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText("查看更多");
		}
	}

	public void stopLoadMore() {
		// This does nothing unless a load is running, so extra calls are harmless.
		if (mPullLoading) {
			mPullLoading = false;
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText("查看更多");
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void startLoadMore() {
		// This guard stops repeat callbacks while a load runs and while the feature is off.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		// The flag is set before the callback, so a stopLoadMore made from inside onLoadMore is
		// not undone.
		mPullLoading = true;
		mProgressBar.setVisibility(View.VISIBLE);
		mHintView.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/**
	 * getCount includes the footer, so once the footer shows the last visible position equals
	 * getCount() - 1. A list without a footer can also match here, for example an empty one at -1,
	 * but startLoadMore then returns because loading is off.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停下时底部栏已露出
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		public void onLoadMore();
	}
}
