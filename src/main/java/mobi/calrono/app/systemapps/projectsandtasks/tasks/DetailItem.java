/*
 * Pairs a type string, which DetailAdapter maps to a row kind, with a value of any type that the
 * matching holder casts back; subItems starts as an empty list.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailItem<T> {

    private String type;
    private T value;
    private List<Map<String, Object>> subItems = new ArrayList<>();

    public String getType() {
        return type;
    }

    public T getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setSubItems(List<Map<String, Object>> subItems) {
        this.subItems = subItems;
    }
}
