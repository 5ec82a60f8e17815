/*
 * Writes one HTML page of drawing slips for a round, one slip per ride in ride order. Each slip
 * names the round and the horse and says which ride on that horse it is. The file goes into the
 * output directory and is named after the round.
 */
package aquilo.htmlout;

import aquilo.entity.Round;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * The drawing slips of a round: one slip per ride.
 */
public final class DrawingLots extends HtmlOutput {

    public static File writeHtmlFile(Round rnd) throws IOException {
        File file = putInOutputDir("Lots " + rnd.name + ".html");
        PrintStream out = openHtmlOutputFile(file);
        writeHead(out, "Drawing Lots " + rnd.name);
        // Counters indexed by horse index, e.g. a horse with 3 rides gets slips numbered 1, 2 and
        // 3.
        int[] ridesOnHorse = new int[rnd.noOfHorses()];
        for (int i = 0; i < rnd.noOfRides(); ++i) {
            int horse = rnd.getRide(i).getHorse();
            out.println("<div style=\"border:1px dashed; margin:4px; padding:8px; width:300px\">" + rnd.name
                    + "<br><b>Horse " + rnd.horseNumber(horse) + " " + rnd.getHorseName(horse)
                    + "</b><br>Ride " + ++ridesOnHorse[horse] + " on this horse</div>");
        }
        writeFoot(out);
        return file;
    }

} // DrawingLots
