/*
 * Each instance fixes one random UUID when it is constructed, and toString returns that same text
 * every time.
 */
package com.nd.calendar.util;

import java.util.UUID;

/**
 * 生成一个新的全局唯一 ID，toString 给出其文本
 */
public class GuidGenerator {
	private final String guid = UUID.randomUUID().toString();

	@Override
	public String toString() {
		return guid;
	}
}
