// Stand-in for Firebase Cloud Messaging (not served here): topic (un)subscriptions succeed and are kept in TOPICS.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    public static final Set<String> TOPICS = Collections.synchronizedSet(new HashSet<String>());
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        TOPICS.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        TOPICS.remove(topic);
        return Tasks.forResult(null);
    }
}
