/*
 * Converts a parsed MTAdEntity response into an AdEntity, or returns null when the response holds
 * no usable ad. The show report list, click report list, materials and extra data are each built
 * by a separate step writing into the same new AdEntity. MTAdRequestImpl treats a null result as
 * "no ad".
 */
package com.draralio.sdk.ui.ad.request.mt;

import android.text.TextUtils;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.entity.mt.MTAdEntity;

import java.util.ArrayList;
import java.util.List;

public class MTAdResponseHelper {

    /**
     * The response must be non-null because getMtls is called on it directly. The entity's slot id
     * is taken from the response pid.
     */
    public static AdEntity getAdEntity(String adSlotId, MTAdEntity mtAdEntity) {
        AdEntity adEntity = null;
        // Needs a non-empty material list and ctype exactly 4. For example, ctype 3 returns null
        // even when materials are present.
        if (mtAdEntity.getMtls() != null && mtAdEntity.getMtls().size() > 0 && 4 == mtAdEntity.getCtype()) {
            adEntity = new AdEntity();
            adEntity.setAdSlotId(String.valueOf(mtAdEntity.getPid()));
            createShowReport(mtAdEntity, adEntity);
            createClickReport(mtAdEntity, adEntity);
            createMaterials(mtAdEntity, adEntity);
        }
        return adEntity;
    }

    private static void createMaterials(MTAdEntity mtAdEntity, AdEntity adEntity) {
        List<AdEntity.Material> materials = new ArrayList<>();

        // Extra data is parsed only when ext_data is non-empty, so the entity's extra data stays
        // null otherwise.
        String extData = mtAdEntity.getExt_data();
        if (!TextUtils.isEmpty(extData)) {
            adEntity.setExtraData(ExtraData.parse(extData));
        }

        for (MTAdEntity.Metarial mtls : mtAdEntity.getMtls()) {
            AdEntity.Material material = new AdEntity.Material();
            material.setTitle(mtls.getP0());
            String p1 = mtls.getP1();
            // An empty p1 falls back to p5, so the subtitle is p5 only when p1 is null or "".
            if (TextUtils.isEmpty(p1)) {
                p1 = mtls.getP5();
            }
            material.setSubTitle(p1);
            material.setImg(mtls.getP6());
            material.setLand(mtls.getP9());
            material.setDownloadUrl(mtls.getP11());
            material.setVideo(mtls.getP16());
            material.setDeeplink(mtls.getP19());
            materials.add(material);
        }
        adEntity.setMaterials(materials);
    }

    private static void createShowReport(MTAdEntity response, AdEntity adEntity) {
        List<AdEntity.AdReportEntity> reportEntityList = new ArrayList<>();

        //展示上报的url
        if (response.getTview() != null) {
            // Added whenever tview is non-null, even as "". AdReport.reportShow later skips empty
            // URLs.
            AdEntity.AdReportEntity tview = new AdEntity.AdReportEntity();
            tview.setUrl(response.getTview());
            reportEntityList.add(tview);
        }

        List<String> monitor_url = response.getMonitor_url();
        if (monitor_url != null) {
            // Walks the monitor URLs from the end, so [a, b, c] after a tview gives the order
            // tview, c, b, a.
            for (int i = monitor_url.size() - 1; i >= 0; --i) {
                String url = monitor_url.get(i);
                AdEntity.AdReportEntity montitor = new AdEntity.AdReportEntity();
                montitor.setUrl(url);
                reportEntityList.add(montitor);
            }
        }
        adEntity.setShowReports(reportEntityList);
    }

    private static void createClickReport(MTAdEntity response, AdEntity adEntity) {
        List<String> click_m_url = response.getClick_m_url();
        // A null or empty list leaves the click report unset (null), rather than setting an empty
        // list.
        if (click_m_url != null && click_m_url.size() > 0) {
            List<AdEntity.AdReportEntity> reportEntities = new ArrayList<>();
            for (String url : click_m_url) {
                AdEntity.AdReportEntity montitor = new AdEntity.AdReportEntity();
                montitor.setUrl(url);
                reportEntities.add(montitor);
            }
            adEntity.setClickReport(reportEntities);
        }
    }

}
