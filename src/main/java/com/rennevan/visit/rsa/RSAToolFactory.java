/*
 * Returns a new RSATool on every call; nothing is cached.
 */
package com.rennevan.visit.rsa;

public class RSAToolFactory {

	public static RSATool getRSATool() {
		return new RSATool();
	}
}
