// Backend replacement, home screens, guests/voters, households, attendance, vote count.
package stubs.backend;

class Fields {
    static void register(Backend b) {
    }
}
