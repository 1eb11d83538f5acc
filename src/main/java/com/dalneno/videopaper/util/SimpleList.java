/*
 * Generic ArrayList subclass that adds no members of its own.
 */
package com.dalneno.videopaper.util;

import java.util.ArrayList;

public class SimpleList<T> extends ArrayList<T> {
}
