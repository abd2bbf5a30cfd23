package mobi.calrono.app.MemberDirectory.MemberModels;

/**
 * What a member list page asks for: the card's type and _id, and the search text (null or empty
 * for no search).
 */
public class MemberDirMethodObj {
    private String id;
    private String type;
    private String searchKey;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSearchKey() {
        return this.searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
