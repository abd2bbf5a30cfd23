/*
 * Wraps one reimbursement claim as a feed entry that always reports type reimbursement and a count
 * of 1, whatever the superclass fields hold. makeArrayListFromJsonArray turns a Gson JsonArray
 * into ClaimModel objects, and the one-argument constructor can then wrap each of them.
 * isActionTaken and isLast are flags changed through their setters.
 */
package mobi.calrono.app.myday.data.pojo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClaimWrapper extends ResponseModel {
    private ClaimWrapper.ClaimModel claimModel;
    /**
     * Starts false; only setActionTaken changes it here.
     */
    private boolean isActionTaken = false;
    private boolean isLast;

    public ClaimModel getClaimModel() {
        return this.claimModel;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public String getType() {
        return "reimbursement";
    }

    public boolean isActionTaken() {
        return this.isActionTaken;
    }

    public boolean isLast() {
        return this.isLast;
    }

    /**
     * Builds a new list with one ClaimModel per array element, in array order; an empty array
     * yields an empty list. Each call creates its own Gson instance.
     */
    public List<ClaimModel> makeArrayListFromJsonArray(JsonArray jsonArray) {
        List claims = new ArrayList();
        Gson gson = new Gson();

        for(int i = 0; i < jsonArray.size(); ++i) {
            claims.add(gson.fromJson(jsonArray.get(i), ClaimModel.class));
        }

        return claims;
    }

    public void setActionTaken(boolean isActionTaken) {
        this.isActionTaken = isActionTaken;
    }

    public void setClaimModel(ClaimModel claimModel) {
        this.claimModel = claimModel;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public ClaimWrapper() {
    }

    public ClaimWrapper(ClaimModel claimModel) {
        this.claimModel = claimModel;
    }

    /**
     * Being static, it can be created without a ClaimWrapper instance.
     */
    public static class ClaimModel {
        private int cards;
        @SerializedName("_id")
        private String id;
        /**
         * Parsed from total_amount as a float.
         */
        @SerializedName("total_amount")
        private float totalAmount;
        private UserModel user;

        public int getCards() {
            return this.cards;
        }

        public String getId() {
            return this.id;
        }

        public float getTotalAmount() {
            return this.totalAmount;
        }

        public UserModel getUser() {
            return this.user;
        }
    }
}
