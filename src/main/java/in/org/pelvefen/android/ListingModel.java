package in.org.pelvefen.android;

/**
 * One row of the Twitter account list (TwitterAccountListing only creates it).
 */
public class ListingModel {
}
