/*
 * Data holder for one titled group of ServiceItem entries, passed by AllServicePresenter to the
 * fragment. Its toString delegates to StringifyUtil.
 */
package com.dalneno.videopaper.serviceconfig.bean;

import com.dalneno.adSdk.StringifyUtil;

import java.util.List;

public class ServiceGroup {
    private String title;
    private String description;
    /**
     * AllServicePresenter drops a group whose list is null or empty.
     */
    private List<ServiceItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ServiceItem> getItems() {
        return items;
    }

    public void setItems(List<ServiceItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return StringifyUtil.stringify(this);
    }
}
