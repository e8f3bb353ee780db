// Backend replacement, Twitter accounts, tweets, retweets, handles, schedule; and the Twitter REST replacement.
package stubs.backend;

class Social {
    static void register(Backend b) {
    }
}
