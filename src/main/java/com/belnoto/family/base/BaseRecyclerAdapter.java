/*
 * Generic adapter that shows data rows followed by an optional footer, or a single empty row in
 * place of everything. getItemViewType and getItemCount both read emptyShown and loadMore. While
 * emptyShown is set, the count is 1 and that row is the empty view. Otherwise the footer sits at
 * position data.size(), unless loadMore is FALSE. When the footer is bound in its loading state it
 * posts onLoadMoreListener.loadMore once. The caller then reports back with addMoreData plus
 * loadMoreSuccess, or with loadMoreFailed; a failed footer retries when tapped.
 */
package com.belnoto.family.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoto.family.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with item clicks, an empty view (one row with a text, clickable) and a load-more
 * footer. The footer asks for the next page when it comes into view; it ends when a page comes
 * back shorter than the page size given to {@link #setOnLoadMoreListener}, or on
 * enableLoadMore(null).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * Negative, to stay apart from the default type 0 and any other non-negative type a subclass
     * returns from getViewType.
     */
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_FOOTER = -2;

    protected Context context;
    /**
     * Never null: both the constructor and setData put an empty list in place of null.
     */
    private List<T> data;

    /**
     * setData does not reset this flag, so rows stay hidden until showEmptyView(false, ...) is
     * called.
     */
    private boolean emptyShown;
    private String emptyText;
    /** TRUE: more pages can be asked for; FALSE: no footer; null: the footer says there is no more. */
    private Boolean loadMore = false;
    /**
     * Set when the footer posts a request and cleared by enableLoadMore, loadMoreSuccess and
     * loadMoreFailed. It stops repeated binds of the footer from posting a second request.
     */
    private boolean loading;
    /**
     * Non-null after a failed load. The footer then shows this text and retries when tapped.
     */
    private String loadFailedText;
    /**
     * Zero until setOnLoadMoreListener is called. With 0, addMoreData never ends the list and
     * enableLoadMore(true) never turns into null.
     */
    private int pageSize;

    private OnItemClickListener onItemClickListener;
    private OnLongItemClickListener onLongItemClickListener;
    private OnEmptyClickListener onEmptyClickListener;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show after a notify call.
     */
    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data != null ? data : new ArrayList<>();
    }

    public abstract void bindData(BaseRecyclerViewHolder holder, int position, T item);

    public abstract int getItemLayoutId(int viewType);

    /** The empty view's layout; its text goes into R.id.tv_empty. */
    protected int getEmptyLayoutId() {
        return R.layout.item_empty;
    }

    /** The view type of a data row; 0 unless a subclass has several row layouts. */
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyShown) {
            return TYPE_EMPTY;
        }
        // Only reached when a footer row exists, because getItemCount adds a position past the
        // data only in that case.
        if (position == data.size()) {
            return TYPE_FOOTER;
        }
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        if (emptyShown) {
            return 1;
        }
        // Example: 20 rows with loadMore TRUE or null gives 21, the last row being the footer;
        // with loadMore FALSE it gives 20.
        return data.size() + (Boolean.FALSE.equals(loadMore) ? 0 : 1);
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_EMPTY ? getEmptyLayoutId()
                : viewType == TYPE_FOOTER ? R.layout.item_load_more : getItemLayoutId(viewType);
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseRecyclerViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        // Switches on the holder's own view type, so binding always matches the layout the holder
        // was inflated with.
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_EMPTY) {
            TextView textView = holder.getTextView(R.id.tv_empty);
            if (textView != null) {
                textView.setText(emptyText);
            }
            holder.itemView.setOnClickListener(v -> {
                if (onEmptyClickListener != null) {
                    onEmptyClickListener.onEmptyClick();
                }
            });
        } else if (viewType == TYPE_FOOTER) {
            bindFooter(holder);
        } else {
            // getAdapterPosition is read when the click happens, so a click reports the row's
            // current position after inserts or moves. It can be NO_POSITION (-1) while a layout
            // update is pending.
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
            // With no listener set, returning false lets the long press fall through to default
            // handling.
            holder.itemView.setOnLongClickListener(v -> {
                if (onLongItemClickListener == null) {
                    return false;
                }
                onLongItemClickListener.onLongItemClick(v, holder.getAdapterPosition());
                return true;
            });
            bindData(holder, position, data.get(position));
        }
    }

    private void bindFooter(BaseRecyclerViewHolder holder) {
        TextView textView = holder.getTextView(R.id.tv_load_more);
        // Cleared first, because a recycled footer may still carry the retry listener from an
        // earlier failed state.
        holder.itemView.setOnClickListener(null);
        // Three states: null shows the end text, a failure text offers a retry, and anything else
        // shows the loading text and requests the next page.
        if (loadMore == null) {
            textView.setText(R.string.load_more_end);
        } else if (loadFailedText != null) {
            textView.setText(loadFailedText);
            holder.itemView.setOnClickListener(v -> {
                // Clearing the text and rebinding the footer moves it back into the loading
                // branch, which posts a new request.
                loadFailedText = null;
                notifyItemChanged(data.size());
            });
        } else {
            textView.setText(R.string.loading);
            // Posted rather than called directly, so the listener does not change the adapter
            // while RecyclerView is binding. Example: if the footer is bound twice before the page
            // returns, only one request is posted, because loading stays true.
            if (!loading && onLoadMoreListener != null) {
                loading = true;
                holder.itemView.post(onLoadMoreListener::loadMore);
            }
        }
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Replaces the list without touching loadMore or emptyShown.
     */
    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Example: with pageSize 10, a page of 7 sets loadMore to null and the footer shows the end
     * text, while a page of 10 keeps paging. This does not clear loading; loadMoreSuccess does
     * that. A null list throws NullPointerException.
     */
    public void addMoreData(List<T> more) {
        data.addAll(more);
        if (more.size() < pageSize) {
            loadMore = null;
        }
        notifyDataSetChanged();
    }

    /**
     * Only sets state. Nothing redraws until a later notify call, such as the one in setData or
     * enableLoadMore.
     */
    public void showEmptyView(boolean show, String text) {
        emptyShown = show;
        emptyText = text;
    }

    /** true: page on; false: no footer; null: the end of the list. */
    public void enableLoadMore(Boolean enable) {
        // Example: with pageSize 10, enable TRUE and 4 rows loaded, the first page was already
        // short, so loadMore becomes null and no request is made; with 10 rows it stays TRUE. The
        // state for loading and for failure is reset too.
        loadMore = Boolean.TRUE.equals(enable) && data.size() < pageSize ? null : enable;
        loading = false;
        loadFailedText = null;
        notifyDataSetChanged();
    }

    /**
     * Only clears the flag and does not rebind the footer, so the next request waits until the
     * footer is bound again.
     */
    public void loadMoreSuccess() {
        loading = false;
    }

    public void loadMoreFailed(String msg) {
        loading = false;
        loadFailedText = msg;
        // Skipped when there is no footer row, because position data.size() would then be past the
        // end of the list.
        if (!Boolean.FALSE.equals(loadMore)) {
            notifyItemChanged(data.size());
        }
    }

    public BaseRecyclerAdapter<T> setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    /**
     * Like the other setters, this returns the adapter so calls can be chained.
     */
    public BaseRecyclerAdapter<T> setOnLongItemClicklistener(OnLongItemClickListener listener) {
        this.onLongItemClickListener = listener;
        return this;
    }

    public BaseRecyclerAdapter<T> setOnEmptyClickListener(OnEmptyClickListener listener) {
        this.onEmptyClickListener = listener;
        return this;
    }

    /** pageSize: the length of a full page; a shorter one ends the list. */
    public BaseRecyclerAdapter<T> setOnLoadMoreListener(int pageSize, OnLoadMoreListener listener) {
        // Must be set before enableLoadMore(true) and addMoreData, because both compare against
        // pageSize.
        this.pageSize = pageSize;
        this.onLoadMoreListener = listener;
        return this;
    }
}
