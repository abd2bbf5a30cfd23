/*
 * Plain holder for one inventory row: name, code and quantity, a selection flag and a raw JSON
 * payload, each with its own getter and setter and no checks.
 */
package mobi.calrono.app.KURVZInventory;

import org.json.JSONObject;

public class InventoryItem {
    private String name;
    private String code;
    private int quantity;
    /**
     * Starts unselected; because the flag is a boxed Boolean, a caller can also store null in it.
     */
    private Boolean selected = false;
    private JSONObject payload;

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public String getName() {
        return name;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
