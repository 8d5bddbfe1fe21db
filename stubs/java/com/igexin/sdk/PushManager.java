// Stand-in for the push SDK's PushManager (com.igexin.sdk), which no registry serves; its push server can't be had here.
// initialize gives the app a client id and delivers it as the SDK does: a broadcast to the app's push receiver
// (receivers/GE_PushReceiver, declared in the manifest for ACTION) whose extras hold "action" 10002 and "clientid".
// A push message is the same broadcast with "action" 10001 and the "payload" bytes: sendMessage plays the push server.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
	/** The broadcast action of the app's push receiver. */
	public static final String ACTION = "com.igexin.sdk.action.PUSH";
	private static final PushManager INSTANCE = new PushManager();
	/** This device's client id, one per process. */
	private final String clientid = UUID.randomUUID().toString().replace("-", "");

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** Starts the push service: hands the app its client id. */
	public void initialize(Context context) {
		context.sendBroadcast(intent(context).putExtra("action", 10002).putExtra("clientid", clientid));
	}

	/** What the push server does: delivers a message to the app, its payload (JSON text) as UTF-8 bytes. */
	public static void sendMessage(Context context, String payload) {
		context.sendBroadcast(intent(context).putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
	}

	private static Intent intent(Context context) {
		return new Intent(ACTION).setPackage(context.getPackageName());
	}
}
