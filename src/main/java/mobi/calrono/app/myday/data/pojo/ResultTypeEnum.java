package mobi.calrono.app.myday.data.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * How a card's results come: fetched from the server ("api") or carried in the card ("data").
 */
public enum ResultTypeEnum {
    @SerializedName("api")
    API,
    @SerializedName("data")
    DATA
}
