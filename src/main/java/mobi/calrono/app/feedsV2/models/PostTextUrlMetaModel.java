/*
 * Five public, directly accessed string fields holding a post's url_metadata.
 */
package mobi.calrono.app.feedsV2.models;

public class PostTextUrlMetaModel
{
    public
    String url;
    public
    String title;
    public
    String description;
    public
    String image;
    public
    String root_url;
}
