package com.obtavia.trade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The record list of the trade pages: a ListView whose header holds a pull-to-refresh strip and
 * the table title row of a TableRowBuilder. Dragging sideways scrolls the value columns of the
 * title row and of every row together; pulling down at the top and releasing refreshes the page
 * the list shows. A tap goes to the adjust listener (a new row to onAdjustUp, the same row again
 * to onAdjustDown).
 */
public class MarketListView extends ListView {

	/** The pull-to-refresh strip: a status line and the time of the last update. */
	static final class HeaderHolder {
		TextView statusLabel;
		TextView timeLabel;

		final void beginLoading() {
			statusLabel.setText("正在刷新...");
		}

		final TextView getTimeLabel() {
			return timeLabel;
		}
	}

	static final class ScrollState {
		volatile boolean scrolling = false;
	}

	static final class ListState {
		int selectedPosition = -1;
	}

	static final class SwitchState {
		boolean autoSwitch = false;
	}

	interface PositionListener {
		void onPositionChanged(int position);
	}

	final Handler handler = new Handler(Looper.getMainLooper());
	TradeDataSource dataSource = null;
	Object marketData = null;
	Object pollData = null;
	final HeaderHolder headerHolder = new HeaderHolder();
	final TradeOptions options = new TradeOptions();
	RefreshState refreshState = RefreshState.PULL_TO_REFRESH;
	View headerView = null;
	LinearLayout headerLayout = null;
	final ScrollState scroller = new ScrollState();
	final ListState listState = new ListState();
	final SwitchState switchState = new SwitchState();
	Drawable selectedBackground = new ColorDrawable(0x5533B5E5);
	OrderAdjustListener selectionListener = null;
	AdapterView.OnItemClickListener itemClickListener = null;
	AdapterView.OnItemLongClickListener longClickListener = null;
	PositionListener positionListener = null;

	private TableRowBuilder rowBuilder = null;
	private boolean rowRefreshRunning = false;
	private final int touchSlop;
	private VelocityTracker velocityTracker = null;
	private float downX;
	private float downY;
	private float lastX;
	/** 0 undecided, 1 sideways column scroll, 2 pull at the top, 3 normal list scroll */
	private int dragMode = 0;

	public MarketListView(Context context) {
		this(context, null);
	}

