/*
 * RecyclerView that, once enabled, pauses media in its items when scrolling stops and resumes it
 * when a finger touches down. Both actions walk the whole child tree depth-first and call pause or
 * resume on every PlayableItem they find, including nested ones.
 */
package com.dalneno.videopaper.widget.rv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.videopaper.widget.gifimageview.PlayableItem;

public class ListenedRecyclerView extends RecyclerView {

    /**
     * False by default, so neither the scroll hook nor the touch hook does anything until
     * setEnableListen(true) is called.
     */
    private boolean enableListen=false;

    public ListenedRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public ListenedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public ListenedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    public void setEnableListen(boolean enableListen) {
        this.enableListen = enableListen;
    }

    private void initScrollListener() {
        OnScrollListener onScrollListener = new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE, which is reached once a drag or fling has ended.
                if (newState == 0 && enableListen) {
                    pauseChildPlayers(ListenedRecyclerView.this);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        addOnScrollListener(onScrollListener);
    }

    /**
     * A child that is both a PlayableItem and a ViewGroup is paused and then searched too, so
     * players nested inside players are reached. Only attached child views are visited, not items
     * the adapter has not laid out.
     */
    private void pauseChildPlayers(ViewGroup viewGroup) {
            for(int index = 0; index < viewGroup.getChildCount(); ++index) {
            View childAt = viewGroup.getChildAt(index);
            if(childAt instanceof PlayableItem) {
                ((PlayableItem)childAt).pause();
            }

            if(childAt instanceof ViewGroup) {
                pauseChildPlayers((ViewGroup)childAt);
            }
        }
    }

    private  void resumeChildPlayers(ViewGroup viewGroup) {
        for(int index = 0; index < viewGroup.getChildCount(); ++index) {
            View childAt = viewGroup.getChildAt(index);
            if(childAt instanceof PlayableItem) {
                ((PlayableItem)childAt).resume();
            }

            if(childAt instanceof ViewGroup) {
                resumeChildPlayers((ViewGroup)childAt);
            }
        }

    }

    /**
     * 拦截事件分发  用户手指按下时恢复子项播放
     * @param e
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The event is dispatched to the children first, and its result is returned unchanged; the
        // resume is a side effect. Action 0 is ACTION_DOWN, which falls through to default after
        // resuming.
        boolean handled = super.dispatchTouchEvent(e);
        switch(e.getAction()) {
            case 0:
                if(this.enableListen) {
                    resumeChildPlayers(ListenedRecyclerView.this);
                }
            default:
                return handled;
        }
    }


}
