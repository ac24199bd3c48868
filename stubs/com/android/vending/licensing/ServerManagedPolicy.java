/*
 * Stand-in for the Android licensing library's policy, which would cache the licence server's
 * answers through the obfuscator. With no server here it keeps nothing.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy
{
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator)
	{
	}
}
