/*
 * Carries the init response's domain settings in the data field, which getData returns as is.
 */
package com.draralio.sdk;

import com.draralio.sdk.entity.BaseEntity;
import com.draralio.sdk.entity.DomainEntity;

/**
 * 初始化接口的返回：各服务域名
 */
public class InitEntity extends BaseEntity {

    private DomainEntity data;

    public DomainEntity getData() {
        return data;
    }
}
