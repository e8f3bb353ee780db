// Backend replacement, donors and members.
package stubs.backend;

class Donations {
    static void register(Backend b) {
    }
}
