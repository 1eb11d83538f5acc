/*
 * Target type for the response conversion in requestResourceList; list holds that page's
 * templates.
 */
package com.dalneno.videopaper.net.bean;

import com.dalneno.videopaper.maker.template.adapter.TemplateBean;

import java.util.List;

/**
 * 资源(DIY模板)列表的一页
 */
public class ResourceListResponse {

    public List<TemplateBean> list;
}
