/*
 * Pairs a name with a rank so items sort by rank, while names that differ only in case count as
 * equal.
 */
package mobi.calrono.app.feeds;

public class SortableName implements Comparable<SortableName> {
    public final String name;
    public final int rank;

    public SortableName(String name, int rank) {
        this.name = name;
        this.rank = -rank;
    }

    @Override
    public int compareTo(SortableName another) {
        // Rank is stored negated and the subtraction is reversed, so order is ascending by the
        // given rank: ranks 3 and 5 are stored as -3 and -5, and 3 sorts first.
        return another.rank - this.rank;
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hashCode look only at the lower-cased name and ignore rank.
        return this.name.equalsIgnoreCase(((SortableName) other).name);
    }

    @Override
    public int hashCode() {
        return this.name.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
