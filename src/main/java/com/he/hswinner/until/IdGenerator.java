package com.he.hswinner.until;

import java.util.UUID;

/**
 * Generates a unique id
 */
public class IdGenerator {
	/**
	 * Generates a unique id (a random UUID without dashes)
	 */
	public static String generateId(){
		// Gives 32 hex characters; the "-" pattern has no special regex meaning.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}
}