	public MarketListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setCacheColorHint(Color.TRANSPARENT);
	}

	public final void setHeader(TableRowBuilder builder) {
		this.rowBuilder = builder;
	}

	/**
	 * Adds the pull strip and the title row of the builder as the list header.
	 */
	public final void initHeader() {
		Context ctx = getContext();
		headerLayout = new LinearLayout(ctx);
		headerLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout pull = new LinearLayout(ctx);
		pull.setOrientation(LinearLayout.VERTICAL);
		headerHolder.statusLabel = new TextView(ctx);
		headerHolder.statusLabel.setText("下拉刷新");
		headerHolder.timeLabel = new TextView(ctx);
		headerHolder.timeLabel.setText("");
		pull.addView(headerHolder.statusLabel);
		pull.addView(headerHolder.timeLabel);
		headerView = pull;
		headerLayout.addView(headerView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		if (rowBuilder != null) {
			View titleRow = rowBuilder.getRowContainer();
			if (titleRow.getParent() instanceof ViewGroup) {
				((ViewGroup) titleRow.getParent()).removeView(titleRow);
			}
			headerLayout.addView(titleRow);
		}
		addHeaderView(headerLayout, null, false);
		// The strip is measured after the first layout and then hidden above the top.
		getViewTreeObserver().addOnGlobalLayoutListener(new MarketLayoutListener(this));
	}

	/**
	 * Row taps and long taps go through the list's own listeners, which keep the selection and
	 * forward to the page's listeners.
	 */
	public final void initBody() {
		super.setOnItemClickListener(new ListItemClickListener(this));
		super.setOnItemLongClickListener(new MarketItemLongClickListener(this));
	}

	/**
	 * Rows start at the header's horizontal column position.
	 */
	public final void initFooter() {
		setHorizontalScrollBarEnabled(false);
		options.autoRefresh = true;
	}

	public final void setAdjustListener(OrderAdjustListener listener) {
		this.selectionListener = listener;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		this.longClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// New rows: the old selection no longer applies, and a pending refresh is over.
		listState.selectedPosition = -1;
		super.setAdapter(adapter);
		if (adapter != null && refreshState == RefreshState.REFRESHING) {
			reloadData(this);
		}
	}

	final void setHeaderTopPadding(int top) {
		if (headerView != null) {
			headerView.setPadding(headerView.getPaddingLeft(), top,
					headerView.getPaddingRight(), headerView.getPaddingBottom());
		}
	}

	/**
	 * Scrolls the value columns of the title row sideways by dx, within their width; the rows
	 * take the same position when they are drawn again.
	 */
	final void scrollStep(int dx) {
		if (rowBuilder == null) {
			return;
		}
		ViewGroup columns = rowBuilder.getValueContainer();
		int content = 0;
		for (int i = 0; i < columns.getChildCount(); i++) {
			content += columns.getChildAt(i).getWidth();
		}
		int max = Math.max(0, content - columns.getWidth());
		int x = Math.max(0, Math.min(max, columns.getScrollX() + dx));
		columns.scrollTo(x, 0);
		invalidateViews();
	}

	final void stopScrolling() {
		scroller.scrolling = false;
		invalidateViews();
	}

	/**
	 * Asks the page shown for its data again (the same action as the refresh button) and waits
	 * for the rows to arrive.
	 */
	final void refresh() {
		headerHolder.beginLoading();
		if (getContext() instanceof JTradeActivity) {
			((JTradeActivity) getContext()).popRefreshListener();
		}
		new MarketPollThread(this).start();
	}

	static void setRefreshState(MarketListView listView, RefreshState state) {
		listView.refreshState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			listView.headerHolder.statusLabel.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			listView.headerHolder.statusLabel.setText("松开刷新");
			break;
		case REFRESHING:
			listView.setHeaderTopPadding(0);
			listView.refresh();
			break;
		}
	}

	/**
	 * Ends a refresh: the strip slides back up and the rows are drawn again.
	 */
	static void reloadData(MarketListView listView) {
		if (listView.refreshState != RefreshState.REFRESHING) {
			return;
		}
		listView.refreshState = RefreshState.PULL_TO_REFRESH;
		refreshRows(listView);
		listView.invalidateViews();
		int height = TradeOptions.viewHeight;
		if (height > 0) {
			Animation animation = new TranslateAnimation(0, 0, 0, -height);
			animation.setDuration(200L);
			animation.setAnimationListener(new MarketListAnimationListener(listView, 0));
			listView.startAnimation(animation);
		}
	}

	static void refreshRows(MarketListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof android.widget.HeaderViewListAdapter) {
			adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	/**
	 * Draws the rows again and starts the next row refresh cycle while the list is shown.
	 */
	static void redrawList(MarketListView listView) {
		listView.invalidateViews();
		listView.rowRefreshRunning = false;
		listView.startRowRefresh();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startRowRefresh();
	}

	/**
	 * While the list is shown its rows are drawn again about every half second, so the values
	 * computed from the live quote follow it.
	 */
	final void startRowRefresh() {
		if (!rowRefreshRunning && options.autoRefresh && getWindowToken() != null) {
			rowRefreshRunning = true;
			new MarketRefreshThread(this).start();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = event.getY();
			dragMode = 0;
			break;
		case MotionEvent.ACTION_MOVE: {
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			if (dragMode == 0 && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
				if (Math.abs(dx) > Math.abs(dy)) {
					dragMode = 1;
				} else if (dy > 0 && getFirstVisiblePosition() == 0
						&& refreshState != RefreshState.REFRESHING && headerView != null) {
					dragMode = 2;
				} else {
					dragMode = 3;
				}
			}
			if (dragMode == 1) {
				scrollStep((int) (lastX - event.getX()));
				lastX = event.getX();
				return true;
			}
			if (dragMode == 2) {
				int top = (int) (dy / 2) - TradeOptions.viewHeight;
				setHeaderTopPadding(Math.max(top, -TradeOptions.viewHeight));
				RefreshState next = top > 0 ? RefreshState.RELEASE_TO_REFRESH : RefreshState.PULL_TO_REFRESH;
				if (next != refreshState) {
					setRefreshState(this, next);
				}
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			int mode = dragMode;
			dragMode = 0;
			velocityTracker.computeCurrentVelocity(1000);
			float vx = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (mode == 1) {
				// A quick sideways flick keeps scrolling a little in its direction.
				if (Math.abs(vx) > 1000 && !scroller.scrolling) {
					scroller.scrolling = true;
					new Thread(new MarketScrollRunnable(this, (int) Math.abs(vx) / 20, vx < 0)).start();
				}
				return true;
			}
			if (mode == 2) {
				if (refreshState == RefreshState.RELEASE_TO_REFRESH) {
					setRefreshState(this, RefreshState.REFRESHING);
				} else {
					setHeaderTopPadding(-TradeOptions.viewHeight);
				}
				return true;
			}
			break;
		}
		}
		return super.onTouchEvent(event);
	}
}
