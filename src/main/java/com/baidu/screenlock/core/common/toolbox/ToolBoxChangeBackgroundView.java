/*
 * Builds the toolbox panel that controls the changing lock-screen background, with seven clickable
 * areas. The play area toggles LockBackgroundManager's play state itself and swaps its own icon
 * and label to match. The other six areas forward to the callback given by setCallBack, and do
 * nothing beyond logging while no callback is set. Each click submits a HiAnalytics event under
 * one shared event ID, with a label naming the action.
 */
package com.baidu.screenlock.core.common.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.lock.lockcore.manager.LockBackgroundManager;

public class ToolBoxChangeBackgroundView extends LinearLayout implements View.OnClickListener {

    /**
     * onClick never calls play or pause, because play state is handled in the view itself. The six
     * other methods map one-to-one to the clickable areas.
     */
    public interface ToolBoxChangeBackgroundCallBack {

        public void play();

        public void pause();

        public void next();

        public void previous();

        public void share();

        public void collect();
        
        public void openSetting();
        
        public void onSetDesWallpaper();

    }

    /**
     * The *_Layout containers are the click targets. Of the image and text fields, only the play
     * pair is changed after setup.
     */
    View mPlayView_Layout;
    ImageView mPlayView;
    TextView mPlayTextView;

    View mPreviousView_Layout;
    ImageView mPreviousView;
    TextView mPreviousTextView;

    View mNextView_Layout;
    ImageView mNextView;
    TextView mNextTextView;

    View mCollectView_Layout;
    ImageView mCollectView;
    TextView mCollectTextView;

    View mShareView_Layout;
    ImageView mShareView;
    TextView mShareTextView;
    
    View mSettingDeskWallpaper_Layout; //  设置桌面壁纸
    
    View mSettingView_Layout;
    ImageView mSettingView;
    TextView mSettingTextView;

    /**
     * May be null; each forwarding branch checks it, so clicks before setCallBack only log.
     */
    ToolBoxChangeBackgroundCallBack mToolBoxChangeBackgroundCallBack;

    /**
     * Code-created instances take the same path as XML inflation, with null attributes.
     */
    public ToolBoxChangeBackgroundView(Context context) {
        this(context, null);
    }

