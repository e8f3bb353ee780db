// Stand-in for Firebase Auth (not served here): result of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
