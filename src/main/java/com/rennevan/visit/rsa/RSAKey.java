/*
 * Wraps a java.security.Key so that RSATool passes every key around as one type.
 */
package com.rennevan.visit.rsa;

import java.security.Key;

/**
 * RSA密钥
 */
public class RSAKey {

	private final Key key;

	public RSAKey(Key key) {
		this.key = key;
	}

	public Key getKey() {
		return key;
	}
}
