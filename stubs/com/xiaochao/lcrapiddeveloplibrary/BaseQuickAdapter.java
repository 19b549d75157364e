package com.xiaochao.lcrapiddeveloplibrary;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the unserved xiaochao lcrapiddeveloplibrary: the RecyclerView adapter its list
 * screens subclass. One item layout per adapter, rows bound through {@link #convert}, item clicks
 * and long clicks, load-more paging with a footer row, and a scale-in animation for new rows.
 * Written from the app's callers only.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** 列表项的缩放进入动画 (the only animation type the app asks for) */
    public static final int SCALEIN = 0x00000002;

    /** View type of the load-more footer row; data rows use 0. */
    protected static final int LOADING_VIEW = 0x00000222;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener;

    // 加载更多
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private int pageSize = -1;
    private boolean mNextLoadEnable = false;
    private boolean mLoadingMoreEnable = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // 动画
    private int mAnimationType = 0;
    private int mLastPosition = -1;

    public interface OnRecyclerViewItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        public boolean onItemLongClick(View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * @param layoutResId 列表项布局
     * @param data        初始数据，可为 null
     */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    /**
     * Binds one data row.
     */
    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the list (the reference itself is kept) and starts paging again from this first
     * page: a load-more switched off by the previous list may fire again once this one is full.
     */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
        }
        mLoadingMoreEnable = false;
        mLastPosition = -1;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position + getHeaderViewsCount());
        // The rows below move up one; rebinding them keeps the positions their convert captured.
        notifyItemRangeChanged(position + getHeaderViewsCount(), mData.size() - position);
    }

    /**
     * The app adds no header views, so data positions and adapter positions are the same.
     */
    public int getHeaderViewsCount() {
        return 0;
    }

    /**
     * @param pageSize 每次请求的条数；列表不足这么多条时不显示加载更多
     * @param enable   是否还可以加载下一页
     */
    public void openLoadMore(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        this.mNextLoadEnable = enable;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
    }

    /**
     * Appends a page that load-more asked for.
     *
     * @param data       该页数据
     * @param isNextLoad 是否还可以继续加载下一页
     */
    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        mData.addAll(data);
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        mNextLoadEnable = isNextLoad;
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    public void openLoadAnimation(int animationType) {
        this.mAnimationType = animationType;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener) {
        this.onRecyclerViewItemLongClickListener = onRecyclerViewItemLongClickListener;
    }

    /**
     * The footer shows while load-more is open, a listener is set and the list holds at least a
     * full page (so an empty or short first page never asks for page 2).
     */
    private boolean isLoadMore() {
        return mNextLoadEnable && mRequestLoadMoreListener != null && pageSize != -1 && mData.size() >= pageSize;
    }

    @Override
    public int getItemCount() {
        return mData.size() + getHeaderViewsCount() + (isLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMore() && position == mData.size() + getHeaderViewsCount()) {
            return LOADING_VIEW;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == LOADING_VIEW) {
            return new BaseViewHolder(createLoadingView(parent));
        }
        final BaseViewHolder holder = new BaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null && holder.getLayoutPosition() != RecyclerView.NO_POSITION) {
                    onRecyclerViewItemClickListener.onItemClick(v, holder.getLayoutPosition() - getHeaderViewsCount());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onRecyclerViewItemLongClickListener != null && holder.getLayoutPosition() != RecyclerView.NO_POSITION) {
                    return onRecyclerViewItemLongClickListener.onItemLongClick(v, holder.getLayoutPosition() - getHeaderViewsCount());
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == LOADING_VIEW) {
            // 底部加载行已显示：请求下一页（一次只发一个请求）
            if (!mLoadingMoreEnable && isLoadMore()) {
                mLoadingMoreEnable = true;
                // Posted, so the listener may change the adapter outside the RecyclerView's layout pass.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRequestLoadMoreListener != null) {
                            mRequestLoadMoreListener.onLoadMoreRequested();
                        }
                    }
                });
            }
            return;
        }
        convert(holder, mData.get(position - getHeaderViewsCount()));
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // A footer scrolled away and back asks again, e.g. after a page failed to load.
        if (holder.getItemViewType() == LOADING_VIEW) {
            mLoadingMoreEnable = false;
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == LOADING_VIEW || mAnimationType != SCALEIN) {
            return;
        }
        int position = holder.getLayoutPosition();
        if (position > mLastPosition) {
            View view = holder.itemView;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                    ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f));
            set.setDuration(300);
            set.start();
            mLastPosition = position;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // 网格列表中底部加载行占满一整行
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == LOADING_VIEW) {
                        return gridManager.getSpanCount();
                    }
                    return old.getSpanSize(position);
                }
            });
        }
    }

    private View createLoadingView(ViewGroup parent) {
        float density = parent.getResources().getDisplayMetrics().density;
        FrameLayout footer = new FrameLayout(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        progressBar.setIndeterminate(true);
        int size = (int) (28 * density);
        footer.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return footer;
    }
}
