package mobi.calrono.app.feedsV2.models;

/**
 * One picture of a profile's picture list, as ImageDataSource.parseImages flattens it: the image
 * path, the colour shown behind it and the seq_id used as the paging cursor.
 */
public class ImageModel {
    public String image;

    public String pic_color;

    public String seq_id;
}
