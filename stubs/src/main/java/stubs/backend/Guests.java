// Backend replacement, guests and voters: blocks, wards, guest sync and upload, vote count.
package stubs.backend;

class Guests {
    static void register(Backend b) {
    }
}
