// Replacement for Firebase Realtime Database (not served here): a tree held in memory, with live listeners.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
