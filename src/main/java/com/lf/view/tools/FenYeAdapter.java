package com.lf.view.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A paged list for a ListView: the items laid out {@link #setColumnCount(int)} to a row, then one
 * footer row telling the load state. While loading, the footer asks the {@link OnLoadListener} for
 * the next page when it shows, once per page.
 */
public abstract class FenYeAdapter<T> extends BaseAdapter {

	/** The footer's load states. */
	public static final int LOADING = 1, LOADED = 2, LOAD_FAILED = 3;

	private static final int TYPE_ROW = 0, TYPE_FOOTER = 1;
	/** Tag of a row's empty place (the last row's cells past the items). */
	private static final Object EMPTY = new Object();

	public interface OnLoadListener {
		void onLoad();
	}

	private Context mContext;
	private ArrayList<T> mList;
	private int mColumnCount = 1;
	private int mPaddingPx;
	private int mLoadType = LOADING;
	/** The listener was asked and no new data has come since. */
	private boolean mAsked;
	private OnLoadListener mOnLoadListener;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public FenYeAdapter(Context context, ArrayList<T> list) {
		mContext = context;
		mList = list;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * One cell for the item at position (an item index, below {@link #getRealCount()}).
	 */
	public abstract View getView(int position, View convertView);

	public void setColumnCount(int count) {
		mColumnCount = count;
		super.notifyDataSetChanged();
	}

	public void setPaddingDp(int dp) {
		mPaddingPx = UnitConvert.DpToPx(mContext, dp);
		super.notifyDataSetChanged();
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	/**
	 * A click on a cell reports the item index as the position.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * {@link #LOADING}, {@link #LOADED} (all loaded) or {@link #LOAD_FAILED}. Turning to loading
	 * from another state counts as a load asked by the caller, so the footer does not ask again
	 * until new data comes.
	 */
	public void setLoadType(int type) {
		if (type == LOADING && mLoadType != LOADING) {
			mAsked = true;
		}
		mLoadType = type;
		super.notifyDataSetChanged();
	}

	/** New data: the next showing of the loading footer asks for the next page. */
	@Override
	public void notifyDataSetChanged() {
		mAsked = false;
		super.notifyDataSetChanged();
	}

	/** Drops the listeners: this adapter asks and reports nothing more. */
	public void release() {
		mOnLoadListener = null;
		mOnItemClickListener = null;
	}

	public int getRealCount() {
		return mList.size();
	}

	private int getRowCount() {
		return (mList.size() + mColumnCount - 1) / mColumnCount;
	}

	@Override
	public int getCount() {
		return getRowCount() + 1;
	}

	/** The item at an item index (not a row). */
	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < getRowCount() ? TYPE_ROW : TYPE_FOOTER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_FOOTER) {
			return getFooter(convertView);
		}
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		row.setPadding(mPaddingPx, mPaddingPx, mPaddingPx, 0);
		AdapterView<?> adapterView = parent instanceof AdapterView ? (AdapterView<?>) parent : null;
		for (int i = 0; i < mColumnCount; i++) {
			int item = position * mColumnCount + i;
			View old = i < row.getChildCount() ? row.getChildAt(i) : null;
			if (item >= mList.size()) {
				// An empty place keeps its share of the row's width.
				if (old == null) {
					old = new View(mContext);
					old.setTag(EMPTY);
					row.addView(old, new TableRow.LayoutParams(
							TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
				}
				old.setVisibility(View.INVISIBLE);
				continue;
			}
			View cell = getView(item, old == null || old.getTag() == EMPTY ? null : old);
			if (cell != old) {
				if (old != null) {
					row.removeViewAt(i);
				}
				row.addView(cell, i);
			}
			cell.setVisibility(View.VISIBLE);
			cell.setOnClickListener(new CellClick(adapterView, item));
		}
		return row;
	}

	private class CellClick implements View.OnClickListener {
		private AdapterView<?> mParent;
		private int mPosition;

		CellClick(AdapterView<?> parent, int position) {
			mParent = parent;
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(mParent, v, mPosition, mPosition);
			}
		}
	}

	/**
	 * The footer holds the current state's view; a loading footer asks for the next page once.
	 */
	private View getFooter(View convertView) {
		FrameLayout footer = (FrameLayout) convertView;
		if (footer == null) {
			footer = new FrameLayout(mContext);
			footer.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mLoadType == LOAD_FAILED) {
						setLoadType(LOADING);
						if (mOnLoadListener != null) {
							mOnLoadListener.onLoad();
						}
					}
				}
			});
		}
		if (!Integer.valueOf(mLoadType).equals(footer.getTag())) {
			footer.removeAllViews();
			View state = mLoadType == LOADING ? getLoadingView()
					: mLoadType == LOADED ? getLoadedView() : getLoadFailedView();
			footer.addView(state);
			footer.setTag(mLoadType);
		}
		footer.setClickable(mLoadType == LOAD_FAILED);
		if (mLoadType == LOADING && !mAsked && mOnLoadListener != null) {
			mAsked = true;
			mOnLoadListener.onLoad();
		}
		return footer;
	}

	public View getLoadingView() {
		return footerText("正在加载…");
	}

	public View getLoadedView() {
		return footerText("没有更多了");
	}

	public View getLoadFailedView() {
		return footerText("加载失败，点击重试");
	}

	private TextView footerText(String text) {
		TextView view = new TextView(mContext);
		view.setText(text);
		view.setGravity(android.view.Gravity.CENTER);
		int padding = UnitConvert.DpToPx(mContext, 14);
		view.setPadding(0, padding, 0, padding);
		return view;
	}
}
