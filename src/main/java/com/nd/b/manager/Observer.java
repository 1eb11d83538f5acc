/*
 * Empty marker interface that declares no methods.
 */
package com.nd.b.manager;

public interface Observer {
}
