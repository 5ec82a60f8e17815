package aquilo.entity;

import org.dom4j.Element;

/**
 * A style mark, higher is better. As text: "7.4" a mark, "E" eliminated, "" not ridden yet.
 */
public final class ResultStyle extends Result {

    private static final String ELIMINATED = "E";

    private String text = "";
    private double mark;
    private double diff;

    public ResultStyle() { }

    /** Throws NumberFormatException for a text that is no result. */
    public ResultStyle(String text) { set(text); }

    private void set(String newText) {
        // "7,4" becomes "7.4" and "e" becomes "E" before parsing.
        newText = newText.trim().toUpperCase().replace(',', '.');
        // If parsing throws, neither mark nor text is changed.
        mark = newText.isEmpty() || newText.equals(ELIMINATED) ? 0 : Double.parseDouble(newText);
        text = newText;
    }

    @Override public boolean isAvailable() { return !text.isEmpty(); }

    /**
     * A ride not taken yet and an eliminated ride both keep the rider out of the ranking.
     */
    @Override public boolean preventRanking() { return !isAvailable() || text.equals(ELIMINATED); }

    @Override public double getResult(int part) { return mark; }

    @Override public double getDiff(int part) { return diff; }

    /**
     * Set only from within the package, by Round.setDiffs.
     */
    void setDiff(double diff) { this.diff = diff; }

    @Override public void writeAsXml(Element parent) { parent.addElement("Result").addText(text); }

    @Override public void readFromXml(Element elem) { set(elem.getText()); }

    @Override public String toString() { return text; }

} // ResultStyle
