// Stand-in for Firebase Auth (not served here): a phone credential (verification id + code).
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
}
