// Backend replacement, sign-in ways, registration, forgot password, pending home, language, settings, logout.
package stubs.backend;

class Accounts {
    static void register(Backend b) {
    }
}
