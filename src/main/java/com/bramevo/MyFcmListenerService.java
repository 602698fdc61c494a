/*
 * Receives Firebase Cloud Messaging messages and does nothing with them, because onMessageReceived
 * has an empty body.
 */
package com.bramevo;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
    }
}
