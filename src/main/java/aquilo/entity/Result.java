package aquilo.entity;

import org.dom4j.Element;

/**
 * A result; compareTo puts the better result first.
 */
public abstract class Result implements Comparable<Result> {

    /** Ridden: a mark or eliminated. */
    public abstract boolean isAvailable();

    public abstract boolean preventRanking();

    public abstract double getResult(int part);

    /** The result less the best result on the same horse. */
    public abstract double getDiff(int part);

    public abstract void writeAsXml(Element parent);

    public abstract void readFromXml(Element elem);

    @Override
    public int compareTo(Result other) {
        // Results that prevent ranking sort after all the others, whatever their marks.
        if (preventRanking() != other.preventRanking()) return preventRanking() ? 1 : -1;
        // The operands are swapped, so a larger diff sorts first. Ties fall to the larger result.
        int c = Double.compare(other.getDiff(0), getDiff(0));
        return c != 0 ? c : Double.compare(other.getResult(0), getResult(0));
    }

} // Result
