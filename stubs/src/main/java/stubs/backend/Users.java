// Backend replacement, active and pending users, approval, referral tree.
package stubs.backend;

class Users {
    static void register(Backend b) {
    }
}
