// Backend replacement, tele-calling: guests to call, call outcomes, reference calls.
package stubs.backend;

class Calls {
    static void register(Backend b) {
    }
}
