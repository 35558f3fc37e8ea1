// Replacement for Firebase Realtime Database (not served here): a tree held in memory, with live listeners.
// The replacement has no server to refuse a read, so it never reports one.
package com.google.firebase.database;

public class DatabaseError {
}
