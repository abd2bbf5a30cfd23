/*
 * A Gson-mapped poll summary with id, question, time left as a string, and a voted flag. Only
 * voted can be changed after parsing.
 */
package mobi.calrono.app.myday.data.pojo;

import com.google.gson.annotations.SerializedName;

public final class PollModel {
    @SerializedName("_id")
    private String id;
    private String question;
    private String time_left;
    /**
     * Starts false when the key is absent; an explicit JSON null leaves it null.
     */
    private Boolean voted = false;

    public final String getId() {
        return this.id;
    }

    public final String getQuestion() {
        return this.question;
    }

    public final String getTime_left() {
        return this.time_left;
    }

    public final Boolean getVoted() {
        return this.voted;
    }

    public final void setVoted(Boolean voted) {
        this.voted = voted;
    }
}
