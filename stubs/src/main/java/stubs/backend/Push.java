// Backend replacement, polls, popups, notification actions, monitor, SMS, help desk.
package stubs.backend;

class Push {
    static void register(Backend b) {
    }
}
