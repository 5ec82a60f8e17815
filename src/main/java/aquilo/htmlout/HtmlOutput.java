package aquilo.htmlout;

import aquilo.util.Meta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * The base of the outputs: the output folder and the page head and foot.
 */
public class HtmlOutput {

    /** The file in the folder output/ of the working folder, made when missing. */
    public static File putInOutputDir(String filename) {
        File dir = new File("output");
        // mkdirs() returns false when the folder already exists, which is fine here, so its result
        // is ignored. The relative path resolves against the working folder.
        dir.mkdirs();
        return new File(dir, filename);
    }

    public static PrintStream openHtmlOutputFile(File file) throws IOException {
        // The stream is written as UTF-8 to match the charset that writeHead declares. Autoflush
        // is off, so the output only reaches the file once writeFoot closes the stream.
        return new PrintStream(new FileOutputStream(file), false, StandardCharsets.UTF_8);
    }

    protected static void writeHead(PrintStream out, String title) {
        out.println("<!DOCTYPE html>");
        out.println("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>");
        out.println("<h2>" + title + "</h2>");
    }

    protected static void writeFoot(PrintStream out) {
        out.println("<p><small>" + Meta.nameVersionIssueDate() + "</small></p>");
        out.println("</body></html>");
        // Closing here makes writeFoot the last write on the stream, so callers must not close it
        // themselves.
        out.close();
    }

} // HtmlOutput
