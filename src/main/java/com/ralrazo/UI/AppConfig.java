/*
 * Holds app-wide settings as mutable public fields with fixed defaults, shared through one lazily
 * created instance; callers read and write the fields directly.
 */
package com.ralrazo.UI;

public class AppConfig {
    private static AppConfig instance = null;

    public boolean adsEnabled = true;
    public boolean notificationsEnabled = true;
    public boolean debugMode = false;
    public boolean crashReportEnabled = false;

    /**
     * Values for themeStyle; the default is the main style.
     */
    public static final int THEME_STYLE_MAIN = 0;
    public static final int THEME_STYLE_LIGHT = 1;

    public int themeStyle = THEME_STYLE_MAIN;

    public boolean weatherAlertEnabled = false;

    public boolean autoUpdateEnabled = false;

    public boolean silentMode = false;

    public int refreshInterval = 0;

    public String permissionsUrl = "https://app.example/weather/permissions.html";
    public String privacyPolicyUrl = "https://app.example/weather/privacy_policy.html";
    public String termsOfServiceUrl = "https://app.example/weather/terms_of_service.html";
    public int launchCount = 1;
    public static final String FIRST_OPEN_TIME_KEY = "first_open_time_key";

    /**
     * Creates the instance on the first call and returns that same object afterwards; the null
     * check uses no locking.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
