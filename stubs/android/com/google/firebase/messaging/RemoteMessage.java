/* Stand-in for Firebase Messaging's message: holds the message's data. */
package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * Has no getData, unlike the library's, which returns the data as a map.
 */
public class RemoteMessage {

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }
}
