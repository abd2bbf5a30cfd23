/*
 * Orders JSON nodes by their sNo field, highest first.
 */
package mobi.calrono.appsv2;

import java.util.Comparator;

import org.json.JSONObject;

class SequenceNumberComparator implements Comparator<JSONObject> {
      final AppPageFragment fragment;

    SequenceNumberComparator(AppPageFragment fragment) {
          this.fragment = fragment;
    }

    @Override
    public int compare(JSONObject first, JSONObject second) {
        Integer firstNumber = first.optInt("sNo");
        Integer secondNumber = second.optInt("sNo");
        // The arguments are swapped to get descending order: sNo 4 comes before 2, and a missing
        // sNo counts as 0.
        return secondNumber.compareTo(firstNumber);
    }
}
