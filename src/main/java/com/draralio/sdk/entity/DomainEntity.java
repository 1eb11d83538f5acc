/*
 * Data holder for a domain configuration: a nested ServiceDomain of named service hosts, single
 * report and ad domains, and an array of init domains. The @SerializedName annotation shows Gson
 * maps it, so each field name must match its JSON key; renaming a field changes what is read.
 */
package com.draralio.sdk.entity;

import com.google.gson.annotations.SerializedName;

public class DomainEntity extends BaseEntity {

    private ServiceDomain service_domain;
    private String report_domain;
    private String ad_domain;
    /**
     * Null when the JSON has no init_domain key; otherwise holds the array as parsed.
     */
    private String[] init_domain;

    public ServiceDomain getService_domain() {
        return service_domain;
    }

    public void setService_domain(ServiceDomain service_domain) {
        this.service_domain = service_domain;
    }

    public String getReport_domain() {
        return report_domain;
    }

    public void setReport_domain(String report_domain) {
        this.report_domain = report_domain;
    }

    public String getAd_domain() {
        return ad_domain;
    }

    public void setAd_domain(String ad_domain) {
        this.ad_domain = ad_domain;
    }

    public String[] getInit_domain() {
        return init_domain;
    }

    public void setInit_domain(String[] init_domain) {
        this.init_domain = init_domain;
    }

    /**
     * Each getter returns null for a key absent from the JSON.
     */
    public static class ServiceDomain {
        private String adconf;
        private String comment;
        private String common;
        private String core;
        /**
         * static is a Java keyword, so the field is named stati and the annotation keeps the JSON
         * key "static".
         */
        @SerializedName("static")
        private String stati;

        public String getCommon() {
            return common;
        }

        public void setCommon(String common) {
            this.common = common;
        }

        public String getCore() {
            return core;
        }

        public void setCore(String core) {
            this.core = core;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getAdconf() {
            return adconf;
        }

        public void setAdconf(String adconf) {
            this.adconf = adconf;
        }

        public String getStati() {
            return stati;
        }

        public void setStati(String stati) {
            this.stati = stati;
        }
    }
}
