/*
 * Writes an HTML page listing a round's rides, one table row per ride, and returns the file it
 * wrote. It calls PointsAndRanking.assignAll first, which among other things runs setDiffs on each
 * counted round, so the Diff and Qualified columns reflect the current results; writeFoot then
 * closes the stream.
 */
package aquilo.htmlout;

import aquilo.entity.Ride;
import aquilo.entity.Round;
import aquilo.ranking.PointsAndRanking;
import aquilo.util.Fmt;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * The rides of a round as a table: all, or the given rows.
 */
public final class RoundListing extends HtmlOutput {

    public static File writeHtmlFile(Round rnd, int[] rows) throws IOException {
        PointsAndRanking.assignAll();
        File file = putInOutputDir("Round " + rnd.name + ".html");
        PrintStream out = openHtmlOutputFile(file);
        writeHead(out, rnd.name);
        out.println("<table border=\"1\" cellpadding=\"3\"><tr><th>Horse</th><th>Horse Name</th><th>Boot No.</th>"
                + "<th>Rider</th><th>Team</th><th>Result</th><th>Diff</th><th>Qualified</th></tr>");
        // With rows null every ride is listed in order; otherwise only the ride indices in rows
        // are listed, in the order given.
        for (int i = 0; i < (rows == null ? rnd.noOfRides() : rows.length); ++i) {
            Ride ride = rnd.getRide(rows == null ? i : rows[i]);
            // The Diff column uses Fmt with two decimals, so a diff of -1.0 prints as -1.00; Q
            // appears only when the rider is in the round's qualified list.
            out.println("<tr><td>" + rnd.horseNumber(ride.getHorse()) + "</td><td>" + rnd.getHorseName(ride.getHorse())
                    + "</td><td>" + ride.getRider().bootNo + "</td><td>" + ride.getRider().fullName()
                    + "</td><td>" + ride.getRider().getTeam().abbreviation + "</td><td>" + ride.getResultInfo()
                    + "</td><td>" + Fmt.fmt(ride.getResult().getDiff(0), 1) + "</td><td>"
                    + (rnd.getQualifiedRiders().contains(ride.getRider()) ? "Q" : "") + "</td></tr>");
        }
        out.println("</table>");
        writeFoot(out);
        return file;
    }

} // RoundListing
