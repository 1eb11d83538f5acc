/*
 * Base for pages that enter with a zoom-and-fade transition built from the launching intent, and
 * that show a one-time guide pointing at the float view. onCreate requests content transitions,
 * reads AnimatorData from the "ani_bundle" extra, and installs an enter transition plus a return
 * transition that plays the same data in reverse. The guide appears only while a FlagPrefs flag is
 * unset; the flag is set as soon as the guide is shown, and the guide is dismissed on pause.
 */
package com.dalneno.videopaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.transition.Fade;
import android.view.Window;

import com.dalneno.corelib.util.prefs.FlagPrefs;
import com.dalneno.videopaper.ani.AnimatorData;
import com.dalneno.videopaper.ani.ZoomFadeTransition;
import com.dalneno.videopaper.view.GuideView;

/**
 * Base activity that plays enter and return transitions from the intent's animation data
 *
 */
public class BaseTileActivity extends ActivityWithFloatView {

    AnimatorData enterAnimData = null;
    AnimatorData returnAnimData = null;
    /**
     * The parcelable in the bundle is read under this key. It is a mutable public static, so
     * whatever value a caller leaves in it applies to every instance.
     */
    public static String animDataKey = "";
    /**
     * Holds the entered data's animValue; it stays -1 when the intent carries no animation data.
     */
    private int enterAnimValue = -1;
    GuideView guideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, and super.onCreate and
        // subclasses set content after this line, so this call has to come first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null) {
            handleIntentAnimation(intent);
        }
        // floatView already exists at this point because ActivityWithFloatView.onCreate created it
        // inside super.onCreate.
        floatView.show();

        if (!FlagPrefs.isFlagSet("tag_is_float_view_guide_showed")){
            guideView = new GuideView(this);
            // The guide's hole is centred on the float view and sized to its radius.
            guideView.setHolePosition(floatView.getCenterX(), floatView.getCenterY(), floatView.getRadius());
            guideView.show();
            // The flag is set right after showing, so the guide will not reappear even if it is
            // dismissed at once.
            FlagPrefs.setFlag("tag_is_float_view_guide_showed");
        }
    }

    private void handleIntentAnimation(Intent intent) {
        Bundle animBundle = intent.getBundleExtra("ani_bundle");
        if (animBundle != null) {
            enterAnimData = animBundle.getParcelable(animDataKey);
            if (enterAnimData != null) {
                enterAnimValue = enterAnimData.animValue;
                ZoomFadeTransition zoomTransition = new ZoomFadeTransition(enterAnimData);
                zoomTransition.setMode(Fade.IN);
                getWindow().setEnterTransition(zoomTransition);
                zoomTransition.setDuration(800);
                // The return data has to be built before the return transition is constructed,
                // because that transition reads returnAnimData.
                buildReturnAnimData(enterAnimData);
                ZoomFadeTransition returnZoomTransition = new ZoomFadeTransition(returnAnimData);
                returnZoomTransition.setMode(Fade.OUT);
                returnZoomTransition.setDuration(800);
                getWindow().setReturnTransition(returnZoomTransition);
            }
        }
    }

    /**
     * Swaps each start value with its end value. Example: an enter of alpha 0→1 and x 100→0
     * becomes a return of alpha 1→0 and x 0→100. animValue is not copied.
     */
    private void buildReturnAnimData(AnimatorData enterAnimData){
        returnAnimData = new AnimatorData();
        returnAnimData.startAlpha = enterAnimData.endAlpha;
        returnAnimData.startX = enterAnimData.endX;
        returnAnimData.startY = enterAnimData.endY;
        returnAnimData.startWidth = enterAnimData.endWidth;
        returnAnimData.startHeight = enterAnimData.endHeight;
        returnAnimData.endAlpha = enterAnimData.startAlpha;
        returnAnimData.endX = enterAnimData.startX;
        returnAnimData.endY = enterAnimData.startY;
        returnAnimData.endWidth = enterAnimData.startWidth;
        returnAnimData.endHeight = enterAnimData.startHeight;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (guideView != null){
            // The reference is cleared after dismissing, so a later pause does not dismiss the
            // guide again.
            guideView.dismiss();
            guideView = null;
        }
    }
}
