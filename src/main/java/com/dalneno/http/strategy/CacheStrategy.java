package com.dalneno.http.strategy;

/**
 * How responses are cached; RequestConfig only carries it.
 */
public interface CacheStrategy {
}
