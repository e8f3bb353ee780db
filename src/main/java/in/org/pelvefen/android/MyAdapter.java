package in.org.pelvefen.android;

/**
 * The Twitter account list adapter type (TwitterAccountListing only declares a field of it).
 */
public class MyAdapter {
}
