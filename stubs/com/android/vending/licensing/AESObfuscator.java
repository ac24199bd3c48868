/*
 * Stand-in for the Android licensing library's obfuscator, which would scramble the policy's
 * stored answers. With no server answers to store here it keeps nothing.
 */
package com.android.vending.licensing;

public class AESObfuscator
{
	public AESObfuscator(byte[] salt, String applicationId, String deviceId)
	{
	}
}
