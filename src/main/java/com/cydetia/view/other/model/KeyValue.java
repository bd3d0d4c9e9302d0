/*
 * A serializable generic pair with no setters. Only the two-argument constructor fills it, and the
 * empty constructor leaves both parts null.
 */
package com.cydetia.view.other.model;

import java.io.Serializable;

/**
 * 键值对
 */
public class KeyValue<K, V> implements Serializable {

	private static final long serialVersionUID = 1L;

	private K key;
	private V value;

	public KeyValue() {
	}

	public KeyValue(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() { return key; }
	public V getValue() { return value; }
}
