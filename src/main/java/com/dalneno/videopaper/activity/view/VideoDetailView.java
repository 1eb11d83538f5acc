/*
 * A single page of the video detail view. bind() fills the title and description, and the cover
 * when asked. The setters store the page's opening context, such as data type, origin and comment
 * target, without redrawing anything. setHiddenTopAndBottomMargin clears the vertical margins when
 * the parent's layout params support them.
 */
package com.dalneno.videopaper.activity.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.share.model.ShareParams;
import com.dalneno.videopaper.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 视频详情中的一页：封面、标题和简介
 */
public class VideoDetailView extends FrameLayout {

    /**
     * 详情页事件的接收方
     */
    public interface DetailCallback {
    }

    /**
     * Found once in init(), so they exist for both constructors.
     */
    private ImageView coverView;
    private TextView titleView;
    private TextView descView;

    /**
     * Opening context, set through the setters below and kept on the view.
     */
    private int dataType;
    private int fromType;
    private String topicName;
    private int authorizeType;
    private Context activityContext;
    private Activity realActivity;
    private MaterialItem item;
    private DetailCallback callback;
    private boolean onNewIntent;
    private boolean openCommentInAdvance;
    private String commentId;
    private long seekDuration;
    private ShareParams shareParams;

    public VideoDetailView(Context context) {
        super(context);
        init();
    }

    public VideoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout directly as its children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_detail, this);
        coverView = (ImageView) findViewById(R.id.iv_video_detail_cover);
        titleView = (TextView) findViewById(R.id.tv_video_detail_title);
        descView = (TextView) findViewById(R.id.tv_video_detail_desc);
    }

    /**
     * 显示视频；loadCover为true时加载封面图
     */
    public void bind(MaterialItem item, boolean loadCover) {
        this.item = item;
        // Falls back to the item name when the title is empty.
        titleView.setText(TextUtils.isEmpty(item.title) ? item.name : item.title);
        descView.setText(item.desc);
        // When loadCover is false the cover view is left as it was, so an image from an earlier
        // bind stays.
        if (loadCover) {
            // Prefers the cover URL and uses the thumbnail when it is empty.
            String cover = TextUtils.isEmpty(item.coverUrl) ? item.thumbUrl : item.coverUrl;
            ImageLoader.getInstance().displayImage(cover, coverView);
        }
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setAuthorizeType(int authorizeType) {
        this.authorizeType = authorizeType;
    }

    public void setActivityContext(Context activityContext) {
        this.activityContext = activityContext;
    }

    public void setRealActivity(Activity realActivity) {
        this.realActivity = realActivity;
    }

    public void setCallback(DetailCallback callback) {
        this.callback = callback;
    }

    public void setOnNewIntent(boolean onNewIntent) {
        this.onNewIntent = onNewIntent;
    }

    public void setOpenCommentInAdvance(boolean openCommentInAdvance) {
        this.openCommentInAdvance = openCommentInAdvance;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setSeekDuration(long seekDuration) {
        this.seekDuration = seekDuration;
    }

    public void setShareParams(ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    /**
     * 去掉上下边距，内容铺满
     */
    public void setHiddenTopAndBottomMargin() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Margins can be changed only when the parent gives margin-aware params. Otherwise the
        // call does nothing.
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).topMargin = 0;
            ((MarginLayoutParams) params).bottomMargin = 0;
            // Setting the params again makes the view lay itself out with the new margins.
            setLayoutParams(params);
        }
    }
}
