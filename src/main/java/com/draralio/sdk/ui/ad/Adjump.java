/*
 * Handles a click on an ad: it reports the click, notifies the entity, then acts on the first
 * material, trying three actions in order and stopping at the first that applies.
 */
package com.draralio.sdk.ui.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.download.DownloadService;

/**
 * 广告点击：上报点击后，按素材依次尝试 deeplink、下载应用、打开落地页
 */
public class Adjump {

    public static void jump(Context context, View view, AdEntity adEntity) {
        // A null context or entity, or an entity without materials, is neither reported nor
        // opened.
        if (context == null || adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty()) {
            return;
        }
        AdReport.getInstance().reportClick(adEntity, view);
        adEntity.onClick(view);
        // Only the first material is used; any others are ignored.
        AdEntity.Material material = adEntity.getMaterials().get(0);
        // A deeplink that no app can handle falls through to the download and landing-page
        // options.
        if (!TextUtils.isEmpty(material.getDeeplink()) && open(context, material.getDeeplink())) {
            return;
        }
        // A download URL starts DownloadService with that URL and the title and ends the click,
        // even when a landing page is also set.
        if (!TextUtils.isEmpty(material.getDownloadUrl())) {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra(DownloadService.REQUEST_URL, material.getDownloadUrl());
            intent.putExtra(DownloadService.SHOW_NAME, material.getTitle());
            context.startService(intent);
            return;
        }
        if (!TextUtils.isEmpty(material.getLand())) {
            // The result is ignored, so if nothing can open the landing page the click ends
            // silently.
            open(context, material.getLand());
        }
    }

    private static boolean open(Context context, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // context may not be an Activity, and starting an activity from a non-Activity context
            // requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
