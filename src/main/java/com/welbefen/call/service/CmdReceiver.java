/*
 * Relays broadcasts with the SENDCMD action to the owning KeepAliveService. The byte array under
 * the "cmd" extra goes to enqueueCommand, which queues it for the service's worker thread. That
 * thread does the socket write, not the receiver.
 */
package com.welbefen.call.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welbefen.call.utlis.AppLog;

final class CmdReceiver extends BroadcastReceiver {

	private final KeepAliveService service;

	CmdReceiver(KeepAliveService keepAliveService) {
		this.service = keepAliveService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (KeepAliveService.SENDCMD.equals(action)) {
			AppLog.e(KeepAliveService.TAG, "接收到发送命令广播!....");
			KeepAliveService.log(KeepAliveService.TAG + "---->接收到发送命令广播!....");
			Bundle extras = intent.getExtras();
			byte[] byteArrayExtra = (byte[]) extras.get("cmd");
			service.enqueueCommand(byteArrayExtra);
		}
	}
}
