package com.dalneno.corelib.rv;

import java.util.List;

/**
 * 加载到的数据加入列表前逐条过滤，常用于按id去重
 */
public interface ItemFilter<T> {

    /**
     * @param list 当前的数据列表
     * @param item 待加入的数据
     * @return true表示加入列表
     */
    boolean addIfNew(List<T> list, T item);
}
