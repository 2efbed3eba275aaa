/*
 * Builds up pages of items and reports load progress to listeners on the thread whose looper was
 * current at construction. loadNextPage checks hasMore and loading, posts the start callback and
 * calls onLoadPage. The subclass answers with onDataLoaded, or with setPageInfo on failure. The
 * posted finish or page-info runnable then clears loading on the handler thread. Items live in an
 * ObservableList, so each append or clear calls onChanged and refreshes the attached adapter on
 * the thread that made the change.
 */
package com.prirovik.videomaker.paging;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;

import com.prirovik.videomaker.request.PageInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedDataSource<Data> implements ChangeListener {

    PageInfo pageInfo;
    /**
     * Set when a load begins. Cleared by the posted finish or page-info runnable, or by
     * cancelCallbacks. While it is set, loadNextPage starts nothing.
     */
    boolean loading;
    protected boolean hasMore = true;
    /**
     * Set by refresh so the current items stay until the first new page arrives and replaces them.
     */
    protected boolean clearOnNextLoad;

    ArrayList<PagedDataSourceListener> listeners = new ArrayList<>();

    private ObservableList<Data> items = new ObservableList<>(this);

    private final Handler handler;
    private Runnable startRunnable;
    private Runnable finishRunnable;
    private Runnable pageInfoRunnable;

    private BaseAdapter adapter;
    private RecyclerView.Adapter recyclerAdapter;

    protected PagedDataSource() {
        // Callbacks go to the constructing thread if it has a looper, otherwise to the main
        // thread.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }

        handler = new Handler(looper);

        startRunnable = new Runnable() {
            @Override
            public void run() {
                loading = true;
                for (PagedDataSourceListener listener : listeners) {
                    listener.onLoadStarted(PagedDataSource.this);
                }
            }
        };

        finishRunnable = new Runnable() {
            @Override
            public void run() {
                loading = false;
                for (PagedDataSourceListener listener : listeners) {
                    listener.onLoadFinished(PagedDataSource.this);
                }
            }
        };

        pageInfoRunnable = new Runnable() {
            @Override
            public void run() {
                loading = false;
                for (PagedDataSourceListener listener : listeners) {
                    listener.onPageInfoChanged(PagedDataSource.this, pageInfo);
                }
            }
        };

    }

    public void addListener(PagedDataSourceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PagedDataSourceListener listener) {
        listeners.remove(listener);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns false and cancels a pending clear when no more pages remain; returns false and
     * starts nothing while a page is still loading.
     */
    public boolean loadNextPage() {
        boolean fetched = false;
        if (!canLoadMore()) {
            clearOnNextLoad = false;
        } else if (!this.loading) {
            // Set here at once, not only in startRunnable, so a second call made before the posted
            // runnable runs is refused.
            this.loading = true;

            postStartLoading();

            // Subclasses start the fetch here and must end it with onDataLoaded or setPageInfo;
            // otherwise loading stays true.
            onLoadPage();
            fetched = true;
        }

        return fetched;
    }

    protected void onLoadPage() {

    }

    public void reset() {
        hasMore = true;

        clearItems();
    }

    public void refresh() {
        hasMore = true;
        clearOnNextLoad = true;

        // Drops queued callbacks from the previous load and clears loading, so the loadNextPage
        // below is not refused.
        cancelCallbacks();

        onReset();
        // With clearOnNextLoad set, the old items remain until onDataLoaded swaps them for the
        // first page.
        loadNextPage();
    }

    public int size() {
        return items.size();
    }

    public Data getItem(int index) {
        return items.get(index);
    }

    public void destroy() {
        cancelCallbacks();

        listeners.clear();
        adapter = null;
        recyclerAdapter = null;

        // The adapters are already null here, so the clear inside reset refreshes nothing.
        reset();
    }

    public boolean canLoadMore() {
        return this.hasMore;
    }

    protected void onReset() {

    }

    protected void postStartLoading() {
        synchronized (handler) {
            handler.post(startRunnable);
        }
    }

    protected void clearItems() {
        items.clear();
    }

    public void markEndReached() {
        hasMore = false;
    }

    public void onDataLoaded(List<Data> items) {

        // clearItems fires onChanged only when there were items to remove.
        if (clearOnNextLoad) {
            clearOnNextLoad = false;
            clearItems();
        }

        if (items != null) {
            // Each append goes through ObservableList.addAll, which calls onChanged right away on
            // this thread, before the finish callback is posted.
            appendItems(items);
        }

        synchronized (handler) {
            handler.post(finishRunnable);
        }

    }

    protected void appendItems(List<Data> items) {
        this.items.addAll(items);
    }

    public void cancelCallbacks() {

        // Holding the handler lock makes the three removals one step relative to the other posts
        // in this class.
        synchronized (handler) {
            handler.removeCallbacks(startRunnable);
            handler.removeCallbacks(finishRunnable);
            handler.removeCallbacks(pageInfoRunnable);
        }
        // The dropped finish runnables would have cleared this, so a refresh can load again.
        loading = false;

    }

    protected void setPageInfo(PageInfo pageInfo) {
        // Stored before posting so the runnable reads it. If a second call comes before the first
        // runnable runs, both deliveries see the later value.
        this.pageInfo = pageInfo;

        synchronized (handler) {
            handler.post(pageInfoRunnable);
        }

    }

    @Override
    public void onChanged() {
        // A BaseAdapter takes precedence; the RecyclerView adapter is used only when no
        // BaseAdapter is set.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }
}
