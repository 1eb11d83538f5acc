/*
 * Callbacks marking when search results start loading, finish, or come back empty.
 */
package com.dalneno.search.result;

public interface ResultStateListener {
    void onResultStart();
    void onResultLoaded();
    void onResultEmpty();
}
