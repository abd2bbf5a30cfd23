/*
 * Wraps one leave request as a feed entry that always reports type leave and a count of 1.
 * makeArrayListFromJsonArray converts a Gson JsonArray into LeaveModel objects, and the
 * one-argument constructor or setLeaveModel can wrap each one. LeaveModel nests FromToModel for
 * the start and end of the request and Type for the leave category; Gson fills all of them from
 * JSON. isActionTaken and isLast are flags changed through setters.
 */
package mobi.calrono.app.myday.data.pojo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LeaveWrapper extends ResponseModel {
    private LeaveWrapper.LeaveModel leaveModel;
    /**
     * Starts false; only setActionTaken changes it here.
     */
    private boolean isActionTaken = false;
    /**
     * A primitive, so it stays false until setLast is called.
     */
    private boolean isLast;

    public LeaveModel getLeaveModel() {
        return this.leaveModel;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public String getType() {
        return "leave";
    }

    public boolean isActionTaken() {
        return this.isActionTaken;
    }

    public boolean isLast() {
        return this.isLast;
    }

    /**
     * Returns a new list with one LeaveModel per element, in array order; an empty array yields an
     * empty list. Each call creates its own Gson instance.
     */
    public List<LeaveModel> makeArrayListFromJsonArray(JsonArray jsonArray) {
        List list = new ArrayList();
        Gson gson = new Gson();

        for(int i = 0; i < jsonArray.size(); ++i) {
            list.add(gson.fromJson(jsonArray.get(i), LeaveModel.class));
        }

        return list;
    }

    public void setActionTaken(boolean isActionTaken) {
        this.isActionTaken = isActionTaken;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public void setLeaveModel(LeaveModel leaveModel) {
        this.leaveModel = leaveModel;
    }

    public LeaveWrapper() {
    }

    public LeaveWrapper(LeaveModel leaveModel) {
        this.leaveModel = leaveModel;
    }

    /**
     * A non-static inner class; in this code its instances are created by Gson, not by a
     * constructor call.
     */
    public class LeaveModel {
        @SerializedName("applied_on")
        private String appliedDate;
        /**
         * applied_from and applied_to each parse into a FromToModel that holds a date string and a
         * half marker.
         */
        @SerializedName("applied_from")
        private LeaveWrapper.LeaveModel.FromToModel appliedFrom;
        @SerializedName("applied_to")
        private LeaveWrapper.LeaveModel.FromToModel appliedTo;
        private String duration;
        /**
         * The JSON key _id maps to the upper-case ID field, read by getID.
         */
        @SerializedName("_id")
        private String ID;
        private String profile_pic_thumbnail;
        private String status;
        /**
         * The JSON type value is an object with its own type string, read as getType().getType().
         */
        private LeaveWrapper.LeaveModel.Type type;
        private UserModel user;
        /**
         * An int, so 0 when the key is absent from the JSON.
         */
        private int version;

        public String getAppliedDate() {
            return this.appliedDate;
        }

        public LeaveWrapper.LeaveModel.FromToModel getAppliedFrom() {
            return this.appliedFrom;
        }

        public LeaveWrapper.LeaveModel.FromToModel getAppliedTo() {
            return this.appliedTo;
        }

        public String getDuration() {
            return this.duration;
        }

        public String getID() {
            return this.ID;
        }

        public String getProfile_pic_thumbnail() {
            return this.profile_pic_thumbnail;
        }

        public String getStatus() {
            return this.status;
        }

        public LeaveWrapper.LeaveModel.Type getType() {
            return this.type;
        }

        public UserModel getUser() {
            return this.user;
        }

        public int getVersion() {
            return this.version;
        }

        /**
         * Both values stay raw strings; no date or half-day parsing happens here.
         */
        public class FromToModel {
            private String date;
            private String half;

            public String getDate() {
                return this.date;
            }

            public String getHalf() {
                return this.half;
            }
        }

        /**
         * Holds the single type string nested under the leave's type object.
         */
        public class Type {
            private String type;

            public String getType() {
                return this.type;
            }
        }
    }
}
