package com.dorriria.Other_class;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when a downward scroll shows the last item completely. Fades bottomBar out on
 * down-scroll and in on up-scroll. The layout manager must be a LinearLayoutManager because of the
 * casts.
 */
public abstract class EndlessRecyclerViewScroll extends RecyclerView.OnScrollListener {
    public View bottomBar = null;
    // The total number of items in the dataset after the last load
    public int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    public boolean loading = true;
    // Sets the starting page index
    public int current_page = 0;

    public int visibleItemCount;

    public int totalItemCount;
    public int visibleThreshold;
    public int firstVisibleItem;

    public EndlessRecyclerViewScroll() {

    }

    public EndlessRecyclerViewScroll(View bottomView) {
        bottomBar = bottomView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) //check for scroll down
        {
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = recyclerView.getLayoutManager().getItemCount();
            visibleThreshold=1;
            firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

            // A higher item count means the requested page has arrived. Until then no further page
            // is requested. If a page adds nothing, loading stays true and no later page is
            // requested.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;

                }
            }
            // Example: with 20 items and position 19 fully visible, current_page goes from 0 to 1
            // and onLoadMore(1) runs.
            if (!loading && lastCompletelyVisibleItemPosition == totalItemCount - 1) {
                // End has been reached
                loading = true;
                current_page++;

                recyclerView.scrollToPosition(lastCompletelyVisibleItemPosition);
                onLoadMore(current_page);
            }
            if (bottomBar == null)
                return;

            bottomBar.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bottomBar.setVisibility(View.GONE);
                }
            });

        } else if (dy < 0) {
            if (bottomBar == null)
                return;
            // Alpha is reset to 0 when the bar is hidden so the fade-in starts from invisible. setListener(null)
            // drops the fade-out listener, which would otherwise set GONE when it ends.
            if (bottomBar.getVisibility() != View.VISIBLE)
                bottomBar.setAlpha(0);
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.animate().alpha(1).setDuration(200).setListener(null);
            //Scrolling Up
        }

    }

    public abstract void onLoadMore(int current_page);
}
