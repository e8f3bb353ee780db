/*
 * Holds the examples' version string and prints the title and version when run.
 */
package twitter4j.examples;

public final class ExamplesVersion {
    private static final String VERSION = "4.0.1";
    private static final String TITLE = "Twitter4J examples";

    /**
     * Throwing here blocks instantiation, even through reflection.
     */
    private ExamplesVersion() {
        throw new AssertionError();
    }

    public static void main(String[] args) {
        System.out.println(TITLE + " " + VERSION);
    }

    public static String getVersion() {
        return VERSION;
    }
}
