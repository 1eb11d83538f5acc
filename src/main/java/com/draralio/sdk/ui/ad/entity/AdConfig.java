/*
 * Holds the ad placement configuration in a lazily created singleton and hands out AdEntity lists
 * per placement. requestAdConfig runs at most once per five minutes: it first rebuilds from the
 * JSON cached in Preference, then fetches fresh config from the server. createAdConfig writes
 * every config it receives back to that cache and sorts each page config by position. Feed configs
 * go into a map keyed by channel id; little video, little video text and related each get a single
 * slot config; any other position goes into a generic map keyed by position. The request methods
 * walk a slot config from the last index recorded per key, so successive calls continue the
 * sequence until a refresh resets it.
 */
package com.draralio.sdk.ui.ad.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.net.NSubscriber2;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdConfig {

    private static final String TAG = AdConfig.class.getSimpleName();
    private static AdConfig mInstance;

    /**
     * Creates the instance on the first call; the lock stops concurrent first calls from each
     * building their own.
     */
    public static AdConfig getInstance() {
        if (mInstance == null) {
            synchronized (AdConfig.class) {
                if (mInstance == null) {
                    mInstance = new AdConfig();
                }
            }
        }
        return mInstance;
    }
    private AdConfig() {

    }

    // 流频道对应的广告槽位
    private Map<String, AdSlotConfig> mFeedChannelAdMap = new HashMap<>();
    // 流频道的广告槽位记录
    private Map<String, AdEntity> mFeedChannelRecords = new HashMap<>();
    // 小视频
    private AdSlotConfig mLittleAdConfig;
    /**
     * Last entity handed out per key for little video; request continues from its index plus one.
     */
    private Map<String, AdEntity> mLittleRecords = new HashMap<>();
    //小视频文案
    private AdSlotConfig mLittleTextAdConfig;
    private Map<String, AdEntity> mLittleTextRecords = new HashMap<>();
    // 相关推荐
    private AdSlotConfig mRelateAdConfig;
    private Map<String, AdEntity> mRelateRecords = new HashMap<>();

    /**
     * Entity lists per position, built by createOther; stays null until an unmatched position
     * arrives, and until then requestAd returns null.
     */
    private Map<String, List<AdEntity>> mCommonAdSlotMap;
    /**
     * Time of the last accepted requestAdConfig call. It is 0 until then, so the first call always
     * gets past the throttle.
     */
    private long mLastRequestMills;

    public void requestAdConfig() {
        // Calls within 5 * 60 * 1000 = 300000 ms of the last accepted one return at once. The
        // timestamp is set before the network call, so a failed request also blocks retries for
        // five minutes.
        if (System.currentTimeMillis() - mLastRequestMills < 5 * 60 * 1000) return;
        mLastRequestMills = System.currentTimeMillis();
        // The cached config is applied synchronously, so placements have data before onNext
        // arrives; the server result later overwrites the same fields.
        getPreferenceConfig();

        new MTAdRequestImpl().requestAdConfig(new NSubscriber2<MTAdConfig>(){
            @Override
            public void onError(Throwable throwable) {
                // On error, the cached config applied above stays in effect.
                throwable.printStackTrace();
            }

            @Override
            public void onNext(MTAdConfig config) {
                super.onNext(config);
                FSLogcat.e("YL AdConfig", config.toString());
                AdConfig.this.createAdConfig(config);
            }
        });

    }

    private void getPreferenceConfig() {
        String lastAdConfig = Preference.instance().getString(Item.PREF_AD_CONFIG);
        if (!TextUtils.isEmpty(lastAdConfig)) {
            Gson gson = new Gson();
            MTAdConfig config = gson.fromJson(lastAdConfig, MTAdConfig.class);
            createAdConfig(config);
        }
    }

    private void createAdConfig(MTAdConfig config) {
        Gson gson = new Gson();
        // Serialized before validation, so even a null or empty config replaces the cache;
        // getPreferenceConfig also writes back the JSON it just read.
        Preference.instance().putString(Item.PREF_AD_CONFIG, gson.toJson(config));
        if (config == null || config.getData() == null || config.getData().getAd_list() == null) return;
        List<MTAdConfig.PageConfig> configs = config.getData().getAd_list();
        for (MTAdConfig.PageConfig pageConfig : configs) {
            // Bottom ads are parsed first because the create methods below look up ad sources in
            // getBottomAds.
            createBottomData(pageConfig);
            // A feed entry without a channel id is dropped inside createFeedChannel. A repeated
            // little video, text or related position overwrites the earlier one, and for other
            // positions a later non-empty list replaces the earlier one.
            if (TextUtils.equals("feed", pageConfig.getPosition())) { // 创建feed流配置
                createFeedChannel(pageConfig);
            } else if (TextUtils.equals("feed_vertical", pageConfig.getPosition())) { //创建小视频流配置
                createLittleConfig(pageConfig);
            } else if (TextUtils.equals("relate", pageConfig.getPosition())) { // 相关推荐
                createRelateConfig(pageConfig);
            } else if (TextUtils.equals("vertical_box", pageConfig.getPosition())) {
                createLittleTextConfig(pageConfig);
            } else {
                 createOther(pageConfig.getPosition(), pageConfig);
            }
        }
    }

    private void createBottomData(MTAdConfig.PageConfig pageConfig) {
        // ad_bottom is a JSON string mapping slot id to AdSource. A parse failure is swallowed and
        // leaves the bottom ads unset on the page config.
        if (!TextUtils.isEmpty(pageConfig.getAd_bottom())) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, AdSource>>() {
                }.getType();
                Map<String, AdSource> ad_bottom = gson.fromJson(pageConfig.getAd_bottom(), type);
                pageConfig.setBottomAds(ad_bottom);
            } catch (Throwable throwable) {

            }
        }
    }

    private void createOther(String pos, MTAdConfig.PageConfig config) {
        if (mCommonAdSlotMap == null) {
            mCommonAdSlotMap = new HashMap<>();
        }
        // A position with no ad ids is skipped, so any earlier list for that position stays.
        if (config.getAd_ids() == null || config.getAd_ids().isEmpty()) {
            return;
        }
        List<AdEntity> entityList = new ArrayList<>();
        // Each id becomes one entity whose index is its place in ad_ids; for example, ids [a, b]
        // get indexes 0 and 1.
        for (int i = 0, size = config.getAd_ids().size(); i < size; i++) {
            String id = config.getAd_ids().get(i);
            AdEntity entity = new AdEntity();
            entity.setAdSlotId(id);
            entity.setIndex(i);
            entity.setAdPos(pos);
            // A new entity without a source takes the source from the bottom-ads map by slot id;
            // one that already has a source takes only the style from the map.
            AdSource adSource = entity.getAdSource();
            if (adSource == null) {
                entity.setAdSource(config.getBottomAds().get(id));
            } else {
                adSource.setStyle(config.getBottomAds().get(id).getStyle());
            }
            entityList.add(entity);
        }
        mCommonAdSlotMap.put(pos, entityList);

    }

    /**
     * 创建feed流配置
     * 将服务端数据转化为本地广告配置信息
     */
    private void createFeedChannel(MTAdConfig.PageConfig config) {
        // Feed configs are stored per channel, so without a channel id there is no key and the
        // config is ignored.
        if (TextUtils.isEmpty(config.getChannel_id())) return;
        List<AdEntity> frontierAds = createFrontierAd("feed", config);
        // The repeated id becomes the fallback ad used once the frontier list runs out, with
        // interval_num as its idx.
        AdEntity commonAd = createCommonAdEntity("feed",
                config.getRepeated_id(), config.getInterval_num(),config.getBottomAds());
        AdSlotConfig adSlotConfig = new AdSlotConfig();
        adSlotConfig.setFrontierAds(frontierAds);
        adSlotConfig.setCommonAd(commonAd);
        mFeedChannelAdMap.put(config.getChannel_id(), adSlotConfig);
    }

    /**
     * 创建小视频配置
     */
    private void createLittleConfig(MTAdConfig.PageConfig config) {
        List<AdEntity> frontierAds = createFrontierAd("feed_vertical", config);
        AdEntity commonAd = createCommonAdEntity("feed_vertical",
            config.getRepeated_id(), config.getInterval_num(), config.getBottomAds());
        // Each call replaces the whole little video config, so only the last feed_vertical page
        // config is kept.
        mLittleAdConfig = new AdSlotConfig();
        mLittleAdConfig.setFrontierAds(frontierAds);
        mLittleAdConfig.setCommonAd(commonAd);
    }

    /**
     * 创建小视频文案配置
     */
    private void createLittleTextConfig(MTAdConfig.PageConfig config) {
        List<AdEntity> frontierAds = createFrontierAd("vertical_box", config);
        AdEntity commonAd = createCommonAdEntity("vertical_box",
            config.getRepeated_id(), config.getInterval_num(), config.getBottomAds());
        mLittleTextAdConfig = new AdSlotConfig();
        mLittleTextAdConfig.setFrontierAds(frontierAds);
        mLittleTextAdConfig.setCommonAd(commonAd);
    }

    private void createRelateConfig(MTAdConfig.PageConfig config) {
        List<AdEntity> frontierAds = createFrontierAd("relate", config);
        AdEntity commonAd = createCommonAdEntity("relate",
            config.getRepeated_id(), config.getInterval_num(), config.getBottomAds());
        mRelateAdConfig = new AdSlotConfig();
        mRelateAdConfig.setFrontierAds(frontierAds);
        mRelateAdConfig.setCommonAd(commonAd);
    }

    /**
     * Builds the ordered leading ads: the first id gets first_pos as its idx and later ids get
     * interval_num. Ids that are empty or "0" produce no entity and are skipped, which shifts
     * later positions; ids [x, 0, y] give two entities at list positions 0 and 1. Returns null
     * when there are no ids.
     */
    private List<AdEntity> createFrontierAd(String pos, MTAdConfig.PageConfig config) {
        List<String> adIds = config.getAd_ids();
        List<AdEntity> frontierAds = null;
        if (adIds != null && adIds.size() > 0) {
            frontierAds = new ArrayList<>();
            for (int i = 0; i < adIds.size(); i++) {
                String id = adIds.get(i);
                AdEntity entity = null;
                if (i == 0) {
                    entity = createCommonAdEntity(pos, id, config.getFirst_pos(), config.getBottomAds());
                } else {
                    entity = createCommonAdEntity(pos,id, config.getInterval_num(), config.getBottomAds());
                }

                if (entity != null) {
                    frontierAds.add(entity);
                }
            }
        }
        return frontierAds;
    }


    private AdEntity createCommonAdEntity(String pos, String slotId, int index, Map<String, AdSource> bottomAds) {
        AdEntity commonAd = null;
        // An empty slot id or the literal "0" means no ad, and null is returned.
        if (!TextUtils.isEmpty(slotId) && !slotId.equals("0")) {
            commonAd = new AdEntity();
            commonAd.setAdPos(pos);
            commonAd.setAdSlotId(slotId);
            commonAd.setIdx(index);
            updateAdSource(bottomAds,commonAd);
        }
        return commonAd;
    }

    private void updateAdSource(Map<String, AdSource> mAdSourceMap, AdEntity commonAd) {
        // With a null or empty map the entity keeps no source; a slot id missing from a non-empty
        // map sets the source to null.
        if (commonAd != null && mAdSourceMap != null && mAdSourceMap.size() > 0) {
            AdSource adSource = mAdSourceMap.get(commonAd.getAdSlotId());
            commonAd.setAdSource(adSource);
        }
    }

    /**
     * posId is the channel id and keys both the channel map and the record map; an unknown channel
     * returns null.
     */
    public List<AdEntity> requestFeedAd(String posId, boolean isRefresh, int count) {
        AdSlotConfig config = mFeedChannelAdMap.get(posId);
        return request(config, mFeedChannelRecords, posId, isRefresh, count);
    }

    public List<AdEntity> requestLittleAd(String puid, boolean isRefresh, int count) {
        return request(mLittleAdConfig, mLittleRecords, puid, isRefresh, count);
    }

    public List<AdEntity> requestLittleTextAd(String key, boolean isRefresh, int count) {
        return request(mLittleTextAdConfig, mLittleTextRecords, key, isRefresh, count);
    }

    public List<AdEntity> requestRelateAd(String vid, boolean isRefresh, int count) {
        return request(mRelateAdConfig, mRelateRecords, vid, isRefresh, count);
    }

    /**
     * Returns the stored list object itself, so callers share it with the config.
     */
    public List<AdEntity> requestAd(String pos) {
        if (mCommonAdSlotMap == null) return null;
        return mCommonAdSlotMap.get(pos);
    }

    /**
     * 对请求广告逻辑的统一处理
     * @param reqCount 请求广告的条数
     */
    private List<AdEntity> request(AdSlotConfig adSlotConfig, Map<String, AdEntity> records,
                                   String key, boolean isRefresh, int reqCount) {
        // A placement with no config yields null, not an empty list.
        if (adSlotConfig == null) return null;
        List<AdEntity> frontierAds = adSlotConfig.getFrontierAds();
        AdEntity commonAd = adSlotConfig.getCommonAd();
        if (records == null) {
            records = new HashMap<>();
        }
        // 获取上一次广告的位置信息
        AdEntity lastEntity = records.get(key);
        // last的位置信息 = 上次数据的index+1
        int last = (lastEntity != null) ? (lastEntity.getIndex()+1) : 0;
        List<AdEntity> entities = new ArrayList<>();
        // A non-positive count defaults to 2; a refresh ignores the count, restarts at 0 and takes
        // 4.
        int maxCount = (reqCount <= 0) ? 2 : reqCount;
        if (isRefresh) {
            last = 0;
            maxCount = 4;
        }
        // Walks indexes from last to last + maxCount - 1. With three frontier ads, a common ad and
        // count 2, the first call yields frontier 0 and 1 and records index 1. The next call
        // yields frontier 2 plus a common entity at index 3 and records 3; later calls yield only
        // common entities.
        int index = last;
        while (index < maxCount + last) {
            AdEntity entity = null;
            // Frontier ads are copied, each with a new request id, so per-request fields such as
            // index and reqId never touch the shared config.
            if (frontierAds != null && !frontierAds.isEmpty() &&
                    index < frontierAds.size() && frontierAds.get(index) != null) {
                AdEntity frontierAd = frontierAds.get(index);
                entity = new AdEntity();
                entity.setAdSlotId(frontierAd.getAdSlotId());
                entity.setIdx(frontierAd.getIdx());
                entity.setIndex(index);
                entity.setAdSource(frontierAd.getAdSource());
                entity.setAdPos(frontierAd.getAdPos());
                entity.setReqId(UUID.randomUUID().toString());
            }
            // The fallback copies slot, idx and source but not the ad position, and is built only
            // when no frontier ad covers this index. If neither applies, the index is still used
            // up with nothing added, so fewer than maxCount entities can come back.
            if (entity == null && commonAd != null && !TextUtils.isEmpty(commonAd.getAdSlotId())) {
                entity = new AdEntity();
                entity.setAdSlotId(commonAd.getAdSlotId());
                entity.setIdx(commonAd.getIdx());
                entity.setIndex(index);
                entity.setAdSource(commonAd.getAdSource());
                entity.setReqId(UUID.randomUUID().toString());
            }
            if (entity != null) {
                entities.add(entity);
                // The record holds the last added entity; its index sets where the next
                // non-refresh call for this key starts.
                records.put(key, entity); // 记录上次的广告信息
            }
            index++;
        }
        return entities;
    }

}