    public ToolBoxChangeBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs in the constructor, so every view field is assigned before any click can arrive.
        init();

    }

    private void init() {
        initView();
    }

    private void initView() {
    	
        // Passing this as the root attaches the inflated children to this LinearLayout, which lets
        // the findViewById calls below search them.
        inflate(getContext(), R.layout.lock_l_layout_toolbox_change_background, this);
        
        mPlayView_Layout = (View) findViewById(R.id.switch_change_background_play_layout);
        mPreviousView_Layout = (View) findViewById(R.id.switch_change_background_previous_layout);
        mNextView_Layout = (View) findViewById(R.id.switch_change_background_next_layout);
        mCollectView_Layout = (View) findViewById(R.id.switch_change_background_collect_layout);
        mShareView_Layout = (View) findViewById(R.id.switch_change_background_share_layout);
        mSettingView_Layout = (View) findViewById(R.id.switch_change_background_setting_layout);
        mSettingDeskWallpaper_Layout = (View) findViewById(R.id.switch_desk_wallpaper_setting_layout);

        mPlayView = (ImageView) findViewById(R.id.switch_change_background_play);
        mPreviousView = (ImageView) findViewById(R.id.switch_change_background_previous);
        mNextView = (ImageView) findViewById(R.id.switch_change_background_next);
        mCollectView = (ImageView) findViewById(R.id.switch_change_background_collect);
        mShareView = (ImageView) findViewById(R.id.switch_change_background_share);
        mSettingView = (ImageView) findViewById(R.id.switch_change_background_setting);
        
        mPlayTextView = (TextView) findViewById(R.id.switch_change_background_play_text);
        mPreviousTextView = (TextView) findViewById(R.id.switch_change_background_previous_text);
        mNextTextView = (TextView) findViewById(R.id.switch_change_background_next_text);
        mCollectTextView = (TextView) findViewById(R.id.switch_change_background_collect_text);
        mShareTextView = (TextView) findViewById(R.id.switch_change_background_share_text);
        mSettingTextView = (TextView) findViewById(R.id.switch_change_background_setting_text);
        // Looked up only to set its selected state once; nothing else in this view changes that
        // state.
        View setDesktopWallpaperTextView = findViewById(R.id.switch_change_desk_setting_text);
        setDesktopWallpaperTextView.setSelected(true);
        
        // All seven containers share this listener, and onClick tells them apart by reference.
        mPlayView_Layout.setOnClickListener(this);
        mPreviousView_Layout.setOnClickListener(this);
        mNextView_Layout.setOnClickListener(this);
        mCollectView_Layout.setOnClickListener(this);
        mShareView_Layout.setOnClickListener(this);
        mSettingView_Layout.setOnClickListener(this);
        mSettingDeskWallpaper_Layout.setOnClickListener(this);
        
        // The initial icon and label offer the opposite of the current state. While playing they
        // show pause, and otherwise start, matching what onClick sets after a toggle.
        if (LockBackgroundManager.getInstance().isPlaying(getContext())) {
            mPlayTextView.setText(getContext().getResources().getString(R.string.lock_s_pause_title));
            mPlayView.setImageResource(R.drawable.lock_d_toolbox_change_background_pause_selector);
        } else {
            mPlayView.setImageResource(R.drawable.lock_d_toolbox_change_background_start_selector);
            mPlayTextView.setText(getContext().getResources().getString(R.string.lock_s_start_title));
        }
    }

    /**
     * Replaces any earlier callback; passing null turns forwarding off again.
     */
    public void setCallBack(ToolBoxChangeBackgroundCallBack callback) {
        mToolBoxChangeBackgroundCallBack = callback;
    }

    @Override
    public void onClick(View v) {
        // Reads the current state, writes its opposite, then updates the icon and label to offer
        // the next toggle. For example, playing becomes paused and the button then shows start.
        if (v == mPlayView_Layout) {
            if (LockBackgroundManager.getInstance().isPlaying(getContext())) {
                LockBackgroundManager.getInstance().setPlay(getContext(), false);
                mPlayView.setImageResource(R.drawable.lock_d_toolbox_change_background_start_selector);
                mPlayTextView.setText(getContext().getResources().getString(R.string.lock_s_start_title));
                HiAnalytics.instance(getContext()).submitEvent(getContext(), 5000207, "暂停");
            } else {
                LockBackgroundManager.getInstance().setPlay(getContext(), true);
                mPlayView.setImageResource(R.drawable.lock_d_toolbox_change_background_pause_selector);
                mPlayTextView.setText(getContext().getResources().getString(R.string.lock_s_pause_title));
                HiAnalytics.instance(getContext()).submitEvent(getContext(), 5000207, "继续");
            }
        } else if (v == mNextView_Layout) {
            if (mToolBoxChangeBackgroundCallBack != null) {
                mToolBoxChangeBackgroundCallBack.next();
            }
            HiAnalytics.instance(getContext()).submitEvent(getContext(), 5000207, "下一张");
        } else if (v == mPreviousView_Layout) {
            if (mToolBoxChangeBackgroundCallBack != null) {
                mToolBoxChangeBackgroundCallBack.previous();
            }
            HiAnalytics.instance(getContext()).submitEvent(getContext(), 5000207, "上一张");
        } else if (v == mCollectView_Layout) {
            if (mToolBoxChangeBackgroundCallBack != null) {
                mToolBoxChangeBackgroundCallBack.collect();
            }
            HiAnalytics.instance(getContext()).submitEvent(getContext(), 5000207, "收藏");
        } else if (v == mShareView_Layout) {
            if (mToolBoxChangeBackgroundCallBack != null) {
                mToolBoxChangeBackgroundCallBack.share();
            }
            HiAnalytics.instance(getContext()).submitEvent(getContext(), 5000207, "分享");
        } else if (v == mSettingView_Layout) {
        	if (mToolBoxChangeBackgroundCallBack != null) {
				mToolBoxChangeBackgroundCallBack.openSetting();
			}
        	HiAnalytics.instance(getContext()).submitEvent(getContext(), 5000207, "百变背景设置");
        } else if (v == mSettingDeskWallpaper_Layout) {
        	if (mToolBoxChangeBackgroundCallBack != null) {
				mToolBoxChangeBackgroundCallBack.onSetDesWallpaper();
			}
        	HiAnalytics.instance(getContext()).submitEvent(getContext(), 5000207, "设为桌面壁纸");
		}
    }

}
